/*
 * Binds one app's download row (progress bar, byte counter, speed text, a DownButton and two
 * alternate layouts) to that app's download state, then keeps it current from the download
 * callbacks. initBaseHolder must run first. It stores the views and picks the first layout and
 * button state, either from the stored DownloadInfo or, when there is none, from whether the
 * package is installed and has an update. It then calls super.init and registers itself with
 * DownloadManager and the button. The overridden callbacks swap between the progress layout and
 * the complete layout and update the button, while onLoading keeps previousBytes and previousTime
 * between calls to work out speed.
 */
package com.sydera.download.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydera.download.DownloadInfo;
import com.sydera.download.DownloadManager;
import com.sydera.download.DownloadState;
import com.sydera.download.DownloadUtils;
import com.sydera.download.DownloadViewHolder;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.entity.VqsAppInfo;
import com.sydera.iphoneassess.tencent.TencentUtil;
import com.sydera.iphoneassess.util.AppUtils;
import com.sydera.iphoneassess.util.ConvertUtils;
import com.sydera.iphoneassess.util.DownUtils;
import com.sydera.iphoneassess.util.OtherUtils;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 下载信息视图封装
 * 
 */
public class BaseDownloadViewHolder extends DownloadViewHolder {
	private ProgressBar progressBar;
	private TextView currentText;
	private TextView speedText;
	private VqsAppInfo appinfo;
	private DownButton downButton;
	View progressView;

	View completeView;

	/**
	 * 初始化数据
	 * 
	 * @param info
	 *            数据信息
	 * @param downButton
	 *            下载按钮
	 * @param progressBar
	 *            下载进度条
	 * @param currentText
	 *            下载信息
	 * @param speedText
	 *            速度
	 * @param completeView
	 *            已下载按钮视图
	 * @param progressView
	 *            进度条布局父视图
	 */
	public void initBaseHolder(VqsAppInfo info, DownButton downButton, ProgressBar progressBar, TextView currentText, TextView speedText,
			View completeView, View progressView) {
		// The fields are assigned before anything else because the callbacks below and the
		// DownButton click handler read them once this holder is registered.
		this.appinfo = info;
		this.downButton = downButton;
		this.progressBar = progressBar;
		this.currentText = currentText;
		this.speedText = speedText;
		this.progressView = progressView;
		this.completeView = completeView;
		DownloadInfo downloadinfo = DownloadManager.getDownloadInfo(this.appinfo);
		if (!OtherUtils.isEmpty(downloadinfo)) {
			// 初始数据判断，界面布局选择
			if (downloadinfo.getStatevalue() == DownloadState.FINISHED.value() || downloadinfo.getStatevalue() == DownloadState.INSTALLED.value()) {
				// A finished download whose package is now on the device is changed to INSTALLED
				// on the stored info object, so the button offers open rather than install.
				if (AppUtils.isPkgInstalled(downloadinfo.getPackagename(), x.app())) {
					downloadinfo.setStatevalue(DownloadState.INSTALLED.value());
				}
				progressView.setVisibility(View.GONE);
				completeView.setVisibility(View.VISIBLE);
				downButton.setUpdateState(downloadinfo.getStatevalue());
			} else {
				progressBar.setProgress(downloadinfo.getProgress());
				downButton.setUpdateState(downloadinfo.getStatevalue());
				// Only STOPPED and WAITING write status text here; any other in-progress state
				// leaves the text views as they were.
				if (downloadinfo.getStatevalue() == DownloadState.STOPPED.value()) {
					this.speedText.setText(x.app().getResources().getString(R.string.vqs_download_test_stop));
					this.currentText.setText("");
				} else if (downloadinfo.getStatevalue() == DownloadState.WAITING.value()) {
					this.speedText.setText(x.app().getResources().getString(R.string.vqs_download_test_wait));
					this.currentText.setText("");
				}
				progressView.setVisibility(View.VISIBLE);
				completeView.setVisibility(View.GONE);
			}
		} else {
			// With no stored download the button shows UPDATA when the package is installed and
			// has an update, INSTALLED when it is installed without one, and INIT otherwise; both
			// sides of the getPojie check follow these same steps.
			progressView.setVisibility(View.GONE);
			completeView.setVisibility(View.VISIBLE);
			if ("1".equals(this.appinfo.getPojie())) {
				if (AppUtils.isPkgInstalled(this.appinfo.getPackName(), x.app())) {
					if (OtherUtils.isUpdata(this.appinfo, x.app())) {
						downButton.setUpdateState(DownloadState.UPDATA.value());
					} else {
						downButton.setUpdateState(DownloadState.INSTALLED.value());
					}
				} else {
					downButton.setUpdateState(DownloadState.INIT.value());
				}
			} else {
				if (AppUtils.isPkgInstalled(this.appinfo.getPackName(), x.app())) {
					if (OtherUtils.isUpdata(this.appinfo, x.app())) {
						downButton.setUpdateState(DownloadState.UPDATA.value());
					} else {
						downButton.setUpdateState(DownloadState.INSTALLED.value());
					}
				} else {
					downButton.setUpdateState(DownloadState.INIT.value());
				}
			}
		}
		// Registration comes after the layout and button state are set, so callbacks arriving from
		// DownloadManager start from a consistent view.
		super.init(this.appinfo);
		// 设置监听，界面刷新
		DownloadManager.setHolder(info, this);
		downButton.setHolder(this);
	}

