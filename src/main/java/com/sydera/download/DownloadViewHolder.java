package com.sydera.download;

import com.sydera.iphoneassess.constant.Constant;
import com.sydera.iphoneassess.entity.VqsAppInfo;
import com.sydera.iphoneassess.util.OtherUtils;

import java.io.File;

import org.xutils.common.Callback;

/**
 * Holds the DownloadInfo a view displays. Subclasses receive the download lifecycle callbacks.
 */
public abstract class DownloadViewHolder {

    protected DownloadInfo downloadInfo;


    public void init(VqsAppInfo appinfo){
        try {
            // A stored record is reused only if both the app ID and the expected save path match.
            // If the query throws, the field keeps whatever value it already had.
            downloadInfo = DownloadManager.getInstance().getDbManager().selector(DownloadInfo.class)
                    .where("label", "=", appinfo.getAppID())
                    .and("fileSavePath","=", Constant.FILE_SAVE_PATH+appinfo.getAppID()+".apk")
                    .findFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (OtherUtils.isEmpty(downloadInfo))
        {
            // The new record starts in INIT. Unlike Appinfo2Downinfo, it sets no url, label, bid
            // or md5.
            downloadInfo=new DownloadInfo();
            downloadInfo.setPackagename(appinfo.getPackName());
            downloadInfo.setName(appinfo.getTitle());
            downloadInfo.setIcon(appinfo.getIcon());
            downloadInfo.setUrlarray(appinfo.getDownUrl_arr());
            downloadInfo.setStatevalue(DownloadState.INIT.value());
            downloadInfo.setPid(appinfo.getPid());
            downloadInfo.setPosid(appinfo.getPosid());
            if (OtherUtils.isNotEmpty(appinfo.getIsTencentApp())) {//是广点通的app
                downloadInfo.setIsTencentApp(appinfo.getIsTencentApp());
                downloadInfo.setApkId(appinfo.getApkid());
                downloadInfo.setChannelId(appinfo.getChannelId());
                downloadInfo.setDataAnalysisId(appinfo.getDataAnalysisId());
                downloadInfo.setSource(appinfo.getSource());
                downloadInfo.setVersionCode(appinfo.getVersionCode());
                downloadInfo.setRecommendId(appinfo.getRecommendId());
            }
        }
    }

    /**
     * Always builds a fresh copy in INIT state rather than keeping the passed object or its state.
     * Empty input leaves the current record untouched.
     */
    public void init(DownloadInfo appinfo){

        if (!OtherUtils.isEmpty(appinfo))
        {
            downloadInfo=new DownloadInfo();
            downloadInfo.setName(appinfo.getName());
            downloadInfo.setPackagename(appinfo.getPackagename());
            downloadInfo.setIcon(appinfo.getIcon());
            downloadInfo.setUrlarray(appinfo.getUrlarray());
            downloadInfo.setStatevalue(DownloadState.INIT.value());
            downloadInfo.setPid(appinfo.getPid());
            downloadInfo.setPosid(appinfo.getPosid());
            if (OtherUtils.isNotEmpty(appinfo.getIsTencentApp())) {
                downloadInfo.setIsTencentApp(appinfo.getIsTencentApp());
                downloadInfo.setApkId(appinfo.getApkId());
                downloadInfo.setChannelId(appinfo.getChannelId());
                downloadInfo.setDataAnalysisId(appinfo.getDataAnalysisId());
                downloadInfo.setSource(appinfo.getSource());
                downloadInfo.setVersionCode(appinfo.getVersionCode());
                downloadInfo.setRecommendId(appinfo.getRecommendId());
            }
        }
    }


    public final DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public void update(DownloadInfo downloadInfo) {
        // Stores the caller's object itself, so later changes to it by the caller show through
        // here.
        this.downloadInfo = downloadInfo;
    }

    public abstract void onWaiting();

    public abstract void onStarted();

    public abstract void onLoading(long total, long current);

    public abstract void onSuccess(File result);

    public abstract void onError(Throwable ex, boolean isOnCallback);

    public abstract void onCancelled(Callback.CancelledException cex);
}
