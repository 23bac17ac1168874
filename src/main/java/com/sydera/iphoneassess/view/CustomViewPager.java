/*
 * A ViewPager with no behavior of its own; the two constructors allow creating it in code or
 * inflating it from layout XML.
 */
package com.sydera.iphoneassess.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 配合 TopTabsAdapter 使用的 ViewPager
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
