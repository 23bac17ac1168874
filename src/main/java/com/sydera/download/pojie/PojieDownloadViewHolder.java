package com.sydera.download.pojie;

import com.sydera.download.view.BaseDownloadViewHolder;

/**
 * 破解游戏列表的下载 ViewHolder，与列表的 BaseDownloadViewHolder 相同
 */
public class PojieDownloadViewHolder extends BaseDownloadViewHolder {
}
