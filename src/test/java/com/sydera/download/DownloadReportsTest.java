/*
 * Checks what the download code reports around a download and its install. A catalogue app is
 * downloaded through DownloadService and then announced by a PACKAGE_ADDED broadcast; it must move
 * to INSTALLED and add records to APISDK's stats list, to WDJmanager and to the stub server's log.
 * DownloadUtils' conversion, mirror choice and service check are tested directly. Every
 * TencentUtil post is compared with an exact record string.
 */
package com.sydera.download;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sydera.iphoneassess.entity.VqsAppInfo;
import com.sydera.iphoneassess.tencent.TencentInfo;
import com.sydera.iphoneassess.tencent.TencentUtil;
import com.tencent.assistant.supersdk.APISDK;
import com.wdj.ad.WDJmanager;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The installed-package receiver, DownloadUtils and the Tencent partner records. */
public class DownloadReportsTest extends DownloadTestCase {

    /**
     * Read from the APISDK singleton. Tests clear it before a scenario, so their assertions can
     * index the records from 0.
     */
    private final List<String> records = APISDK.getInstance().getStManager().records();

    @Test
    public void packageAddedMarksTheDownloadInstalledAndSendsTheReports() throws Throwable {
        VqsAppInfo a = app(1009);
        // Flagging app 1009 with a recommend id makes the download and the install each add a
        // record that starts with its type and r9. apkid and md5Wan feed the WDJmanager entry
        // checked below as package:md5.
        a.setIsTencentApp("1");
        a.setRecommendId("r9");
        a.setApkid("wandou");
        a.setMd5Wan("md5-9");
        records.clear();
        DownloadService.getDownloadManager().DownloadVqsInfo(a, null);
        // The download runs against the stub server and finishes through main-looper work, so
        // await drives it until the stored state is FINISHED. The first record is type 2, the same
        // prefix downStart writes.
        await(() -> state("1009") == DownloadState.FINISHED.value());
        assertTrue(records.get(0).startsWith("2:r9|"));
        // A package with no download behind it adds no record and causes no server request. It
        // only leaves a log line that starts with its name.
        broadcastInstalled("org.appstub.unknown");
        assertEquals(1, records.size());
        // The matching package moves the download to INSTALLED and adds a type 4 record, the
        // prefix installFinish writes.
        broadcastInstalled(a.getPackName());
        assertEquals(DownloadState.INSTALLED.value(), state("1009"));
        assertTrue(records.get(1).startsWith("4:r9|"));
        assertTrue(WDJmanager.getInstance().sent().contains("org.appstub.mahjong:md5-9"));
        // Both server requests arrive asynchronously, so await waits until each shows in this
        // test's part of the log.
        await(() -> served("installlog", "package=org.appstub.mahjong") && served("every_one_down_log", "mahjong", "type=2"));
        assertFalse(served("org.appstub.unknown"));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("org.appstub.unknown")));
    }

    @Test
    public void downloadUtilsBuildsTheRecordPicksMirrorsAndSeesTheService() throws Throwable {
        VqsAppInfo a = app(1008);
        DownloadInfo d = DownloadUtils.Appinfo2Downinfo(a);
        // Concatenating the fields checks them all in one comparison. The label is the app id as
        // text, so "1008" runs straight into the package name.
        assertEquals(a.getTitle() + a.getIcon() + a.getDownUrl() + "1008org.appstub.fishing" + a.getDownUrl_arr(),
                d.getName() + d.getIcon() + d.getUrl() + d.getLabel() + d.getPackagename() + d.getUrlarray());
        assertNull(d.getSource());
        // Once the app is flagged and has a source and apkid, each conversion copies all three,
        // giving "1", "s" and "k".
        a.setIsTencentApp("1");
        a.setSource("s");
        a.setApkid("k");
        assertEquals("1sk", DownloadUtils.Appinfo2Downinfo(a).getIsTencentApp() + DownloadUtils.Appinfo2Downinfo(a).getSource()
                + DownloadUtils.Appinfo2Downinfo(a).getApkId());

        assertTrue(DownloadUtils.is360Url("http://yunpan.cn/x.apk"));
        assertFalse(DownloadUtils.is360Url(a.getDownUrl()));
        // getURL picks entry n of the mirror array. Index 0 is the old path, index 1 equals the
        // main download url, and index 2 lies past the end and gives null.
        assertTrue(DownloadUtils.getURL(a.getDownUrl_arr(), 0).endsWith("/down/old/org.appstub.fishing.apk"));
        assertEquals(a.getDownUrl(), DownloadUtils.getURL(a.getDownUrl_arr(), 1));
        assertNull(DownloadUtils.getURL(a.getDownUrl_arr(), 2));

        // isServiceRunning reads ActivityManager's running services. The first getDownloadManager
        // call starts DownloadService, but it is only reported as running once the shadow is
        // handed a matching RunningServiceInfo.
        assertFalse(DownloadUtils.isServiceRunning(app));
        DownloadService.getDownloadManager();
        assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, DownloadService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        assertTrue(DownloadUtils.isServiceRunning(app));
    }

    @Test
    public void tencentRecordsAreBuiltFieldByField() {
        // One JSON object is parsed into all three types, so every post reads the same values. The
        // unquoted keys and single-quoted values are accepted by fastjson.
        String json = "{recommendId:'r',appId:'7',label:'7',packName:'p',packageName:'p',versionCode:'v',channelId:'c',"
                + "apkId:'k',source:'s',dataAnalysisId:'d',fileLength:9,url:'u'}";
        VqsAppInfo app = JSON.parseObject(json, VqsAppInfo.class);
        DownloadInfo down = JSON.parseObject(json, DownloadInfo.class);
        records.clear();
        TencentUtil.pageShowPost();
        TencentUtil.pageClickPost(app);
        TencentUtil.listBtnClickPost(app);
        TencentUtil.listAppPost(JSON.parseObject(json, TencentInfo.class));
        TencentUtil.detailAppPost(app);
        TencentUtil.downStart(down);
        TencentUtil.downFinish(down, 1500);
        TencentUtil.installStart(app);
        TencentUtil.installFinish(down);
        // Every record after the first shares this head. Any run of nine or more digits between
        // bars is replaced with T before comparing, so the expected text can write T in that slot.
        // The prefix is 0 for page, list and detail posts, 1 for clicks, 2 for downStart, 3 for
        // downFinish (carrying 1500, fileLength 9 and url u), 8 for installStart and 4 for
        // installFinish.
        String head = "r|T|7|p|800700||v|c|0|k|";
        assertEquals(String.join("\n", "0:|T|||800700||||0|||||0||||||",
                "1:" + head + "200|s|||||||||d|",
                "1:" + head + "900|s|||||||||d|",
                "0:" + head + "s|||1|||||d|",
                "0:" + head + "s|||1||||||d",
                "2:" + head + "|2|||||||||||s||||d|",
                "3:" + head + "|2|1500|9|u|||||||||||s||||d|",
                "8:" + head + "|0|||||||||||s||||d|",
                "4:" + head + "|0|||||||||||s||||d|"),
                String.join("\n", records).replaceAll("\\|\\d{9,}\\|", "|T|"));
    }
}
