package com.sydera.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.xutils.x;

/**
 * 下载服务：让进程在后台下载时保持运行，下载本身由 DownloadManager 管理
 */
public class DownloadService extends Service {

    /**
     * 服务没在运行时先启动它，再返回下载管理器
     */
    public static DownloadManager getDownloadManager() {
        if (!DownloadUtils.isServiceRunning(x.app())) {
            x.app().startService(new Intent(x.app(), DownloadService.class));
        }
        return DownloadManager.getInstance();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
