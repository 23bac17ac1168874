/*
 * Helpers that find views with the type inferred at the call site, and that set text, HTML,
 * visibility, alpha and click listeners.
 */
package com.sydera.iphoneassess.util;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

/**
 * 视图查找与赋值
 */
public class ViewUtils {

    /**
     * The cast is unchecked, so requesting the wrong view type compiles but fails with
     * ClassCastException where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, int id) {
        return (T) view.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    public static void setTextData(TextView tv, String text) {
        tv.setText(text);
    }

    /**
     * 用字符串资源格式化后显示，如 "%1$s次下载"
     */
    public static void setTextData(TextView tv, int resId, Object... formatArgs) {
        tv.setText(tv.getContext().getString(resId, formatArgs));
    }

    public static void setTextHtmlData(TextView tv, String html) {
        // Null or empty HTML becomes an empty string instead of going through Html.fromHtml.
        tv.setText(OtherUtils.isEmpty(html) ? "" : Html.fromHtml(html));
    }

    public static void setVisibility(int visibility, View view) {
        view.setVisibility(visibility);
    }

    public static void setOnClickListener(View parent, int id, View.OnClickListener listener) {
        // Throws NullPointerException if parent has no view with that id.
        parent.findViewById(id).setOnClickListener(listener);
    }

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
