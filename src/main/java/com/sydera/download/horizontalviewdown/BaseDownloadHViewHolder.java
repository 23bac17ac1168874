/*
 * Binds one download record to a row's button, progress bar and two text views, and keeps up to
 * eight grid button labels in step with it. initBaseHolder fills the views from the stored state.
 * When a record exists, it also registers this holder with DownloadManager and the button, so that
 * later download callbacks land here. Each callback updates the button state and text, then
 * recomputes the grid labels through setGridButton. On success it reports the download to
 * Statistic, starts installation and hands the record to DownUtils.
 */
package com.sydera.download.horizontalviewdown;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydera.download.DownloadInfo;
import com.sydera.download.DownloadManager;
import com.sydera.download.DownloadState;
import com.sydera.download.DownloadViewHolder;
import com.sydera.download.Statistic;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.DownManageAdapter;
import com.sydera.iphoneassess.entity.VqsAppInfo;
import com.sydera.iphoneassess.util.AppUtils;
import com.sydera.iphoneassess.util.ConvertUtils;
import com.sydera.iphoneassess.util.DownUtils;
import com.sydera.iphoneassess.util.OtherUtils;

import java.io.File;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.x;

public class BaseDownloadHViewHolder extends DownloadViewHolder{
	private DownloadInfo appinfo;
	private DownButtonH downButton;
	private ProgressBar progressBar;
	private TextView currentText;
	private TextView speedText;
	private TextView[] down_activity_Gridview_button;
	DownManageAdapter adapter;
	private List<VqsAppInfo> infos;
	View vq;
	/**
	 * All views and lists are kept in fields because the callbacks that arrive later read them, so
	 * infos and the button array must stay valid for the holder's lifetime.
	 */
	public void initBaseHolder(final DownloadInfo info,final DownButtonH downButton,
			ProgressBar progressBar,TextView currentText,
			TextView speedText,View vq,List<VqsAppInfo> infos,TextView[] down_activity_Gridview_button,final DownManageAdapter adapter) {
		this.appinfo = info;
		this.downButton = downButton;
		this.progressBar = progressBar;
		this.currentText = currentText;
		this.speedText = speedText;
		this.down_activity_Gridview_button = down_activity_Gridview_button;
		this.adapter = adapter;
		this.infos = infos;
		this.vq = vq;
		if (!OtherUtils.isEmpty(appinfo)) {
			if (appinfo.getStatevalue() == DownloadState.FINISHED.value()
					|| appinfo.getStatevalue() == DownloadState.INSTALLED
							.value()) {
				this.downButton.setUpdateState(appinfo.getStatevalue());
				this.currentText.setText("");
				// Set before the progress bar is filled below, so a finished or installed record
				// shows a full bar whatever progress was stored.
				appinfo.setProgress(100);
				this.speedText.setText(x.app().getResources().getString(
						R.string.vqs_download_test_finished));
			}
			if (appinfo.getStatevalue() == DownloadState.STOPPED.value()) {
				this.currentText.setText("");
				this.speedText.setText(x.app().getResources().getString(
						R.string.vqs_download_test_stop));
			}
			if (appinfo.getStatevalue() == DownloadState.INIT.value()
					|| appinfo.getStatevalue() == DownloadState.WAITING.value()) {
				this.currentText.setText("");
				this.speedText.setText(x.app().getResources().getString(
						R.string.vqs_download_test_wait));
			}
			this.progressBar.setVisibility(View.VISIBLE);
			this.progressBar.setProgress(appinfo.getProgress());
			// Applied for every state, including the finished and installed ones already set
			// above.
			this.downButton.setUpdateState(appinfo.getStatevalue());
		}else{
			// No download record: no package to check and nothing to register for callbacks.
			vq.setVisibility(View.GONE);
			this.downButton.setUpdateState(DownloadState.INIT.value());
			return;
		}
		// Registration happens only for a real record: super.init runs first, then the manager and
		// the button are pointed at this holder so callbacks and clicks reach it.
		super.init(appinfo);
		DownloadManager.setHolder(info, this);
		downButton.setHolder(this);
		setGridButton(infos,down_activity_Gridview_button);
	}
	
