package com.sydera.download.horizontalviewdown;

import com.sydera.download.DownloadInfo;

/**
 * 下载管理行的按钮
 */
public interface DownLoadLayoutHInterface {

    void setUpdateState(int newState);

    void setOnClick(DownloadInfo info, BaseDownloadHViewHolder viewHolder);
}
