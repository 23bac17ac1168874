/*
 * A RelativeLayout that shows a download state as a label and icon, and acts on that state when
 * clicked. BaseDownloadViewHolder drives setUpdateState and passes itself through setHolder, and
 * setOnClick must be called to install the click handler. On a click, an existing DownloadInfo
 * decides whether to stop, resume, retry, install, open or update. With no DownloadInfo a new
 * download starts, either at once on Wi-Fi or after a confirmation dialog, and checkAndDown checks
 * free storage against the parsed file size before calling DownloadVqsInfo. Every click ends by
 * broadcasting Constant.DOWN_APP.
 */
package com.sydera.download.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydera.download.DownloadInfo;
import com.sydera.download.DownloadManager;
import com.sydera.download.DownloadService;
import com.sydera.download.DownloadState;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.constant.Constant;
import com.sydera.iphoneassess.entity.VqsAppInfo;
import com.sydera.iphoneassess.tencent.TencentUtil;
import com.sydera.iphoneassess.util.AppUtils;
import com.sydera.iphoneassess.util.DialogUtils;
import com.sydera.iphoneassess.util.DownUtils;
import com.sydera.iphoneassess.util.NetWorkUtils;
import com.sydera.iphoneassess.util.OtherUtils;
import com.sydera.iphoneassess.util.SDCardUtils;
import com.sydera.iphoneassess.util.ViewUtils;

import java.util.StringTokenizer;

import org.xutils.x;

/**
 * 下载按钮
 * 
 */
public class DownButton extends RelativeLayout implements DownLoadLayoutInterface {

	private BaseDownloadViewHolder viewholder;

	/**
	 * All four constructors go through initView, so the child views exist whichever constructor
	 * the inflater uses.
	 */
	public DownButton(Context context) {
		super(context);
		initView(context);
	}

	public DownButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public DownButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	@SuppressLint("NewApi")
	public DownButton(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		initView(context);
	}

	public void initView(Context context) {
		// The layout is inflated into this view before the finds, since setUpdateState
		// dereferences both found views.
		inflate(context, R.layout.download_downbutton_layout, this);
		stateTextTv = ViewUtils.find(this, R.id.home_item_StateTextTv_and_Progress);
		home_item_down_state_icon_iv = ViewUtils.find(this, R.id.home_item_down_state_icon_iv);
	}

	/**
	 * This stored holder is the one told of click-driven changes; it can differ from the
	 * viewHolder given to setOnClick, and it stays null until set, hence the isEmpty checks in the
	 * click handler.
	 */
	public void setHolder(BaseDownloadViewHolder viewholder) {
		this.viewholder = viewholder;
	}

	private TextView stateTextTv;
	private ImageView home_item_down_state_icon_iv;

	@Override
	public void setUpdateState(int downloadState) {
		DownloadState state = DownloadState.valueOf(downloadState);
		switch (state) {
		case INIT:
			this.stateTextTv.setText(this.getResources().getString(R.string.vqs_download_down));
			this.home_item_down_state_icon_iv.setBackgroundResource(R.drawable.home_item_down_down_icon);
			break;
		case WAITING:
			this.stateTextTv.setText(this.getResources().getString(R.string.vqs_download_down_wait));
			this.home_item_down_state_icon_iv.setBackgroundResource(R.drawable.home_item_down_down_icon);
			break;
		case STARTED:
			this.stateTextTv.setText(this.getResources().getString(R.string.vqs_download_loading));
			this.home_item_down_state_icon_iv.setBackgroundResource(R.drawable.home_item_down_pause_icon);
			break;
		case FINISHED:
			this.stateTextTv.setText(this.getResources().getString(R.string.vqs_download_install));
			this.home_item_down_state_icon_iv.setBackgroundResource(R.drawable.home_item_down_install_icon);
			break;
		case STOPPED:
			this.stateTextTv.setText(this.getResources().getString(R.string.vqs_download_stop));
			this.home_item_down_state_icon_iv.setBackgroundResource(R.drawable.home_item_down_down_icon);
			break;
		// ERROR changes only the label, so the icon keeps whatever the previous state set.
		case ERROR:
			this.stateTextTv.setText(this.getResources().getString(R.string.vqs_download_retry));
			break;
		case INSTALLED:
			this.stateTextTv.setText(this.getResources().getString(R.string.vqs_download_open));
			this.home_item_down_state_icon_iv.setBackgroundResource(R.drawable.home_item_down_open_icon);
			break;
		case UPDATA:
			this.stateTextTv.setText(this.getResources().getString(R.string.vqs_download_updata));
			this.home_item_down_state_icon_iv.setBackgroundResource(R.drawable.home_item_down_update_icon);
			break;
		default:
			break;
		}
	}

