/*
 * Turns byte counts and large counts into short display text, converts dp to pixels, and offers an
 * unchecked generic cast.
 */
package com.sydera.iphoneassess.util;

import android.content.Context;

import java.text.DecimalFormat;

/**
 * 单位与类型转换
 */
public class ConvertUtils {

    /**
     * 字节数转文本，如 512 -> "512B"，1572864 -> "1.5MB"
     */
    public static String ByteToBig(long size) {
        DecimalFormat df = new DecimalFormat("0.0");
        // Each branch divides by its own unit. 1536 gives 1.5KB, 1023 stays 1023B and 1024 becomes
        // 1.0KB. DecimalFormat uses the default locale's decimal mark.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * 次数转文本，如 9999 -> "9999"，12345 -> "1.2万"，123456789 -> "1.2亿"
     */
    public static String numToString(long num) {
        DecimalFormat df = new DecimalFormat("0.0");
        if (num < 10000) {
            return String.valueOf(num);
        } else if (num < 100000000) {
            // 15000 / 10000.0 = 1.5, which is shown as 1.5万.
            return df.format(num / 10000.0) + "万";
        }
        return df.format(num / 100000000.0) + "亿";
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 3 dp at
        // density 1.5 is 4.5 + 0.5 = 5, giving 5 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    @SuppressWarnings("unchecked")
    public static <T> T convertObject(Object obj) {
        // The cast is unchecked, so a wrong type fails with ClassCastException where the result is
        // used, not inside this method.
        return (T) obj;
    }
}
