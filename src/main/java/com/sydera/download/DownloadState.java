package com.sydera.download;

/**
 * 下载状态，数值存入数据库（BaseDownloadHViewHolder.setGridButtonText 按这些数值显示文字）
 */
public enum DownloadState {
    INIT(0), WAITING(1), STARTED(2), FINISHED(3), STOPPED(4), ERROR(5), INSTALLED(6), UPDATA(7);

    private final int value;

    DownloadState(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * 未知的数值当作 INIT
     */
    public static DownloadState valueOf(int value) {
        for (DownloadState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return INIT;
    }
}