	@Override
	public void setOnClick(final VqsAppInfo appinfo, final BaseDownloadViewHolder viewHolder, final Activity activity) {
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The state is read fresh from DownloadManager on every click rather than taken
				// from what the button currently shows.
				DownloadInfo downloadInfo = DownloadManager.getDownloadInfo(appinfo);
				if (!OtherUtils.isEmpty(downloadInfo)) {
					switch (DownloadState.valueOf(downloadInfo.getStatevalue())) {
					case WAITING:
					case STARTED:
						// After stopping, the stored holder's onCancelled(null) is called directly
						// so the row shows stopped at once.
						DownloadService.getDownloadManager().stopDownload(downloadInfo);
						if (!OtherUtils.isEmpty(viewholder)) {
							viewholder.onCancelled(null);
						}
						break;
					case STOPPED:
						// The manager receives the viewHolder parameter, while the stored
						// viewholder is told onStarted so the row switches to waiting at once.
						DownloadService.getDownloadManager().DownloadVqsInfo(downloadInfo, viewHolder, false);
						if (!OtherUtils.isEmpty(viewholder)) {
							viewholder.onStarted();
						}
						break;
					case ERROR:
						// Only the ERROR path resets setDownloadNO to 0 before restarting.
						downloadInfo.setDownloadNO(0);
						DownloadService.getDownloadManager().DownloadVqsInfo(downloadInfo, viewHolder, false);
						if (!OtherUtils.isEmpty(viewholder)) {
							viewholder.onStarted();
						}
						break;
					case FINISHED:
						// 安装
						AppUtils.installApps(downloadInfo);
						break;
					case INSTALLED:
						// 打开
						AppUtils.startAPP(downloadInfo.getPackagename());
						break;
					case UPDATA:
						DownloadService.getDownloadManager().DownloadVqsInfo(downloadInfo, viewHolder, false);
						if (!OtherUtils.isEmpty(viewholder)) {
							viewholder.onStarted();
						}
						break;
					default:
						break;
					}
				} else {
					// On Wi-Fi the download is checked and started at once; otherwise the dialog's
					// confirm button runs checkAndDown and cancel does nothing.
					if (NetWorkUtils.isWifi(getContext())) {
						checkAndDown(appinfo, viewHolder, activity);
					} else {
						// 如果不是wifi网络，判断是否下载
						DialogUtils.generalShow(DownButton.this.getContext(), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								checkAndDown(appinfo, viewHolder, activity);
							}
						}, null, "确定", "取消", getContext().getString(R.string.vqs_show_download_dialog_content, appinfo.getTitle()), false, false);
					}
				}
				// The broadcast is sent after every click, whichever branch ran, including when
				// only the dialog was shown.
				Intent intent = new Intent(Constant.DOWN_APP);
				x.app().sendBroadcast(intent);
			}

			public void checkAndDown(final VqsAppInfo appinfo, final BaseDownloadViewHolder viewHolder, final Activity activity) {
				// 启动下载
				if (AppUtils.isAppInstall(x.app().getPackageManager(), appinfo.getPackName())) {
					if (!OtherUtils.isEmpty(appinfo.getNewVersion())) {
						String afterstring;
						double filesize;
						try {
							if(OtherUtils.isNotEmpty(appinfo.getIsTencentApp())){
								afterstring = appinfo.getShowFileSize();
							}else {
								afterstring = appinfo.getFileSize();
							}
							// The tokenizer splits on 'M' and keeps the last token, so "35.6M"
							// gives "35.6" and then 35.6.
							StringTokenizer st = new StringTokenizer(afterstring, "M");
							while (st.hasMoreTokens()) {
								afterstring = st.nextToken();
							}
							filesize = Double.parseDouble(afterstring);
						} catch (Exception e) {
							afterstring = "100M";
							StringTokenizer st = new StringTokenizer(afterstring, "M");
							while (st.hasMoreTokens()) {
								afterstring = st.nextToken();
							}
							filesize = Double.parseDouble(afterstring);
						}
						// The size is truncated to an int (35.6 becomes 35); the first check shows
						// a dialog and downloads nothing, the second shows a dialog that is given
						// the holder, and only when both fail does the download start.
						if (SDCardUtils.isSDFreeSizeSS((int) filesize)) {
							DownUtils.showDownErrorDialog2(getContext(), appinfo);
						} else if (SDCardUtils.isSDFreeSizeS((int) filesize)) {
							DownUtils.showDownErrorDialog(getContext(), appinfo, viewHolder);
						} else {
							// An empty getApkid triggers otherDownUtils, and any exception it
							// throws is only printed; DownloadVqsInfo still runs afterwards.
							if (OtherUtils.isEmpty(appinfo.getApkid())) {
								try {
									DownUtils.otherDownUtils(appinfo,  activity,  getContext());
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							DownloadService.getDownloadManager().DownloadVqsInfo(appinfo, viewHolder);
						}
					} else {
						AppUtils.startAPP(appinfo.getPackName());
					}
				} else {
					// For an app that is not installed, the same size parsing and storage checks
					// are used as in the update path.
					String afterstring;
					double filesize;
					try {
						if(OtherUtils.isNotEmpty(appinfo.getIsTencentApp())){
							afterstring = appinfo.getShowFileSize();
						}else {
							afterstring = appinfo.getFileSize();
						}
						StringTokenizer st = new StringTokenizer(afterstring, "M");
						while (st.hasMoreTokens()) {
							afterstring = st.nextToken();
						}
						filesize = Double.parseDouble(afterstring);
					} catch (Exception e) {
						afterstring = "100M";
						StringTokenizer st = new StringTokenizer(afterstring, "M");
						while (st.hasMoreTokens()) {
							afterstring = st.nextToken();
						}
						filesize = Double.parseDouble(afterstring);
					}
					if (SDCardUtils.isSDFreeSizeSS((int) filesize)) {
						DownUtils.showDownErrorDialog2(getContext(), appinfo);
					} else if (SDCardUtils.isSDFreeSizeS((int) filesize)) {
						DownUtils.showDownErrorDialog(getContext(), appinfo, viewHolder);
					} else {
						if (OtherUtils.isEmpty(appinfo.getApkid())) {
							try {
								DownUtils.otherDownUtils(appinfo,  activity,  getContext());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// This path differs from the update path only here, by calling
						// TencentUtil.listBtnClickPost for apps flagged by getIsTencentApp.
						if (OtherUtils.isNotEmpty(appinfo.getIsTencentApp())) {
							TencentUtil.listBtnClickPost(appinfo);
						}  
						DownloadService.getDownloadManager().DownloadVqsInfo(appinfo, viewHolder);
					}
				}
			}
		});
	}
}
