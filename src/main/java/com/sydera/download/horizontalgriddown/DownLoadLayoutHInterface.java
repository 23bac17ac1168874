package com.sydera.download.horizontalgriddown;

import android.app.Activity;

import com.sydera.iphoneassess.entity.VqsAppInfo;

/**
 * 横向格子的下载按钮
 */
public interface DownLoadLayoutHInterface {

    void setUpdateState(int downloadState);

    void setOnClick(VqsAppInfo appinfo, BaseDownloadHDGridViewHolder viewHolder, Activity activity);

    void setOnClick(VqsAppInfo appinfo, int position, BaseDownloadHDGridViewHolder viewHolder, Activity activity);
}
