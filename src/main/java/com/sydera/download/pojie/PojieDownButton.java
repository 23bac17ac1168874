package com.sydera.download.pojie;

import android.content.Context;
import android.util.AttributeSet;

import com.sydera.download.view.DownButton;

/**
 * 破解游戏列表的下载按钮，与列表的 DownButton 相同
 */
public class PojieDownButton extends DownButton {

    public PojieDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
