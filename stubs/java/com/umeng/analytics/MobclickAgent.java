// Stand-in for the Umeng analytics SDK (partner SDK, not available here): events and page
// resume/pause are only written to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * 友盟统计（替身）：只写日志。
 */
public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "onEvent " + eventId);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context.getClass().getSimpleName());
    }
}
