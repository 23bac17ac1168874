// Stand-in for the Baidu Mobads SDK (partner ad SDK, not available here): the splash ad shows
// no ad; it only tells the listener that no ad came, so the screen's own countdown carries on.
package com.baidu.mobads;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

/**
 * 开屏广告（替身）：不显示广告，直接回调 onAdFailed("no ad")。
 */
public class SplashAd {

    /** 广告类型 */
    public enum SplashType {
        REAL_TIME
    }

    public static void setAppSid(Context context, String appSid) {
        Log.i("SplashAd", "setAppSid " + appSid);
    }

    public SplashAd(Context context, ViewGroup adsParent, SplashAdListener listener,
                    String adPlaceId, boolean canClick, SplashType type) {
        Log.i("SplashAd", "no ad for place " + adPlaceId + " (" + type + ")");
        listener.onAdFailed("no ad");
    }
}
