/*
 * Subclasses TabLayout without adding behaviour; its three constructors forward their arguments
 * unchanged, so it can be created in code or inflated from XML.
 */
package com.sydera.iphoneassess.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

public class MyTablayout extends TabLayout {
    public MyTablayout(Context context) {
        super(context);
    }

    public MyTablayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTablayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
