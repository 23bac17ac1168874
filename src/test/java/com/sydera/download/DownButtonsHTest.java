/*
 * Robolectric tests for the manager-row, grid and prize grid buttons, each bound through its own
 * holder class. Each download test clicks, waits for the stored state to reach FINISHED, and
 * checks the InstallActivity hand-off and the report the stub server received. It then runs a stop
 * and a resume by setting the record's state by hand. The last test sets every state reflectively
 * on all four button kinds and compares labels.
 */
package com.sydera.download;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydera.download.horizontalgriddown.BaseDownloadHDGridViewHolder;
import com.sydera.download.horizontalgriddown.DownButtonHDownGrid;
import com.sydera.download.horizontalgriddown.PrizeDownButtonGrid;
import com.sydera.download.horizontalgriddown.PrizeDownloadHolder;
import com.sydera.download.horizontalviewdown.BaseDownloadHViewHolder;
import com.sydera.download.horizontalviewdown.DownButtonH;
import com.sydera.download.view.DownButton;
import com.sydera.iphoneassess.activity.InstallActivity;
import com.sydera.iphoneassess.adapter.DownManageAdapter;
import com.sydera.iphoneassess.entity.VqsAppInfo;
import com.sydera.iphoneassess.util.LoginUtils;
import com.sydera.iphoneassess.util.SharedPreferencesUtils;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/** The download-manager row, the grid button and the prize grid button; the label of every state on each kind. */
public class DownButtonsHTest extends DownloadTestCase {

    /** The download handed to InstallActivity (extra "d1") is the finished file of that app. */
    private void assertInstallStarted(String label) {
        Intent install = started();
        assertEquals(InstallActivity.class.getName(), install.getComponent().getClassName());
        // These buttons pass the download under extra d1, where the list-row button in
        // DownButtonTest uses d2.
        DownloadInfo d = (DownloadInfo) install.getSerializableExtra("d1");
        assertEquals(label, d.getLabel());
        assertTrue(new File(d.getFileSavePath()).isFile());
    }

    /** A click labels the stop (继续) and the resume (等待) at once, before the manager's callbacks. */
    private static void stopThenResume(DownloadInfo info, View button) {
        // Setting the state by hand gives the click a known starting point without waiting for a
        // real transfer.
        info.setStatevalue(DownloadState.STARTED.value());
        button.performClick();
        assertEquals("继续", texts(button).get(0));
        info.setStatevalue(DownloadState.STOPPED.value());
        button.performClick();
        assertEquals("等待", texts(button).get(0));
        // The resumed download must run through to FINISHED again.
        await(() -> info.getStatevalue() == DownloadState.FINISHED.value());
    }

    @Test
    public void managerRowDownloadsAndItsGridShowsEachAppsState() throws Throwable {
        // Nine catalogue apps back the eight grid cells; installing the second makes its cell read
        // 打开.
        List<VqsAppInfo> infos = catalogue().subList(0, 9);
        install(infos.get(1).getPackName());
        VqsAppInfo a = infos.get(2);
        a.setUs_page("down");
        a.setUs_position(5);
        // Page down with position 5 is reported as position=305 in the check below; platform 1
        // travels as platform=1.
        a.setUs_platFom("1");
        DownloadInfo info = DownloadUtils.Appinfo2Downinfo(a);
        DownButtonH button = new DownButtonH(activity);
        TextView current = new TextView(activity), speed = new TextView(activity);
        TextView[] grid = new TextView[8];
        for (int i = 0; i < 8; i++) {
            grid[i] = new TextView(activity);
        }
        // A one-element array lets the anonymous adapter count refreshes from inside the inner
        // class.
        int[] refreshed = {0};
        BaseDownloadHViewHolder holder = new BaseDownloadHViewHolder();
        // The adapter is a stub whose only job is to count notifyDataSetChanged calls made during
        // the download.
        holder.initBaseHolder(info, button, new ProgressBar(activity), current, speed, new View(activity), infos, grid,
                new DownManageAdapter() {
                    public int getCount() { return 0; }
                    public Object getItem(int i) { return null; }
                    public long getItemId(int i) { return i; }
                    public View getView(int i, View v, ViewGroup g) { return v; }
                    public void notifyDataSetChanged() { refreshed[0]++; }
                });
        assertEquals("下载 等待中", texts(button).get(0) + " " + speed.getText());
        button.setOnClick(info, holder);
        button.performClick();
        await(() -> state("1003") == DownloadState.FINISHED.value());
        assertEquals("[安装]", texts(button).toString());
        // The grid shows the first eight apps: index 1 is installed, index 2 is the one just
        // downloaded, and the rest have no record.
        assertEquals("[下载, 打开, 安装, 下载, 下载, 下载, 下载, 下载]", Arrays.toString(Arrays.stream(grid).map(TextView::getText).toArray()));
        // The holder refreshes the adapter at least once while the download runs.
        assertTrue(refreshed[0] > 0);
        assertInstallStarted("1003");
        await(() -> served("every_one_down_log", "chess", "position=305", "type=1", "platform=1"));
        stopThenResume(info, button);
        // a row with no download record offers the download
        DownButtonH none = new DownButtonH(activity);
        // A null DownloadInfo and a null adapter are accepted, and the button then offers 下载.
        new BaseDownloadHViewHolder().initBaseHolder(null, none, new ProgressBar(activity), current, speed, new View(activity), infos, grid, null);
        assertEquals("[下载]", texts(none).toString());
    }

