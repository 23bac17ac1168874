package com.sydera.iphoneassess;

import android.content.Intent;
import android.net.VpnService;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;

/**
 * 安装期间的 VPN：接管设备的全部流量并丢弃，一小段时间后关闭并停止自己
 */
public class MyVpnService extends VpnService implements Runnable {

    /** VPN 保持的时间（毫秒） */
    private static final long HOLD_TIME = 10 * 1000;

    private Thread thread;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (thread == null) {
            thread = new Thread(this, "MyVpnService");
            thread.start();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void run() {
        ParcelFileDescriptor vpn = null;
        try {
            Builder builder = new Builder()
                    .setSession("install")
                    .addAddress("10.0.0.2", 32)
                    .addRoute("0.0.0.0", 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setBlocking(false);
            }
            vpn = builder.establish();
            if (vpn != null) {
                FileInputStream in = new FileInputStream(vpn.getFileDescriptor());
                byte[] packet = new byte[32767];
                long end = System.currentTimeMillis() + HOLD_TIME;
                while (System.currentTimeMillis() < end) {
                    // 读出的包直接丢弃
                    if (in.read(packet) <= 0) {
                        Thread.sleep(100);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (vpn != null) {
                    vpn.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            thread = null;
            stopSelf();
        }
    }
}
