package com.sydera.iphoneassess.app;

import android.app.Application;

import org.xutils.x;

/**
 * 应用入口：初始化 xUtils，之后各处可用 x.app()、x.http() 等。
 */
public class VqsApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
    }

    /**
     * 屏幕宽度（像素）
     */
    public static int getWindowWidth() {
        return x.app().getResources().getDisplayMetrics().widthPixels;
    }
}
