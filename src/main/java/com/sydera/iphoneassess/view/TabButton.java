/*
 * Builds one equal-width tab label. Each constructor inflates tab_button into itself, sizes itself
 * for a horizontal LinearLayout and colors its text from a color state list; the second
 * constructor also sets the text.
 */
package com.sydera.iphoneassess.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.util.ViewUtils;

public class TabButton extends FrameLayout {

    private TextView tv;

    public TextView getTv(){
        return tv;
    }

    public TabButton(Context context) {
        super(context);

        inflate(context, R.layout.tab_button, this);

        // Zero width with weight 1 makes sibling tabs share the row equally. These params only
        // take effect inside a LinearLayout.
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        mParams.weight = 1;
        mParams.gravity = Gravity.CENTER;
        setLayoutParams(mParams);
        tv = ViewUtils.find(this, R.id.btn_text);
        // A color state list lets the text color follow the view's state without extra code.
        tv.setTextColor(getResources().getColorStateList(R.color.top_tab_label_text_color_black_blue));
    }

    public TabButton(Context context, String text) {
        super(context);

        inflate(context, R.layout.tab_button, this);

        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        mParams.weight = 1;
        mParams.gravity = Gravity.CENTER;
        setLayoutParams(mParams);
        tv = ViewUtils.find(this, R.id.btn_text);
        tv.setTextColor(getResources().getColorStateList(R.color.top_tab_label_text_color_black_blue));
        ViewUtils.setTextData(tv,text);

    }


}
