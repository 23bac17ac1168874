package com.sydera.download.horizontalgriddown;

import android.app.Activity;

import com.sydera.iphoneassess.entity.VqsAppInfo;

/**
 * 奖品格子的下载按钮
 */
public interface PrizeDownLoadLayoutInterface {

    void setUpdateState(int downloadState);

    void setOnClick(VqsAppInfo appinfo, PrizeDownloadHolder viewHolder, Activity activity);
}
