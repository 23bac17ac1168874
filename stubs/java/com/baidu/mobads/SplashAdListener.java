// Stand-in for the Baidu Mobads SDK (partner ad SDK, not available here): the splash ad's
// listener interface, called by the stand-in SplashAd.
package com.baidu.mobads;

/**
 * 开屏广告回调
 */
public interface SplashAdListener {

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdPresent();

    void onAdClick();
}
