/*
 * Robolectric tests that inflate a search result row, bind an app record through SearchType1Holder
 * and drive its download button with clicks. They then read the label, size and speed texts while
 * a local stub server serves the files. The socket helpers at the end slow a transfer enough to
 * stop it midway.
 */
package com.sydera.download;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.activity.InstallActivity;
import com.sydera.iphoneassess.adapter.holder.SearchType1Holder;
import com.sydera.iphoneassess.constant.Constant;
import com.sydera.iphoneassess.entity.VqsAppInfo;
import com.sydera.iphoneassess.mobilephoneclears.MobilePhoneCacheClearActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The list-row button (DownButton + BaseDownloadViewHolder) in SearchType1Holder's vqs_gameapp_item row,
 * and the download state machine behind it: stop/resume, retry, mirror fall-over, INSTALLED.
 */
public class DownButtonTest extends DownloadTestCase {

    /**
     * The row bound last; label and click read it, so every test binds before either.
     */
    private View row;

    private void bind(VqsAppInfo a) {
        // Inflated without a parent and never attached to a window, yet performClick still reaches
        // its listener.
        row = LayoutInflater.from(activity).inflate(R.layout.vqs_gameapp_item, null);
        new SearchType1Holder(activity, row).update(a, activity);
    }

    private String label() {
        return text(row, R.id.home_item_StateTextTv_and_Progress);
    }

    private void click() {
        row.findViewById(R.id.downbutton).performClick();
        advance(0);
    }

