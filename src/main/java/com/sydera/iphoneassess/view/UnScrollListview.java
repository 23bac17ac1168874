/*
 * Measures a ListView tall enough to show every row, so the list itself does not need to scroll
 * inside its parent.
 */
package com.sydera.iphoneassess.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class UnScrollListview extends ListView {

    public UnScrollListview(Context context) {
        super(context);
    }

    public UnScrollListview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UnScrollListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大高度测量，使全部条目展开
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The size is MAX_VALUE shifted right by two so it fits in the 30 bits that MeasureSpec
        // leaves beside its two mode bits. AT_MOST lets the list take as much height as its rows
        // need.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
