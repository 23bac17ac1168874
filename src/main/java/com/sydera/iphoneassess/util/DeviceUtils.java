/*
 * Collects device identifiers for LoginUtils, which joins the two values. getDeviceIMEI falls back
 * step by step and ends with a generated id. getDeviceMac returns the address text or an empty
 * string, never null.
 */
package com.sydera.iphoneassess.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * 设备信息。系统不给 IMEI 时，用 ANDROID_ID，再不行用本次安装生成并保存的 id，保证同一安装内不变。
 */
public class DeviceUtils {

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceIMEI(Context context) {
        String imei = null;
        try {
            // A missing permission or a platform that refuses the call throws here. The catch
            // leaves imei null, so the next fallback runs.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
        } catch (Exception e) {
            // Android 10 起普通应用拿不到 IMEI
        }
        if (OtherUtils.isEmpty(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (OtherUtils.isEmpty(imei)) {
            // The generated id is stored under "device_id" on first use and read back afterwards.
            // Every later call in the same install therefore returns the same 32-character hex
            // string.
            imei = SharedPreferencesUtils.getStringDate("device_id");
            if (OtherUtils.isEmpty(imei)) {
                imei = UUID.randomUUID().toString().replace("-", "");
                SharedPreferencesUtils.setStringDate("device_id", imei);
            }
        }
        return imei;
    }

    /**
     * Wi-Fi MAC 地址；Android 6 起系统固定返回 02:00:00:00:00:00，拿不到时为 ""
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceMac(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            // The info object and the address are both checked because either can be null. Any
            // exception is printed, and the method falls through to "".
            if (info != null && info.getMacAddress() != null) {
                return info.getMacAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }
}
