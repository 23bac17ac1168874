/*
 * Subclasses VideoView without adding behaviour; its four constructors forward their arguments
 * unchanged to the matching VideoView constructors.
 */
package com.sydera.iphoneassess.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class MyVedioView extends VideoView {

    public MyVedioView(Context context) {
        super(context);

    }

    public MyVedioView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);


    }

    public MyVedioView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * The four-argument VideoView constructor exists only from API level 21, so the lint check is
     * suppressed and callers must use this one only on those devices.
     */
    @SuppressLint("NewApi")
    public MyVedioView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }

}
