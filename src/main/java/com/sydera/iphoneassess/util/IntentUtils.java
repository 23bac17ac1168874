/*
 * Every overload ends in the four-argument goTo. goToAppContentPagerOrCompilationsPager picks the
 * target screen from the islink field.
 */
package com.sydera.iphoneassess.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sydera.iphoneassess.activity.AppContentPagerActivity;
import com.sydera.iphoneassess.entity.VqsAppInfo;
import com.sydera.iphoneassess.view.WebH5ViewActivity;

/**
 * 页面跳转。context 不是 Activity 时加 FLAG_ACTIVITY_NEW_TASK。
 */
public class IntentUtils {

    public static void goTo(Context context, Class<?> cls) {
        goTo(context, cls, null, 0);
    }

    public static void goTo(Context context, Class<?> cls, Bundle bundle) {
        goTo(context, cls, bundle, 0);
    }

    public static void goTo(Context context, Class<?> cls, Bundle bundle, int flags) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            // Android throws when an activity is started from a non-Activity context without this
            // flag, so it is forced here.
            flags |= Intent.FLAG_ACTIVITY_NEW_TASK;
        }
        // With flags 0 and an Activity context, this adds nothing.
        intent.addFlags(flags);
        context.startActivity(intent);
    }

    /**
     * islink 有值且不为 "0" 时打开网页 url，否则打开游戏详情页
     */
    public static void goToAppContentPagerOrCompilationsPager(VqsAppInfo app, Context context) {
        Bundle bundle = new Bundle();
        // The Bundle keys appId, packageName and url are the extras these two screens receive.
        if (OtherUtils.isEmpty(app.getIslink()) || "0".equals(app.getIslink())) {
            bundle.putString("appId", app.getAppID());
            bundle.putString("packageName", app.getPackName());
            goTo(context, AppContentPagerActivity.class, bundle);
        } else {
            bundle.putString("url", app.getUrl());
            goTo(context, WebH5ViewActivity.class, bundle);
        }
    }
}