    @Test
    public void gridButtonsDownloadThroughBothClickForms() throws Throwable {
        List<VqsAppInfo> apps = catalogue();
        // Apps at index 5 and 6 are the records 1006 and 1007 checked below.
        VqsAppInfo a = apps.get(5), b = apps.get(6);
        b.setUs_page("h5");
        b.setUs_position(2);
        b.setUs_platFom("1");
        DownButtonHDownGrid first = new DownButtonHDownGrid(activity), second = new DownButtonHDownGrid(activity);
        BaseDownloadHDGridViewHolder h1 = new BaseDownloadHDGridViewHolder(), h2 = new BaseDownloadHDGridViewHolder();
        h1.initBaseHolder(a, first);
        h2.initBaseHolder(b, second);
        first.setOnClick(a, h1, activity);
        // This click form takes an extra int, here 1; with page h5 and position 2 the report
        // expected below carries position=202.
        second.setOnClick(b, 1, h2, activity);
        // a size in KB is checked as 100M
        a.setShowFileSize("107.42KB");
        first.performClick();
        await(() -> state("1006") == DownloadState.FINISHED.value());
        second.performClick();
        await(() -> state("1007") == DownloadState.FINISHED.value());
        assertEquals("[安装][安装]", texts(first).toString() + texts(second));
        assertInstallStarted("1007");
        assertInstallStarted("1006");
        await(() -> served("every_one_down_log", "position=202", "org.appstub.sango", "type=1"));
        stopThenResume(DownloadManager.getDownloadInfo(a), first);
        stopThenResume(DownloadManager.getDownloadInfo(b), second);
    }

    @Test
    public void prizeButtonPostsThePrizeStartWhenBoundAndDownloads() throws Throwable {
        // Login finishes asynchronously; a non-empty crc preference shows it has stored its
        // values, uid among them.
        LoginUtils.Login(app);
        await(() -> !SharedPreferencesUtils.getStringDate("crc").isEmpty());
        VqsAppInfo a = app(1012);
        a.setShowFileSize("96.68KB");
        PrizeDownButtonGrid button = new PrizeDownButtonGrid(activity);
        PrizeDownloadHolder holder = new PrizeDownloadHolder();
        holder.initBaseHolder(a, button);
        // Binding alone sends the prize start: the activity/down_log report, with this user and an
        // error of 0 in the answer, is awaited before any click.
        button.setOnClick(a, holder, activity);
        String user = "userid=" + SharedPreferencesUtils.getStringDate("uid");
        await(() -> served("activity/down_log", "package=org.appstub.fly", user, "\"error\":0"));
        button.performClick();
        await(() -> "安装".equals(texts(button).get(0)));
        assertInstallStarted("1012");
        stopThenResume(DownloadManager.getDownloadInfo(a), button);
    }

    @Test
    public void everyButtonKindLabelsEachState() throws Exception {
        View[] buttons = {new DownButton(activity), new DownButtonH(activity), new DownButtonHDownGrid(activity),
                new PrizeDownButtonGrid(activity)};
        StringBuilder labels = new StringBuilder();
        for (View button : buttons) {
            for (DownloadState state : DownloadState.values()) {
                // setUpdateState is looked up by name on each concrete class, so the loop needs no
                // common type for the four buttons.
                button.getClass().getMethod("setUpdateState", int.class).invoke(button, state.value());
                // States run in declaration order, so each segment of the result lists the labels
                // of DownloadState.values() in turn.
                labels.append(texts(button).get(0));
            }
            labels.append('|');
        }
        // UPDATA is labelled by the list-row button alone; the others keep the label they had
        assertEquals("下载等待暂停安装继续重试打开更新|下载等待暂停安装继续重试打开打开|"
                + "下载等待暂停安装继续重试打开打开|下载等待暂停安装继续重试打开打开|", labels.toString());
    }
}
