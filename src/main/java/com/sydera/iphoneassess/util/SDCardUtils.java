/*
 * Compares free space on external storage, floored to whole megabytes, with a threshold in MB.
 */
package com.sydera.iphoneassess.util;

import android.os.Environment;

/**
 * 外部存储剩余空间判断
 */
public class SDCardUtils {

    /** 剩余空间小于 size MB（严重不足） */
    public static boolean isSDFreeSizeSS(int size) {
        return getFreeMB() < size;
    }

    /** 剩余空间小于 size 的两倍 MB（不足） */
    public static boolean isSDFreeSizeS(int size) {
        // 2L does the doubling in long, so a size near Integer.MAX_VALUE cannot overflow.
        return getFreeMB() < 2L * size;
    }

    private static long getFreeMB() {
        return Environment.getExternalStorageDirectory().getFreeSpace() / (1024 * 1024);
    }
}
