/*
 * Classifies the active connection as none, Wi-Fi or mobile from ConnectivityManager; isWifi just
 * compares that result.
 */
package com.sydera.iphoneassess.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetWorkUtils {

    public enum NetState {
        NET_NO, NET_WIFI, NET_MOBILE
    }

    /**
     * 当前网络：无网络、Wi-Fi 或移动网络
     */
    public static NetState isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetState.NET_NO;
        }
        // Every connected type other than Wi-Fi, Ethernet or VPN included, falls into NET_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetState.NET_WIFI : NetState.NET_MOBILE;
    }

    public static boolean isWifi(Context context) {
        return isConnected(context) == NetState.NET_WIFI;
    }
}
