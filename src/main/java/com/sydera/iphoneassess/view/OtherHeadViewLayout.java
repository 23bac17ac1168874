/*
 * Builds a page header with a back control, a title, a divider line and a shortcut to the download
 * manager that carries a red dot. initView inflates the layout into this view and routes both tap
 * areas to onClick. setActivity must be called before taps have an effect, since back finishes
 * that activity and the shortcut starts AppDownManagerActivity from it. replacementBackground
 * switches between a white and a grey style as a scroll offset changes, and uses flag to remember
 * the current style. isHaveDown reads the DownloadManager singleton's list through initData and
 * shows the red dot while entries remain.
 */
package com.sydera.iphoneassess.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydera.download.DownloadInfo;
import com.sydera.download.DownloadManager;
import com.sydera.download.DownloadState;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.activity.AppDownManagerActivity;
import com.sydera.iphoneassess.util.IntentUtils;
import com.sydera.iphoneassess.util.OtherUtils;
import com.sydera.iphoneassess.util.ViewUtils;

import java.util.LinkedList;
import java.util.List;

public class OtherHeadViewLayout extends RelativeLayout implements View.OnClickListener {

    private View backgroundView;//背景View
    private ImageView returnIV;//返回IV
    private TextView returnTV;//返回文字
    private Activity activity;//所在类的Activity
    private ImageView iconIV;//右上角的图片显示
    private ImageView red_point_iv;
    private View lineView;//分割线
    private RelativeLayout other_layout_down_layout;
    /**
     * Holds the view returned by inflate. Because inflate attaches the layout to this and returns
     * it, this is the same object as this view.
     */
    OtherHeadViewLayout layout;
    /**
     * True while the white style from setIconBackground(true) is applied. It starts false and only
     * replacementBackground changes it.
     */
    private boolean flag;

    public OtherHeadViewLayout(Context context) {
        super(context);
        initView(context);
    }

