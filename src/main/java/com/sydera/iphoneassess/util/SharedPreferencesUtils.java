/*
 * Every call fetches the same private preferences file, named by NAME, from the xUtils application
 * object.
 */
package com.sydera.iphoneassess.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.xutils.x;

/**
 * 应用配置的读写（一个 SharedPreferences 文件）。未设置时：字符串为 ""，long 为 0，boolean 为 false。
 */
public class SharedPreferencesUtils {

    private static final String NAME = "vqs_config";

    private static SharedPreferences getSp() {
        return x.app().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getStringDate(String key) {
        return getSp().getString(key, "");
    }

    public static void setStringDate(String key, String value) {
        // apply() writes to disk in the background, but the in-memory copy updates at once, so an
        // immediate get returns the new value.
        getSp().edit().putString(key, value).apply();
    }

    public static boolean getBooleanDate(String key) {
        // Reading a key that was stored with a different type throws ClassCastException instead of
        // returning the default.
        return getSp().getBoolean(key, false);
    }

    public static void setBooleanDate(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }

    public static long getLongDate(String key) {
        return getSp().getLong(key, 0);
    }

    public static void setLongDate(String key, long value) {
        getSp().edit().putLong(key, value).apply();
    }
}
