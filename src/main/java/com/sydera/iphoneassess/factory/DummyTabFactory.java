/*
 * Gives TabHost a blank, zero-sized View for every tab, so the host has content while the pages
 * are shown elsewhere.
 */
package com.sydera.iphoneassess.factory;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * TabHost 需要的空内容：页面由 ViewPager 显示，tab 只给一个零大小的 View
 */
public class DummyTabFactory implements TabHost.TabContentFactory {

    private final Context mContext;

    public DummyTabFactory(Context context) {
        mContext = context;
    }

    @Override
    public View createTabContent(String tag) {
        // A fresh View is built on every call because one View can sit in only one parent. The tag
        // argument is ignored.
        View v = new View(mContext);
        v.setMinimumWidth(0);
        v.setMinimumHeight(0);
        return v;
    }
}