    private static AlertDialog dialog(String message) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(d).getMessage());
        return d;
    }

    @Test
    public void wifiClickDownloadsAndHandsTheFileToInstallActivity() throws Throwable {
        bind(app(1001));
        assertEquals("下载", label());
        List<String> labels = record((TextView) row.findViewById(R.id.home_item_StateTextTv_and_Progress));
        List<String> sizes = record((TextView) row.findViewById(R.id.home_item_appsss));
        List<String> speeds = record((TextView) row.findViewById(R.id.home_item_appss));
        click();
        await(() -> "安装".equals(label()));
        // Repeated progress updates collapse to a single 暂停, the label shown while downloading.
        assertEquals("[等待, 暂停, 安装]", labels.stream().distinct().toList().toString());
        // 182000 bytes / 1024 is 177.73, so done and total both read 177.7KB at the end.
        assertTrue(sizes.contains("177.7KB/177.7KB"));
        assertEquals("等待中", speeds.get(0));
        File file = new File(Constant.FILE_SAVE_PATH + "1001.apk");
        assertEquals(182000, file.length());
        Intent install = started();
        assertEquals(InstallActivity.class.getName(), install.getComponent().getClassName());
        // The finished path reaches InstallActivity inside the serialized DownloadInfo under extra
        // d2.
        assertEquals(file.getPath(), ((DownloadInfo) install.getSerializableExtra("d2")).getFileSavePath());
        // Both reports about the app must reach the stub server, and they may come after the label
        // changes, hence the wait.
        await(() -> served("add_amount", "tankwar") && served("downlog", "tankwar"));
    }

    @Test
    public void mobileDataAsksFirstAndLowSpaceOffersTheCleaner() throws Throwable {
        VqsAppInfo a = app(1003);
        network(ConnectivityManager.TYPE_MOBILE);
        bind(a);
        click();
        AlertDialog d = dialog("当前不是WiFi网络，下载《中国象棋》会消耗手机流量，确定下载吗？");
        // On mobile data the click only asks; until the dialog is confirmed no download record
        // exists.
        assertNull(DownloadManager.getDownloadInfo(a));
        // The size becomes two thirds of free MB: with 3000 MB free it is 2000M. That fits, but
        // free space is under twice the size, so a warning with 继续下载 appears instead of a refusal.
        a.setFileSize((Environment.getExternalStorageDirectory().getFreeSpace() >> 20) * 2 / 3 + "M");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        advance(0);
        d = dialog("手机存储空间不足，下载《中国象棋》可能失败，建议先清理空间。");
        assertEquals("继续下载", d.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> state("1003") == DownloadState.FINISHED.value());

        network(ConnectivityManager.TYPE_WIFI);
        VqsAppInfo b = app(1004);
        b.setFileSize("99999999M");
        bind(b);
        click();
        d = dialog("手机存储空间不足，无法下载《城市酷跑》，请先清理空间。");
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        advance(0);
        assertEquals(MobilePhoneCacheClearActivity.class.getName(), started().getComponent().getClassName());
        assertNull(DownloadManager.getDownloadInfo(b));
    }

    @Test
    public void stopKeepsThePartAndResumeContinuesTheSameFile() throws Throwable {
        bind(app(1013));
        List<String> labels = record((TextView) row.findViewById(R.id.home_item_StateTextTv_and_Progress));
        // Requests now pass through the throttling relay, so the download is still running when
        // the stop click lands.
        ServerSocket relay = slowProxy();
        try {
            click();
            await(() -> text(row, R.id.home_item_appss).endsWith("/秒"));
            // 290000 / 1024 is 283.20, so the total reads 283.2KB while the done part grows.
            assertTrue(text(row, R.id.home_item_appsss).endsWith("/283.2KB"));
            labels.clear();
            click();
            // the click labels the stop at once, before the manager's callback
            assertEquals("继续", labels.get(0));
            await(() -> state("1013") == DownloadState.STOPPED.value());
            assertEquals("继续", label());
        } finally {
            relay.close();
            pointAppAtStubServer();
        }
        long part = new File(Constant.FILE_SAVE_PATH + "1013.apk.tmp").length();
        // The part holds more than the 512 bytes rechecked on resume but less than the 290000-byte
        // file.
        assertTrue(part > 512 && part < 290000);
        labels.clear();
        click();
        assertEquals("等待", labels.get(0));
        await(() -> "安装".equals(label()));
        assertEquals(290000, new File(Constant.FILE_SAVE_PATH + "1013.apk").length());
        // xUtils resumes 512 bytes before the end of the part, to check it
        assertTrue(served("legend.apk -> 206 bytes " + (part - 512) + "-289999/290000"));
    }

    @Test
    public void retryAfterErrorStartsAgainFromTheFirstMirrorAndFallsOver() throws Throwable {
        bind(app(1008));
        // Closing the socket leaves a free local port with no listener; used as proxy port, it
        // makes every request fail.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        click();
        await(() -> "重试".equals(label()));
        assertEquals(1, DownloadManager.getDownloadInfos("1008").getDownloadNO());
        pointAppAtStubServer();
        click();
        await(() -> "安装".equals(label()));
        // The first address answers 404, so finishing proves the retry moved past it to another
        // address.
        assertTrue(served("/down/old/org.appstub.fishing.apk -> 404"));
        assertEquals(1, DownloadManager.getDownloadInfos("1008").getDownloadNO());
        assertEquals(88000, new File(Constant.FILE_SAVE_PATH + "1008.apk").length());
    }

    @Test
    public void installedBroadcastMakesTheButtonOpenTheApp() throws Throwable {
        VqsAppInfo a = app(1011);
        a.setFileSize("46.88KB");
        bind(a);
        click();
        await(() -> "安装".equals(label()));
        started();
        install(a.getPackName());
        // The installed broadcast alone moves the record to INSTALLED, with no click.
        broadcastInstalled(a.getPackName());
        assertEquals(DownloadState.INSTALLED.value(), state("1011"));
        click();
        // In INSTALLED state the click launches the app, so the started intent targets its
        // package.
        assertEquals(a.getPackName(), started().getComponent().getPackageName());
        bind(a);
        assertEquals("打开", label());
    }

    @Test
    public void installedAppShowsUpdateOnlyForANewerVersionName() throws Throwable {
        VqsAppInfo a = app(1012);
        install(a.getPackName());
        a.setNewVersion("2.0");
        bind(a);
        // Both labels come from the same installed package, so only newVersion decides between 更新
        // and 打开.
        assertEquals("更新", label());
        a.setNewVersion("1.0");
        bind(a);
        assertEquals("打开", label());
        // a size in KB is checked as 100M and the update downloads
        a.setNewVersion("2.0");
        a.setFileSize("96.68KB");
        bind(a);
        click();
        await(() -> state("1012") == DownloadState.FINISHED.value());
    }

    /** A proxy before the stub server that passes the answers on slowly (4 KB each 20 ms). */
    private static ServerSocket slowProxy() throws Exception {
        ServerSocket relay = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try {
                // Each accepted client gets its own connection to the stub server and two pump
                // threads. At one 4096-byte read per 20 ms the answer flows at about 200 KB/s, so
                // 290000 bytes take over a second.
                while (true) {
                    Socket in = relay.accept(), out = new Socket(InetAddress.getLoopbackAddress(), server.port());
                    pipe(in, out, 0);
                    pipe(out, in, 20);
                }
            } catch (Exception closed) {
                // relay closed
            }
        }).start();
        System.setProperty("http.proxyPort", String.valueOf(relay.getLocalPort()));
        return relay;
    }

    private static void pipe(Socket from, Socket to, int pause) {
        Thread t = new Thread(() -> {
            byte[] b = new byte[4096];
            try (InputStream in = from.getInputStream(); OutputStream out = to.getOutputStream()) {
                // The pause runs after each write, in the loop update. A read of 0 or end of
                // stream ends the loop, and closing the streams closes both sockets.
                for (int n; (n = in.read(b)) > 0; Thread.sleep(pause)) {
                    out.write(b, 0, n);
                }
            } catch (Exception e) {
                // either side closed
            }
        });
        // Daemon pumps cannot keep the test JVM alive if a socket never closes.
        t.setDaemon(true);
        t.start();
    }
}
