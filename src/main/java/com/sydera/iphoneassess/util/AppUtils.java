/*
 * Wraps PackageManager lookups, app launching, the hand-off of a DownloadInfo to InstallActivity,
 * and Base64 text encoding. Nothing is installed here: install puts the DownloadInfo into an
 * Intent under "d1" or "d2" and starts InstallActivity, which reads that key. Methods without a
 * Context argument use x.app() both for the package manager and for startActivity.
 */
package com.sydera.iphoneassess.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;

import com.sydera.download.DownloadInfo;
import com.sydera.iphoneassess.activity.InstallActivity;

import java.util.List;

import org.xutils.x;

/**
 * 应用相关：是否安装、打开、交给 InstallActivity 安装、设备值编码
 */
public class AppUtils {

    public static boolean isPkgInstalled(String packageName, Context context) {
        return isAppInstall(context.getPackageManager(), packageName);
    }

    public static boolean isAppInstall(PackageManager pm, String packageName) {
        return queryPackageInfo(pm, packageName) != null;
    }

    /** 已安装应用的信息，未安装返回 null */
    public static PackageInfo queryPackageInfo(PackageManager pm, String packageName) {
        // Any failure, including the lookup exception for an unknown package, becomes null, which
        // isAppInstall reads as not installed.
        try {
            return pm.getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** 本机安装的全部应用 */
    public static List<PackageInfo> queryAllListUserApp(Context context) {
        // Flags 0 loads no extra details. The list is not filtered, so system packages are
        // included as well.
        return context.getPackageManager().getInstalledPackages(0);
    }

    /** 打开应用 */
    public static void startAPP(String packageName) {
        Intent intent = x.app().getPackageManager().getLaunchIntentForPackage(packageName);
        // A package with no launch intent, because it is not installed or has no launcher
        // activity, leads to no action and no error.
        if (intent != null) {
            // Needed because the start comes from x.app() rather than an Activity. install adds it
            // for the same reason.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            x.app().startActivity(intent);
        }
    }

    /** 交给 InstallActivity 安装（extra "d1"） */
    public static void installApp(DownloadInfo info) {
        install("d1", info);
    }

    /** 交给 InstallActivity 安装（extra "d2"，已安装时先比对签名） */
    public static void installApps(DownloadInfo info) {
        install("d2", info);
    }

    private static void install(String key, DownloadInfo info) {
        Intent intent = new Intent(x.app(), InstallActivity.class);
        intent.putExtra(key, info);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        x.app().startActivity(intent);
    }

    /** 设备值编码后发给服务器（Base64，不是加密） */
    public static String encryptData(String data) {
        // getBytes uses the platform default charset, and NO_WRAP keeps the output on one line.
        // For example, "abc" gives "YWJj".
        return Base64.encodeToString(data.getBytes(), Base64.NO_WRAP);
    }

    /** 再编码一次，适合放进地址（URL 安全的 Base64） */
    public static String encrypt(String data) {
        // URL_SAFE writes - and _ instead of + and /, so the result can go in a query string
        // without escaping.
        return Base64.encodeToString(data.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /** 设备品牌 */
    public static String getBrand() {
        return Build.BRAND;
    }
}