	// Only the first 8 entries have a grid button
	private void setGridButton(List<VqsAppInfo> infos,TextView[] down_activity_Gridview_button) {
		// The button array needs a slot for each of the first eight entries, or indexing it
		// throws.
		for (int i = 0; i < infos.size(); i++) {
			if (i<8) {
				// A grid entry matching this record's label takes this record's state. An entry
				// with no download record of its own falls back to installed or not yet
				// downloaded. An entry with its own record but another label is left as is.
				if (infos.get(i).getAppID().equals(appinfo.getLabel())) {
					setGridButtonText(down_activity_Gridview_button[i], appinfo.getStatevalue());
				}
				DownloadInfo downinfo = DownloadManager.getDownloadInfo(infos.get(i));
				if (OtherUtils.isEmpty(downinfo)) {
					if (AppUtils.isPkgInstalled(infos.get(i).getPackName(), x.app())) {
						setGridButtonText(down_activity_Gridview_button[i], DownloadState.INSTALLED.value());
					} else {
						setGridButtonText(down_activity_Gridview_button[i], DownloadState.INIT.value());
					}
				}
			}
		}
	}
	/**
	 * Maps the raw state codes 0 through 6 to fixed Chinese labels; any other code leaves the
	 * view's text unchanged.
	 */
	private void setGridButtonText(TextView tv,int state){
		switch (state) {
		case 0:
			tv.setText("下载");
			break;
		case 1:
			tv.setText("等待中");
			break;
		case 2:
			tv.setText("暂停");
			break;
		case 3:
			tv.setText("安装");
			break;
		case 4:
			tv.setText("继续");
			break;
		case 5:
			tv.setText("重试");
			break;
		case 6:
			tv.setText("打开");
			break;

		}
	}
	/**
	 * Byte count and time of the previous onLoading call, kept between calls for the speed
	 * estimate; a zero time means no baseline yet.
	 */
	private long pre = 0;
	private long pretime = 0;
		@Override
	public void onWaiting() {
			downButton.setUpdateState(DownloadState.WAITING.value());
			speedText.setText(x.app().getResources().getString(R.string.vqs_download_test_wait));
			currentText.setText("");
			setGridButton(infos, down_activity_Gridview_button);
	}

	@Override
	public void onStarted() {
		downButton.setUpdateState(DownloadState.WAITING.value());
		speedText.setText(x.app().getResources().getString(R.string.vqs_download_test_wait));
		currentText.setText("");
		setGridButton(infos, down_activity_Gridview_button);
		// Unlike onWaiting, also asks the adapter to redraw the list.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onLoading(long total, long current) {
		downButton.setUpdateState(DownloadState.STARTED.value());
		// Percent done in integer math, e.g. 3,000,000 of 12,000,000 bytes gives 25; multiplying
		// before dividing keeps the fraction from truncating to zero.
		progressBar.setProgress((int) (current * 100 / total));
		currentText.setText(ConvertUtils.ByteToBig(current)+"/"+ConvertUtils.ByteToBig(total));
		// The first call only records a baseline. Calls in a later millisecond turn the byte delta
		// over elapsed milliseconds into bytes per second, e.g. 512,000 bytes in 500 ms gives 1,024,000.
		if (pretime != 0 && System.currentTimeMillis() > pretime) {
			long currTime = System.currentTimeMillis();
			long time = currTime - pretime;
			long speed = (current - pre) * 1000 / time;
			speedText.setText(ConvertUtils.ByteToBig(speed)+"/秒");
			pre = current;
			pretime = currTime;
		} else {
			// Reached on the first call and when a call lands in the same millisecond as the last
			// one; it refreshes the baseline without changing the speed text.
			pretime = System.currentTimeMillis();
			pre = current;
		}
		setGridButton(infos, down_activity_Gridview_button);
	}

	@Override
	public void onSuccess(File result) {
		downButton.setUpdateState(DownloadState.FINISHED.value());
		setGridButton(infos, down_activity_Gridview_button);
		// Statistics are sent before installation starts and before DownUtils is told, using the
		// record held by the base holder.
		postDownStatics(downloadInfo);
		AppUtils.installApp(downloadInfo);
		DownUtils.onSuccess(downloadInfo);
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		downButton.setUpdateState(DownloadState.ERROR.value());
		setGridButton(infos, down_activity_Gridview_button);
	}

	@Override
	public void onCancelled(Callback.CancelledException cex) {
		speedText.setText(
				x.app().getResources().getString(R.string.vqs_download_test_stop));
		currentText.setText("");
		downButton.setUpdateState(DownloadState.STOPPED.value());
		setGridButton(infos, down_activity_Gridview_button);
	}
	// Reports the finished download to the statistics service
	private void postDownStatics(DownloadInfo info ){
		// Every entry whose package name matches the finished download is reported; an exception
		// on one entry is printed and the loop goes on.
		for (int i = 0; i < infos.size(); i++) {
			try {
				VqsAppInfo appInfo =infos.get(i);	
				if (info.getPackagename().equals(appInfo.getPackName())) {
					if (OtherUtils.isNotEmpty(appInfo.getUs_platFom())&&OtherUtils.isNotEmpty(appInfo.getUs_position())&&OtherUtils.isNotEmpty(appInfo.getUs_page())) {
						// The page type shifts the stored position into a band, e.g. position 5 on
						// an h5 page is sent as 205; other page values send it unchanged.
						int position = appInfo.getUs_position();
						if ("common".equals(appInfo.getUs_page())) {
							position += 100;
						} else if ("h5".equals(appInfo.getUs_page())) {
							position += 200;
						} else if ("down".equals(appInfo.getUs_page())) {
							position += 300;
						}
						// When the entry carries a Tencent flag, its platform field is overwritten
						// with 3 on the shared list entry itself, so later reads of that entry see
						// the new value too.
						if (OtherUtils.isNotEmpty(appInfo.getIsTencentApp())) {	
							appInfo.setUs_platFom("3");
						}
						Statistic.usDownStatics(position+"", appInfo.getUs_platFom(), appInfo.getPackName(), appInfo.getTitle(), "1");
					}			
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

	}
	}
}
