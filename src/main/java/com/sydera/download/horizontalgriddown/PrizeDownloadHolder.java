/*
 * Download view holder that binds one app entry to a PrizeDownButtonGrid. initBaseHolder picks the
 * starting label from the stored download record or, when there is none, from update and install
 * checks. It then registers itself with its base class, the DownloadManager and the button. Each
 * download callback after that turns the event into a state label on the button, and success also
 * starts installation.
 */
package com.sydera.download.horizontalgriddown;

import com.sydera.download.DownloadInfo;
import com.sydera.download.DownloadManager;
import com.sydera.download.DownloadState;
import com.sydera.download.DownloadViewHolder;
import com.sydera.iphoneassess.entity.VqsAppInfo;
import com.sydera.iphoneassess.util.AppUtils;
import com.sydera.iphoneassess.util.DownUtils;
import com.sydera.iphoneassess.util.OtherUtils;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.x;

public class PrizeDownloadHolder extends DownloadViewHolder {

	/** model实体类 */
	private VqsAppInfo appinfo;
	/** 下载按钮 */
	private PrizeDownButtonGrid downButton;

	public void initBaseHolder(VqsAppInfo appinfo, PrizeDownButtonGrid downButton) {
		this.appinfo = appinfo;
		this.downButton = downButton;
		// Nothing is set up when appinfo is null: the button is stored but is never labelled or
		// linked to this holder.
		if (this.appinfo != null) {
			DownloadInfo downloadinfo = DownloadManager.getDownloadInfo(appinfo
					.getPackName());
			// 通过download更新数据库更新UI
			if (!OtherUtils.isEmpty(downloadinfo)) {
				// An app installed after its record was written is shown as INSTALLED, and its
				// state value is overwritten on the record object itself.
				if (AppUtils.isPkgInstalled(downloadinfo
						.getPackagename(), x.app())) {
					downloadinfo.setStatevalue(DownloadState.INSTALLED.value());
				}
				downButton.setUpdateState(downloadinfo
						.getStatevalue());
			} else {
				// Any exception from these checks is swallowed, and the button keeps whatever
				// label it had.
				try {
					if (OtherUtils.isUpdata(appinfo, x.app())) {
						if (AppUtils.isPkgInstalled(appinfo
								.getPackName(), x.app())) {
							downButton.setUpdateState(DownloadState.UPDATA
									.value());
						} else {
							downButton.setUpdateState(DownloadState.INIT
									.value());
						}
					} else {
						if (AppUtils.isPkgInstalled(appinfo
								.getPackName(), x.app())) {
							downButton.setUpdateState(DownloadState.INSTALLED
									.value());
						} else {
							downButton.setUpdateState(DownloadState.INIT
									.value());
						}
					}
				} catch (Exception e) {
				}

			}
			// These three registrations send manager callbacks to this holder and let the button's
			// click handler call back into it.
			super.init(appinfo);
			DownloadManager.setHolder(appinfo, this);
			downButton.setHolder(this);
		}

	}

	@Override
	public void onWaiting() {
		downButton.setUpdateState(DownloadState.WAITING.value());
	}

	@Override
	public void onStarted() {
		// Started shows the same waiting label as onWaiting; the loading label appears only with
		// the first progress call.
		downButton.setUpdateState(DownloadState.WAITING.value());
	}

	@Override
	public void onLoading(long total, long current) {
		// Progress values are ignored, and each call just sets the loading label again.
		downButton.setUpdateState(DownloadState.STARTED.value());
	}

	@Override
	public void onSuccess(File file) {
		// Installation is requested before the label switches to the install text, using the
		// download record held by the base class.
		AppUtils.installApp(downloadInfo);
		downButton.setUpdateState(DownloadState.FINISHED.value());
		DownUtils.onSuccess(downloadInfo);
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		downButton.setUpdateState(DownloadState.ERROR.value());
	}

	@Override
	public void onCancelled(Callback.CancelledException cex) {
		downButton.setUpdateState(DownloadState.STOPPED.value());
	}
}
