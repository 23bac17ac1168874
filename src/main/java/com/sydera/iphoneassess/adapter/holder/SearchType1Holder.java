/*
 * Binds one search-result app entry into a list row. The constructor looks up each child view once
 * from the row's root view. Each update stores the app and activity, then fills text, icon and tag
 * labels through initApp. It then hands the download widgets to the inherited initBaseHolder and
 * wires the download button's click. The position given to the three-argument update picks a
 * headline for rows 0 and 3, and the file-size text is hidden when exactly three tags are shown.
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

/**
 * 搜索游戏的 Item 视图与数据绑定
 */
public class SearchType1Holder extends BaseDownloadViewHolder {

    private TextView mTitleTv;

    private TextView mBriefContentTv;
    /**
     * These two layouts are only handed, with the progress bar and two text views, to
     * initBaseHolder in update.
     */
    LinearLayout home_item_linear_layoustb;
    LinearLayout home_item_linear_layoustq;
    private TextView mDownCountTV;

    private TextView mFileSizeTV;

    private ImageView mIconIv;

    private Context context;

    private DownButton downButton;

    private ProgressBar progress_horizontal;
    private TextView home_item_appsss;
    private TextView home_item_appss;
    Activity activity;

    private VqsAppInfo appInfo;
    private LinearLayout layout;
    private TextView choiceTv,titleTv;

    /**
     * Set only by the three-argument update and 0 on a new holder, so the two-argument update on a
     * fresh holder shows the 80% headline.
     */
    private int position;

    /**
     * The refresh flag is not stored, so this holder binds the same way whichever value is passed.
     */
    public SearchType1Holder(Context context, View parent, boolean isRefreshState) {
        this(context, parent);
    }

    /**
     * rootView must be non-null before update is called, because with a null root every view field
     * stays null and initApp dereferences them.
     */
    public SearchType1Holder(Context context, View rootView) {
        this.context = context;
        if (null != rootView) {
            layout = ViewUtils.find(rootView, R.id.tag_all);
            mTitleTv = ViewUtils.find(rootView, R.id.home_item_TitleTv);
            mBriefContentTv = ViewUtils.find(rootView, R.id.home_item_ContentInfoTV);
            mDownCountTV = ViewUtils.find(rootView, R.id.home_item_app_down_count_tv);
            mFileSizeTV = ViewUtils.find(rootView, R.id.home_item_app_file_size_tv);
            mIconIv = ViewUtils.find(rootView, R.id.home_item_IconIV);
            progress_horizontal=ViewUtils.find(rootView, R.id.progress_horizontal);
            home_item_appsss=ViewUtils.find(rootView, R.id.home_item_appsss);
            home_item_appss=ViewUtils.find(rootView, R.id.home_item_appss);
            downButton=ViewUtils.find(rootView, R.id.downbutton);
            home_item_linear_layoustb=ViewUtils.find(rootView, R.id.home_item_linear_layoutb);
            home_item_linear_layoustq=ViewUtils.find(rootView, R.id.home_item_linear_layoustq);
            choiceTv = ViewUtils.find(rootView, R.id.home_item_choice_tv);
            titleTv = ViewUtils.find(rootView, R.id.search_app_type2_title);

        }
    }
    /**
     * Builds one tag label, with the background from a color string parsed by Color.parseColor
     * (for example "#FF5722"); margin and padding are in pixels and 11.0f is in sp.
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


    /**
     * Keeps the previously stored position, so the headline follows whatever position the last
     * three-argument call recorded.
     */
    public void update(VqsAppInfo appInfo, Activity activity) {
        this.appInfo = appInfo;
        this.activity = activity;
        initApp(appInfo);
        initBaseHolder( appInfo,downButton, progress_horizontal, home_item_appsss, home_item_appss, home_item_linear_layoustb,
                home_item_linear_layoustq);
        downButton.setOnClick( appInfo, this, activity);
    }

    public void update(VqsAppInfo appInfo, Activity activity,int position) {
        this.appInfo = appInfo;
        this.activity = activity;
        // Position is recorded before initApp runs, since initApp reads it to choose the headline.
        this.position=position;
        initApp(appInfo);
        initBaseHolder( appInfo,downButton, progress_horizontal, home_item_appsss, home_item_appss, home_item_linear_layoustb,
                home_item_linear_layoustq);
        downButton.setOnClick( appInfo, this, activity);
    }

    private void initApp(VqsAppInfo appInfo) {
        // Progress is cleared first so a reused row starts from zero rather than the previous
        // app's value.
        progress_horizontal.setProgress(0);
        ViewUtils.setTextData(mTitleTv, appInfo.getTitle());

        // When the pojie flag is "1" the comment total replaces the download count, which is
        // otherwise formatted by ConvertUtils.numToString.
        if (!"1".equals(appInfo.getPojie())){
            ViewUtils.setTextData(mDownCountTV,R.string.vqs_general_item_download,
                  ConvertUtils.numToString(Long.valueOf(appInfo.getDownSize())));
        }else{
            ViewUtils.setTextData(mDownCountTV,R.string.vqs_general_item_comment,
                    appInfo.getCommentTotal());
        }
        ViewUtils.setTextHtmlData(mBriefContentTv, appInfo.getBriefContent());

        Glide.with(context).load(appInfo.getIcon()).placeholder(R.drawable.gray_bg).error(R.drawable.gray_bg)
                .crossFade().into(mIconIv);
        // Only positions 0 and 3 set the headline; any other position leaves titleTv's earlier
        // text unchanged.
        if (position == 0) {
            titleTv.setText("80%" + context.getResources().getString(R.string.user_down));

        }else if (position == 3){
            titleTv.setText("40%" + context.getResources().getString(R.string.user_down));
        }

        // INVISIBLE keeps the button's space in the layout while the choice label is shown;
        // otherwise the label is GONE and takes no space.
        if ("1".equals(appInfo.getIsChoice())) {
            downButton.setVisibility(View.INVISIBLE);
            choiceTv.setVisibility(View.VISIBLE);
        }else{
            downButton.setVisibility(View.VISIBLE);
            choiceTv.setVisibility(View.GONE);
        }
        // Clearing first stops tags piling up on reuse: a row that showed 2 tags and is rebound to
        // an app with 3 ends with 3 children, not 5.
        layout.removeAllViews();
        if (OtherUtils.isListNotEmpty(appInfo.getTop_tag())) {
            for (int i = 0; i < appInfo.getTop_tag().size(); i++) {
                TextView textView = newTextView(appInfo.getTop_tag().get(i).getColor(), appInfo.getTop_tag().get(i).getName());
                layout.addView(textView);
            }
        }
        // 按本条的标签数判断：三个标签时不显示大小
        if(layout.getChildCount()==3){
            mFileSizeTV.setVisibility(View.GONE);
        }else{
            // Any other tag count, including zero, shows the size.
            mFileSizeTV.setVisibility(View.VISIBLE);
            ViewUtils.setTextData(mFileSizeTV, appInfo.getShowFileSize());
        }
    }

}
