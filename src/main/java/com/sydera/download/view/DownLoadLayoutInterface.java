package com.sydera.download.view;

import android.app.Activity;

import com.sydera.iphoneassess.entity.VqsAppInfo;

/**
 * 列表下载按钮
 */
public interface DownLoadLayoutInterface {

    void setUpdateState(int downloadState);

    void setOnClick(VqsAppInfo appinfo, BaseDownloadViewHolder viewHolder, Activity activity);
}
