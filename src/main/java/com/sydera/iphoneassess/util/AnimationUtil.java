/*
 * Starts a one-shot pixel translation on a view with a given duration, start delay and end
 * behaviour.
 */
package com.sydera.iphoneassess.util;

import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * 动画
 */
public class AnimationUtil {

    /**
     * 平移动画
     *
     * @param duration  时长（毫秒）
     * @param offset    延迟开始（毫秒）
     * @param fillAfter 结束后是否停在终点
     */
    public static void slideview(View view, long duration, long offset, boolean fillAfter,
                                 float fromX, float toX, float fromY, float toY) {
        // The four-float constructor treats its values as absolute pixel offsets from the view's
        // own position. For example, fromX 0 and toX 100 slide the view 100 px right.
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, fromY, toY);
        animation.setDuration(duration);
        animation.setStartOffset(offset);
        animation.setFillAfter(fillAfter);
        // Only the drawing moves. The view's layout bounds and touch area stay where they were,
        // even when fillAfter keeps it drawn at the end point.
        view.startAnimation(animation);
    }
}
