/*
 * Builds and shows two kinds of dialog. One is a message box whose two button clicks are forwarded
 * to View.OnClickListener callbacks. The other is a dialog without a title that hosts the caller's
 * view at a chosen gravity. Both are shown before returning, and only show hands its dialog back.
 */
package com.sydera.iphoneassess.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 对话框
 */
public class DialogUtils {

    /**
     * 通用提示框：内容加两个按钮，点击按钮先执行对应的监听（可为 null）再关闭。
     * context 不是 Activity（如 x.app()）时以悬浮窗显示。
     *
     * @param cancelable            返回键能否关闭
     * @param canceledOnTouchOutside 点击外部能否关闭
     */
    public static void generalShow(Context context, final View.OnClickListener firstListener,
                                   final View.OnClickListener secondListener, String firstText, String secondText,
                                   String content, boolean cancelable, boolean canceledOnTouchOutside) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(content)
                .setPositiveButton(firstText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (firstListener != null) {
                            // The listener receives the Button that was pressed, looked up from
                            // which. The AlertDialog closes itself after this returns.
                            firstListener.onClick(((AlertDialog) dialog).getButton(which));
                        }
                    }
                })
                .setNegativeButton(secondText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (secondListener != null) {
                            secondListener.onClick(((AlertDialog) dialog).getButton(which));
                        }
                    }
                })
                .create();
        // Passing false for both flags, as DownUtils does, leaves the buttons as the only way to
        // close the box.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // Without an Activity there is no window token, so the window is made an overlay type.
        // That is TYPE_APPLICATION_OVERLAY from Android 8.0 and TYPE_SYSTEM_ALERT before it, and
        // either one needs the draw-over-other-apps permission.
        if (!(context instanceof Activity)) {
            dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        dialog.show();
    }

    /**
     * 以 gravity 位置显示 view（宽度铺满）。view 可重复使用：先从之前的对话框上取下。
     *
     * @param style                  对话框主题，0 为默认
     * @param canceledOnTouchOutside 点击外部能否关闭
     */
    public static Dialog show(Activity activity, View view, int style, int gravity, boolean canceledOnTouchOutside) {
        // A View can have only one parent, and setContentView would throw if the view were still
        // attached to an earlier dialog.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        Dialog dialog = new Dialog(activity, style);
        // Must come before setContentView, since window features are fixed once content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        window.setGravity(gravity);
        // Width fills the screen and height follows the content. With a gravity such as
        // Gravity.BOTTOM, this gives a panel anchored to that edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        // Returned so the caller can dismiss it. The back key still closes it, since cancelable is
        // left at its default.
        return dialog;
    }
}
