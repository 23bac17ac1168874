/*
 * Cycles through a set of views with vertical marquee animations, switching every interval
 * milliseconds, and reports taps by position. The attribute constructor runs init, but the
 * context-only constructor does not, so code that builds the view that way must call init itself.
 * setViews replaces the children, wires a click listener to each one and starts flipping.
 */
package com.sydera.iphoneassess.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.sydera.iphoneassess.R;

import java.util.List;

/**
 * 自定义viewflipper
 */
public class UpMarqueeView extends ViewFlipper {

    private Context context;

    /**
     * While false, init keeps the durations defined in the animation resources and ignores
     * aniDuration.
     */
    private boolean isSetAnimduration = false;
    private int interval = 3000;//翻页时间
    private int aniDuration = 500;
    OnItemClickListener itemClickListener;

    public UpMarqueeView(Context context) {
        super(context);
    }

    public UpMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        //设置循环播放时间间隔
        setFlipInterval(interval);
        //加载轮播动画
        Animation in = AnimationUtils.loadAnimation(context, R.anim.marquee_in);
        if (isSetAnimduration) {
            in.setDuration(aniDuration);
        }
        setInAnimation(in);

        Animation out = AnimationUtils.loadAnimation(context, R.anim.marquee_out);
        if (isSetAnimduration) {
            out.setDuration(aniDuration);
        }
        setOutAnimation(out);

    }

    /**
     * 设置上下滚动的数据
     */
    public void setViews(List<View> views) {
        // A null or empty list returns early and leaves the current children and flipping
        // untouched.
        if (views == null || views.size() == 0) {
            return;
        }
        removeAllViews();

        for (int i = 0; i < views.size(); i++) {
            final int position = i;
            views.get(i).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {

                    // The listener is read at tap time, so it may be set before or after setViews.
                    // position is the index in the list passed here, and this replaces any click
                    // listener already on each view.
                    if (itemClickListener != null) {

                        itemClickListener.onItemClick(position,views.get(position));
                    }

                }
            });
            addView(views.get(i));
        }
        startFlipping();
    }

    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    // 点击滚动之后的回调接口
    public interface OnItemClickListener {
        public void onItemClick(int position, View view);
    }

}