	@Override
	public void onWaiting() {
		this.speedText.setText(x.app().getResources().getString(R.string.vqs_download_test_wait));
		this.currentText.setText("");
		this.downButton.setUpdateState(DownloadState.WAITING.value());
		progressView.setVisibility(View.VISIBLE);
		completeView.setVisibility(View.GONE);
	}

	/**
	 * onStarted shows the same waiting text and WAITING state as onWaiting; the button only moves
	 * to STARTED once bytes arrive in onLoading.
	 */
	@Override
	public void onStarted() {
		this.speedText.setText(x.app().getResources().getString(R.string.vqs_download_test_wait));
		this.currentText.setText("");
		this.downButton.setUpdateState(DownloadState.WAITING.value());
		progressView.setVisibility(View.VISIBLE);
		completeView.setVisibility(View.GONE);
	}

	private long previousBytes = 0;
	private long previousTime = 0;

	@Override
	public void onLoading(long total, long current) {
		this.downButton.setUpdateState(DownloadState.STARTED.value());
		// Integer percentage, e.g. current 26214400 of total 104857600 gives
		// 26214400*100/104857600 = 25.
		this.progressBar.setProgress((int) (current * 100 / total));
		this.currentText.setText(ConvertUtils.ByteToBig(current) + "/" + ConvertUtils.ByteToBig(total));
		// The first call only records a baseline; speed is shown from a call in a later millisecond.
		if (previousTime != 0 && System.currentTimeMillis() > previousTime) {
			long current_time = System.currentTimeMillis();
			long time = (current_time - previousTime);
			// Bytes per second over the elapsed milliseconds, e.g. 512000 more bytes in 250 ms
			// gives 1000*512000/250 = 2048000.
			long speed = (1000 * (current - previousBytes) / time);
			String transfer_speed = ConvertUtils.ByteToBig(speed) + "/秒";
			this.speedText.setText(transfer_speed);
			previousBytes = current;
			previousTime = current_time;
		} else {
			// This branch also runs when the clock has not advanced, which keeps time above zero
			// in the division above.
			previousTime = System.currentTimeMillis();
			previousBytes = current;
		}
	}

	@Override
	public void onSuccess(File file) {
		// When getIsTencentApp is set, the URL is reset to entry 1 of the URL array and
		// TencentUtil is told of the finish and install start before installing.
		if(OtherUtils.isNotEmpty(this.appinfo.getIsTencentApp())){
			this.downloadInfo.setUrl(DownloadUtils.getURL(this.downloadInfo.getUrlarray(),1));
			TencentUtil.downFinish(this.downloadInfo,this.downloadInfo.getCostTime());  
			TencentUtil.installStart(this.appinfo);
		}
		AppUtils.installApps(this.downloadInfo);
		this.downButton.setUpdateState(DownloadState.FINISHED.value());
		completeView.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.GONE);
		DownUtils.onSuccess(this.downloadInfo);
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		// Only the button changes on error; the progress layout and texts keep their last values.
		this.downButton.setUpdateState(DownloadState.ERROR.value());
	}

	@Override
	public void onCancelled(Callback.CancelledException cex) {
		// DownButton also calls this directly with null when stopping, so cex must not be relied
		// on here.
		this.speedText.setText(x.app().getResources().getString(R.string.vqs_download_test_stop));
		this.currentText.setText("");
		this.downButton.setUpdateState(DownloadState.STOPPED.value());
	}

}
