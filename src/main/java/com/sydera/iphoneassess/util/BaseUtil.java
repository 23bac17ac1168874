/*
 * Formats server timestamps given as text holding seconds.
 */
package com.sydera.iphoneassess.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式
 */
public class BaseUtil {

    /**
     * 服务器时间戳（unix 秒）转 "yyyy-MM-dd HH:mm"
     */
    public static String getFormatTime(String time) {
        // Created per call because SimpleDateFormat is not thread-safe. The output uses the
        // device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        // A null or non-numeric time throws NumberFormatException.
        return format.format(new Date(Long.parseLong(time) * 1000));
    }
}
