/*
 * Binds one app entry to a DownButtonHDownGrid and turns download callbacks into button states.
 * initBaseHolder must run first. It stores the button and app, picks a starting state, and then
 * registers this holder with DownloadManager and with the button. The starting state comes from a
 * stored download record, or else from install and update checks. Each callback only sets a button
 * state, except onSuccess, which also reports a statistic and hands the record to DownUtils and
 * the installer.
 */
package com.sydera.download.horizontalgriddown;

import android.util.Log;

import com.sydera.download.DownloadInfo;
import com.sydera.download.DownloadManager;
import com.sydera.download.DownloadState;
import com.sydera.download.DownloadViewHolder;
import com.sydera.download.Statistic;
import com.sydera.iphoneassess.entity.VqsAppInfo;
import com.sydera.iphoneassess.util.AppUtils;
import com.sydera.iphoneassess.util.DownUtils;
import com.sydera.iphoneassess.util.OtherUtils;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.x;

public class BaseDownloadHDGridViewHolder extends DownloadViewHolder {

    private DownButtonHDownGrid downButton;

    private VqsAppInfo appinfo;

    public void initBaseHolder(VqsAppInfo info,
                               DownButtonHDownGrid downButton) {
        // With a null info only the two fields are set. No state is shown and nothing is
        // registered.
        appinfo = info;
        this.downButton = downButton;
        if (appinfo != null) {
            DownloadInfo downloadinfo = DownloadManager.getDownloadInfo(appinfo.getPackName());
            if (!OtherUtils.isEmpty(downloadinfo)) {
                // An installed package overrides the state in the stored record, and the record
                // itself is changed to INSTALLED.
                if (AppUtils.isPkgInstalled(downloadinfo.getPackagename(), x.app())) {
                    downloadinfo.setStatevalue(DownloadState.INSTALLED.value());
                }
                downButton.setUpdateState(downloadinfo.getStatevalue());
            } else {
                try {
                    // Without a record, an installed app that needs an update shows UPDATA, and
                    // any other installed app shows INSTALLED. An app that is not installed shows
                    // INIT. An exception leaves the button text as it was.
                    if (OtherUtils.isUpdata(appinfo, x.app())) {//需要更新
                        if (AppUtils.isPkgInstalled(appinfo.getPackName(), x.app())) {//已安装显示更新
                            downButton.setUpdateState(DownloadState.UPDATA.value());
                        } else {
                            downButton.setUpdateState(DownloadState.INIT.value());
                        }
                    } else if (AppUtils.isPkgInstalled(appinfo.getPackName(), x.app())) {
                        downButton.setUpdateState(DownloadState.INSTALLED.value());
                    } else {
                        downButton.setUpdateState(DownloadState.INIT.value());
                    }
                } catch (Exception e) {
                }
            }
            // Registration runs after the starting state is set, so that later callbacks for this
            // app and the button's clicks reach this holder.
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
        // onStarted shows WAITING, the same as onWaiting. Only onLoading moves the button to
        // STARTED.
        downButton.setUpdateState(DownloadState.WAITING.value());
    }

    @Override
    public void onLoading(long total, long current) {
        downButton.setUpdateState(DownloadState.STARTED.value());
    }

    @Override
    public void onSuccess(File result) {
        downButton.setUpdateState(DownloadState.FINISHED.value());
        try {
            // The offset marks the source page. For example, position 5 on page "h5" is reported
            // as "205", and any other page leaves it at 5.
            if (OtherUtils.isNotEmpty(appinfo.getUs_platFom()) && OtherUtils.isNotEmpty(appinfo.getUs_position()) && OtherUtils.isNotEmpty(appinfo.getUs_page())) {
                Log.e("====finish==>", "---");
                // 按来源页面偏移下载位置
                int position = appinfo.getUs_position();
                if ("common".equals(appinfo.getUs_page())) {
                    position += 100;
                } else if ("h5".equals(appinfo.getUs_page())) {
                    position += 200;
                } else if ("down".equals(appinfo.getUs_page())) {
                    position += 300;
                }
                if (OtherUtils.isNotEmpty(appinfo.getIsTencentApp())) {
                    // This overwrites the platform on the shared appinfo itself, not on a copy.
                    appinfo.setUs_platFom("3");
                }
                Statistic.usDownStatics(position + "", appinfo.getUs_platFom(), appinfo.getPackName(), appinfo.getTitle(), "1");
            }
        } catch (Exception e) {
            // A reporting failure is only printed, so the success handling and install below still
            // run.
            e.printStackTrace();
        }
        DownUtils.onSuccess(downloadInfo);
        AppUtils.installApp(downloadInfo);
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