    public OtherHeadViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OtherHeadViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        layout = (OtherHeadViewLayout) inflate(context, R.layout.other_layout_top_head_layout, this);
        backgroundView = ViewUtils.find(this, R.id.other_layout_top_head_background_view);
        returnIV = ViewUtils.find(this, R.id.other_layout_top_head_return_iv);
        other_layout_down_layout = ViewUtils.find(this, R.id.other_layout_down_layout);
        returnTV = ViewUtils.find(this, R.id.other_layout_top_head_return_tv);
        iconIV = ViewUtils.find(this, R.id.other_layout_top_head_icon_iv);
        red_point_iv = ViewUtils.find(this, R.id.other_title_head_red_point_iv);
        lineView = ViewUtils.find(this, R.id.other_layout_top_head_line_view);
        ViewUtils.setOnClickListener(this, R.id.other_layout_top_head_return_layout, this);
        ViewUtils.setOnClickListener(this, R.id.other_layout_down_layout, this);

    }

    private void close() {
        // With no activity set, the back tap does nothing; otherwise the stored activity is
        // finished.
        if (activity != null) {
            if ("activity.AppDownManagerActivity".equals(activity.getLocalClassName())) {
            } else if ("activity.MobilePhoneCacheClearActivity".equals(activity.getLocalClassName())) {
            }
            activity.finish();
        }
    }


    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 获取自身
     */
    public OtherHeadViewLayout getOtherHeadViewLayout() {
        return layout;
    }

    /**
     * 设置背景透明度，背景的alpha为 1 - backgroundColorAlpha
     */
    public void setIconBackgroundAlpha(float backgroundColorAlpha) {
        // Inverts the argument: 0 leaves the background fully opaque, 1 makes it transparent, and
        // 0.25 gives alpha 0.75.
        ViewUtils.setAlpha(backgroundView, 1 - backgroundColorAlpha);
    }

    /**
     * 设置标题文本
     */
    public void setTitleText(String text) {
        ViewUtils.setTextData(returnTV, text);
    }


    /**
     * 是否显示线条
     */
    public void isShowLineView(int value) {
        // value is used as a visibility constant; the callers in this class pass View.GONE or
        // View.VISIBLE.
        ViewUtils.setVisibility(value, lineView);

    }

    /**
     * 设置图片背景
     */
    public void setIconBackground(boolean b) {
        // true gives white title text and the light icon set and hides the divider; false gives
        // grey text and the dark icon set and shows the divider.
        if (b) {
            returnTV.setTextColor(Color.rgb(255, 255, 255));
            returnIV.setImageResource(R.drawable.head_return_icon_h);
            iconIV.setImageResource(R.drawable.main_head_down_icon);
            isShowLineView(View.GONE);
        } else {
            returnTV.setTextColor(Color.rgb(85, 85, 85));
            returnIV.setImageResource(R.drawable.head_return_icon);
            iconIV.setImageResource(R.drawable.main_head_down_icon_h);
            isShowLineView(View.VISIBLE);
        }
    }

    public void setIconBackground2(boolean b) {
        // Applies the grey style of setIconBackground(false) but keeps the divider hidden. false
        // does nothing, and flag is not updated.
        if (b) {
            returnTV.setTextColor(Color.rgb(85, 85, 85));
            returnIV.setImageResource(R.drawable.head_return_icon);
            iconIV.setImageResource(R.drawable.main_head_down_icon_h);
            isShowLineView(View.GONE);
        }
    }


    public void replacementBackground(int abs) {
        // The gap between the two thresholds keeps the style from flickering around one value. abs
        // 70 gives i 30 and switches to white, abs 50 gives i 50 and keeps the current style, and
        // abs 10 gives i 90 and switches back to grey. flag skips reapplying a style that is
        // already shown.
        int i = 100 - abs;
        if (i < 40) {
            if (!flag) {
                setIconBackground(true);
                flag = true;
            }
        } else if (i > 80) {
            if (flag) {
                setIconBackground(false);
                flag = false;
            }
        }
    }

    public void hiddenIcon() {
        // Hides both the icon and its tap area, so the download shortcut can no longer be opened.
        ViewUtils.setVisibility(View.GONE, iconIV);
        ViewUtils.setVisibility(View.GONE, other_layout_down_layout);
    }

    public void isHaveDown() {
        List<DownloadInfo> down_list = DownloadManager.getInstance().getDownloadlist();
        // The dot shows when at least one entry is not INSTALLED, because initData keeps only
        // downloading and FINISHED entries.
        if (OtherUtils.isListNotEmpty(initData(down_list))) {
            red_point_iv.setVisibility(View.VISIBLE);
        } else {
            red_point_iv.setVisibility(View.GONE);
        }

    }

    public List<DownloadInfo> initData(List<DownloadInfo> down_list) {
        // 正在下载的在前，下载完成的（后加入的在前）在后，已安装的不计入
        List<DownloadInfo> downMineFinishedList = null;
        List<DownloadInfo> downMineIngList = null;
        // Downloading entries keep their list order. Each FINISHED entry is inserted at the head
        // of its list, which reverses their order. For [A downloading, B finished, C installed, D
        // finished, E downloading] the result is [A, E, D, B].
        LinkedList<DownloadInfo> downMineAppAll = new LinkedList<>();
        int len = down_list.size();
        for (int i = 0; i < len; i++) {
            DownloadInfo downAppEntity = down_list.get(i);
            if ((downAppEntity.getStatevalue() != DownloadState.FINISHED.value()) &&
                    (downAppEntity.getStatevalue() != DownloadState.INSTALLED.value())) {
                // 正在下载
                if (downMineIngList == null) {
                    downMineIngList = new LinkedList<DownloadInfo>();
                }
                downMineIngList.add(downAppEntity);
            } else {
                // The finished list is also created for INSTALLED entries, but only FINISHED ones
                // are added to it.
                if (downMineFinishedList == null) {
                    downMineFinishedList = new LinkedList<DownloadInfo>();
                }
                // 下载完成的
                if (downAppEntity.getStatevalue() == DownloadState.FINISHED.value()) {
                    downMineFinishedList.add(0, downAppEntity);
                }
            }
        }
        // Both lists stay null until a matching entry appears, so they are checked before merging.
        // The returned list is always new, and it is empty when nothing qualifies.
        if (OtherUtils.isListNotEmpty(downMineIngList)) {
            downMineAppAll.addAll(downMineIngList);
        }

        if (OtherUtils.isListNotEmpty(downMineFinishedList)) {
            downMineAppAll.addAll(downMineFinishedList);
        }
        return downMineAppAll;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.other_layout_top_head_return_layout:
                close();
                break;
            case R.id.other_layout_down_layout:
                // Opens the download manager from the stored activity and clears the red dot,
                // which stays hidden until isHaveDown runs again.
                IntentUtils.goTo(activity, AppDownManagerActivity.class);
                if (red_point_iv.getVisibility() == View.VISIBLE) {
                    red_point_iv.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }


    }
}
