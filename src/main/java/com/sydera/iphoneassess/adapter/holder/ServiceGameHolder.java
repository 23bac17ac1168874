/*
 * Binds one server-opening game entry into a list row. The constructor finds the views, and update
 * stores the app and activity, runs initApp, then initBaseHolder and the click wiring. With
 * isRefreshState true, initApp only resets progress, so title, tags, icon and banner keep what the
 * row last showed while download state still goes through initBaseHolder. The is_today value picks
 * the banner: an empty value hides it, "1" shows "open today", anything else shows "opening soon".
 */
package com.sydera.iphoneassess.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sydera.download.view.BaseDownloadViewHolder;
import com.sydera.download.view.DownButton;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.entity.VqsAppInfo;
import com.sydera.iphoneassess.util.ConvertUtils;
import com.sydera.iphoneassess.util.OtherUtils;
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.view.GlideCircleCorner;

/**
 * 开服游戏的 Item 视图与数据绑定
 */
public class ServiceGameHolder extends BaseDownloadViewHolder {

    private TextView mTitleTv;

    private TextView mBriefContentTv;

    LinearLayout home_item_linear_layoustb;
    LinearLayout home_item_linear_layoustq;

    private TextView mDownCountTV;

    private TextView mFileSizeTV;

    /**
     * Banner text shown inside the linear container, whose visibility initApp switches.
     */
    private TextView toptv;
    private ImageView mIconIv;
    private LinearLayout linear;
    Context context;
    private ProgressBar progress_horizontal;
    private TextView home_item_appsss;
    private TextView home_item_appss;
    LinearLayout layout;

    private DownButton downButton;
    Activity activity;


    /**
     * Set only by the three-argument constructor; false otherwise.
     */
    private boolean isRefreshState;

    public ServiceGameHolder(Context context, View rootView, boolean isRefreshState) {
        // Delegating first means every view is looked up before the flag is stored.
        this(context, rootView);
        this.isRefreshState = isRefreshState;

    }

    public ServiceGameHolder(Context context, View rootView) {

        if (null != rootView) {
            // Context is assigned only inside the null check, so a null rootView leaves context
            // null as well as all views.
            this.context = context;
            toptv = ViewUtils.find(rootView, R.id.top_tv);
            layout = ViewUtils.find(rootView, R.id.tag_all);
            mTitleTv = ViewUtils.find(rootView, R.id.home_item_TitleTv);
            mBriefContentTv = ViewUtils.find(rootView, R.id.home_item_ContentInfoTV);
            mDownCountTV = ViewUtils.find(rootView, R.id.home_item_app_down_count_tv);
            mFileSizeTV = ViewUtils.find(rootView, R.id.home_item_app_file_size_tv);
            mIconIv = ViewUtils.find(rootView, R.id.home_item_IconIV);
            linear = ViewUtils.find(rootView, R.id.linear);
            progress_horizontal = ViewUtils.find(rootView, R.id.progress_horizontal);
            home_item_appsss = ViewUtils.find(rootView, R.id.home_item_appsss);
            home_item_appss = ViewUtils.find(rootView, R.id.home_item_appss);
            downButton = ViewUtils.find(rootView, R.id.downbutton);
            home_item_linear_layoustb = ViewUtils.find(rootView, R.id.home_item_linear_layoutb);
            home_item_linear_layoustq = ViewUtils.find(rootView, R.id.home_item_linear_layoustq);

        }
    }

    private VqsAppInfo appInfo;

    public void update(VqsAppInfo currApp, Activity activity) {
        this.activity = activity;
        this.appInfo = currApp;

        initApp(currApp);
        initBaseHolder(currApp, downButton, progress_horizontal, home_item_appsss, home_item_appss, home_item_linear_layoustb,
                home_item_linear_layoustq);
        // Uses the field, which was just set to currApp, so both refer to the same entry.
        downButton.setOnClick(appInfo, this, activity);
    }

    /**
     * Same tag-label builder as in the search holder: the color string goes through
     * Color.parseColor, with pixel margins and padding and 11 sp text.
     */
    private TextView newTextView(String color, String text) {
        TextView tagTv = new TextView(context);
        tagTv.setText(text);
        int colorValue = Color.parseColor(color);
        tagTv.setBackgroundColor(colorValue);
        tagTv.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(5, 0, 0, 0);
        tagTv.setLayoutParams(layoutParams);
        tagTv.setPadding(3, 2, 3, 2);
        tagTv.setGravity(Gravity.CENTER);
        tagTv.setTextSize(11.0f);
        return tagTv;
    }

    private void initApp(VqsAppInfo appInfo) {
        // Reset even in refresh state, as the only field binding that always runs.
        progress_horizontal.setProgress(0);
        // In refresh state everything below is skipped, leaving the row's previous content in
        // place.
        if (!isRefreshState) {
            if (OtherUtils.isEmpty(appInfo.getIs_today())) {
                linear.setVisibility(View.GONE);
            } else {
                if ("1".equals(appInfo.getIs_today())) {
                    toptv.setText("今日开服");
                    linear.setVisibility(View.VISIBLE);
                } else {
                    toptv.setText("即将开服");
                    linear.setVisibility(View.VISIBLE);
                }
            }
            ViewUtils.setTextData(mTitleTv, appInfo.getTitle());
            // Rebuilt from empty so tags from an earlier bind of this reused row do not remain.
            layout.removeAllViews();
            if (OtherUtils.isListNotEmpty(appInfo.getTop_tag())) {
                for (int i = 0; i < appInfo.getTop_tag().size(); i++) {
                    TextView textView = newTextView(appInfo.getTop_tag().get(i).getColor(), appInfo.getTop_tag().get(i).getName());
                    layout.addView(textView);
                }

            }
            // A pojie value of "1" switches the count line from downloads to comment total.
            if (!"1".equals(appInfo.getPojie())) {
                ViewUtils.setTextData(mDownCountTV, R.string.vqs_general_item_download,
                        ConvertUtils.numToString(Long.valueOf(appInfo.getDownSize())));
            } else {
                ViewUtils.setTextData(mDownCountTV, R.string.vqs_general_item_comment,
                        appInfo.getCommentTotal());
            }
            // Unlike the search holder, file size is always shown here regardless of tag count.
            ViewUtils.setTextData(mFileSizeTV, appInfo.getShowFileSize());
            // The brief line shows start time, two spaces, then server name, rendered as HTML.
            ViewUtils.setTextHtmlData(mBriefContentTv, appInfo.getStarttime() + "  " + appInfo.getKfname());
            // Icon is drawn with rounded corners via GlideCircleCorner, with gray_bg while loading
            // and on failure.
            Glide.with(context).load(appInfo.getIcon()).placeholder(R.drawable.gray_bg).error(R.drawable.gray_bg)
                    .bitmapTransform(new GlideCircleCorner(context)).crossFade().into(mIconIv);
        }
    }
}
