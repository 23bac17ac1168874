/*
 * Binds one row of the cracked-app list to a VqsAppInfo. The constructor looks up every child view
 * once from the row view. update() then stores the item and activity and fills the title, icon,
 * comment count, size, brief text and a single tag label. It also shows the installed app's own
 * label and icon when the package is on the device. Finally it hands the download button, progress
 * bar and status views to the base class and binds the button to this holder. The holder is
 * reused, so update() is called again for each item the row shows.
 */
package com.sydera.iphoneassess.updataandcrackutil;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sydera.download.pojie.PojieDownButton;
import com.sydera.download.pojie.PojieDownloadViewHolder;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.RankItemAdapter;
import com.sydera.iphoneassess.entity.VqsAppInfo;
import com.sydera.iphoneassess.util.AppUtils;
import com.sydera.iphoneassess.util.OtherUtils;
import com.sydera.iphoneassess.util.ViewUtils;

/**
 * 这是一个列表Item与内存对象绑定的类
 */

public class CrackAppItemViewHolder extends PojieDownloadViewHolder {

	boolean flag = false;
	private ImageView mIconIv;
	private TextView mTitleTv;
	private TextView mBriefContentTv;
	private TextView mDownCountTV, mFileSizeTV;
	LinearLayout layout;

	RankItemAdapter adapter;
	private View headLayout;
	private ImageView headIconIV;
	private TextView headTitleTV, headCountTV;
	private ProgressBar progress_horizontal;
	private TextView home_item_appsss, home_item_appss;
	private VqsAppInfo appInfo;
	private PojieDownButton downButton;
	Activity activity;
	private Context context;
	LinearLayout home_item_linear_layoustb, home_item_linear_layoustq;
	private boolean isRefreshState;
	/**
	 * The stored context is later used for Glide, for the tag TextViews and for the package
	 * manager, so it must be non-null.
	 */
	public CrackAppItemViewHolder(Context context, View convertView) {
		mTitleTv = ViewUtils.find(convertView, R.id.home_item_TitleTv);
		mBriefContentTv = ViewUtils.find(convertView, R.id.home_item_ContentInfoTV);
		mDownCountTV = ViewUtils.find(convertView, R.id.home_item_app_down_count_tv);
		mFileSizeTV = ViewUtils.find(convertView, R.id.home_item_app_file_size_tv);
		mIconIv = ViewUtils.find(convertView, R.id.home_item_IconIV);
		layout = ViewUtils.find(convertView, R.id.tag_all);
		headLayout = ViewUtils.find(convertView, R.id.crack_app_item_head_layout);
		headIconIV = ViewUtils.find(convertView, R.id.crack_app_item_head_icon_iv);
		headTitleTV = ViewUtils.find(convertView, R.id.crack_app_item_head_title_tv);
		headCountTV = ViewUtils.find(convertView, R.id.crack_app_item_head_count_tv);
		progress_horizontal = ViewUtils.find(convertView, R.id.progress_horizontal);
		home_item_appsss = ViewUtils.find(convertView, R.id.home_item_appsss);
		home_item_appss = ViewUtils.find(convertView, R.id.home_item_appss);
		downButton = ViewUtils.find(convertView, R.id.downbutton);
		home_item_linear_layoustb = ViewUtils.find(convertView, R.id.home_item_linear_layoutb);
		home_item_linear_layoustq = ViewUtils.find(convertView, R.id.home_item_linear_layoustq);


		this.context = context;
	}


	/**
	 * textName and textColor are parallel arrays read at the same index, so any index passed to
	 * newTextView must be 0 to 4.
	 */
	String[] textName = {"破解", "辅助", "礼包", "首发", "热门"};
	int[] textColor = {R.color.blue, R.color.pulple_home, R.color.orange_home, R.color.green_home, R.color.red_home};

	/**
	 * Builds one tag label. Index 0 gives the first name on the blue background. The margin and
	 * padding are raw pixels, while setTextSize(11) is in sp.
	 */
	private TextView newTextView(int index) {
		TextView textView = new TextView(context);
		textView.setText(textName[index]);
		textView.setBackgroundResource(textColor[index]);
		textView.setTextColor(Color.WHITE);
		LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		textLayoutParams.setMargins(5, 0, 0, 0);
		textView.setLayoutParams(textLayoutParams);
		textView.setPadding(3, 2, 3, 2);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(11);
		return textView;
	}


	/**
	 * Content is filled before initBaseHolder, and the button is bound last, with this holder as
	 * the target it updates.
	 */
	public void update(VqsAppInfo appInfo, int location, Activity activity) {
		this.appInfo = appInfo;
		this.activity = activity;
		init(appInfo, location);
		initBaseHolder(appInfo, downButton, progress_horizontal, home_item_appsss, home_item_appss, home_item_linear_layoustb, home_item_linear_layoustq);
		downButton.setOnClick(appInfo, this, activity);
	}

	private void init(VqsAppInfo appInfo, int location) {
		// Resets the progress bar so a reused row does not show the bar left by its previous item.
		progress_horizontal.setProgress(0);
		ViewUtils.setTextData(mTitleTv, appInfo.getTitle());
		//设置图标
		Glide.with(context).load(appInfo.getIcon())
				.placeholder(R.drawable.gray_bg) // 设置占位图，加载过程中的显示的图片
				.error(R.drawable.gray_bg)//设置错误图片，加载错误的时候显示
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.crossFade() //设置淡入淡出效果
				.into(mIconIv);
		// The comment total is formatted into the vqs_general_item_comment string resource.
		ViewUtils.setTextData(mDownCountTV, R.string.vqs_general_item_comment, appInfo.getCommentTotal());
		ViewUtils.setTextData(mFileSizeTV, appInfo.getShowFileSize());
		ViewUtils.setTextHtmlData(mBriefContentTv, appInfo.getBriefContent());
		///设置标签
		layout.removeAllViews();
		// removeAllViews above keeps tags from piling up on reuse, and only the first tag name is
		// ever added here.
		layout.addView(newTextView(0));
		// 已安装时显示本机应用的名称和图标
		PackageInfo packageInfo = AppUtils.queryPackageInfo(context.getPackageManager(), appInfo.getPackName());
		// A non-empty PackageInfo means the package is installed. The header then shows the
		// device's label and icon for the app instead of the server's title.
		if (!OtherUtils.isEmpty(packageInfo)) {
			ViewUtils.setVisibility(View.VISIBLE, headLayout);
			String title = packageInfo.applicationInfo
					.loadLabel(context.getPackageManager()).toString();
			Drawable icon = packageInfo.applicationInfo
					.loadIcon(context.getPackageManager());
			ViewUtils.setTextData(headTitleTV, title);
			headIconIV.setImageDrawable(icon);
		} else {
			// GONE hides the header and frees its space, so a reused row does not keep the header
			// of a previously installed app.
			ViewUtils.setVisibility(View.GONE, headLayout);
		}
	}


}
