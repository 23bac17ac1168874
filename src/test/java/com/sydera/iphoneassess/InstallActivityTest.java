/*
 * Drives InstallActivity the way AppUtils starts it. installApp or installApps queues the start
 * intent, and the test builds that intent into a live activity. Three paths are covered: the VPN
 * consent request before MyVpnService and the package installer start, unpacking a .vqs zip into
 * its apk plus Android/obb and Android/data files, and comparing signatures with an installed
 * package, which can end in an uninstall dialog. ShadowVpnService.setPrepareResult sets what
 * VpnService.prepare returns; null means no consent is needed.
 */
package com.sydera.iphoneassess;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;

import com.sydera.download.DownloadInfo;
import com.sydera.iphoneassess.activity.InstallActivity;
import com.sydera.iphoneassess.constant.Constant;
import com.sydera.iphoneassess.util.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowVpnService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: InstallActivity as AppUtils starts it - VPN, installer hand-off, .vqs unzip, signature check. */
public class InstallActivityTest extends AppTestCase {

    /**
     * Shadow of the test's Application. Starts made by AppUtils and by InstallActivity all land in
     * its started-activity and started-service queues.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    /** Hands the download to InstallActivity through AppUtils and starts the screen it asked for. */
    private ActivityController<InstallActivity> start(String pkg, String path, boolean d1) {
        DownloadInfo info = new DownloadInfo();
        info.setPackagename(pkg);
        // The label and the package are both pkg. fileSavePath is the file InstallActivity works
        // on.
        info.setLabel(pkg);
        info.setFileSavePath(path);
        if (d1) {
            AppUtils.installApp(info);
        } else {
            AppUtils.installApps(info);
        }
        // Taking AppUtils' intent off the queue and building it with setup() runs onCreate,
        // onStart and onResume. Whatever the activity starts next is then the next queue entry.
        return Robolectric.buildActivity(InstallActivity.class, app.getNextStartedActivity()).setup();
    }

    /**
     * Writes a zip under FILE_SAVE_PATH in which each entry holds its own name as bytes, so an
     * extracted file can be checked by reading that name back. With no entries it is still a
     * valid, empty archive.
     */
    private static String file(String name, String... entries) throws Exception {
        File f = new File(Constant.FILE_SAVE_PATH, name);
        f.getParentFile().mkdirs();
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
            for (String e : entries) {
                z.putNextEntry(new ZipEntry(e));
                z.write(e.getBytes());
            }
        }
        return f.getPath();
    }

    @Test
    public void asksVpnConsentThenStartsVpnAndInstaller() throws Exception {
        // When prepare returns a consent intent, that exact intent must be started first and no
        // service yet. Only after RESULT_OK comes back does the activity start MyVpnService and
        // then an ACTION_VIEW intent for the apk with the package-archive type.
        Intent consent = new Intent("android.net.vpn.CONSENT");
        ShadowVpnService.setPrepareResult(consent);
        String apk = file("org.appstub.chess.apk");
        ActivityController<InstallActivity> c = start("org.appstub.chess", apk, true);
        Intent asked = app.getNextStartedActivity();
        assertSame(consent, asked);
        assertNull(app.getNextStartedService());
        shadowOf(c.get()).receiveResult(asked, Activity.RESULT_OK, null);
        assertEquals(MyVpnService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        Intent install = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(new File(apk)), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void vqsPackUnzipsApkAndDataKeepsEntriesInsideFolder() throws Exception {
        // A null prepare result skips consent, so the activity goes straight to unpacking.
        ShadowVpnService.setPrepareResult(null);
        // The entries are the apk, an obb file, a data file, and a name that climbs two folders
        // up.
        String pack = file("org.appstub.racing.vqs", "org.appstub.racing.apk",
                "Android/obb/org.appstub.racing/main.obb", "Android/data/org.appstub.racing/d.dat", "../../evil.dat");
        start("org.appstub.racing", pack, false);
        // The test waits on the queue because the installer intent only appears once unpacking has
        // finished.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return app.peekNextStartedActivity() != null;
            }
        });
        // The apk is written to VQS/DOWN under the save path, and the obb and data entries keep
        // their relative paths under it. The climbing entry must not appear two levels above the
        // save folder.
        File apk = new File(Constant.FILE_SAVE_PATH + "/VQS/DOWN/org.appstub.racing.apk");
        assertEquals(Uri.fromFile(apk), app.getNextStartedActivity().getData());
        assertEquals("org.appstub.racing.apk", read(apk));
        assertEquals("Android/obb/org.appstub.racing/main.obb",
                read(new File(Constant.FILE_SAVE_PATH, "Android/obb/org.appstub.racing/main.obb")));
        assertTrue(new File(Constant.FILE_SAVE_PATH, "Android/data/org.appstub.racing/d.dat").exists());
        assertFalse(new File(new File(Constant.FILE_SAVE_PATH).getParentFile().getParentFile(), "evil.dat").exists());
    }

    private static String read(File f) throws Exception {
        return new String(java.nio.file.Files.readAllBytes(f.toPath()));
    }

    /** The installed app's and the package's signature, as the platform's public parser reads it. */
    private static String signed(String apk, String installedSignature, String apkSignature) {
        // Registers an installed package with one signature and an archive parse result for the
        // apk path with another. The activity's comparison therefore sees exactly these two. The
        // package name is always org.appstub.tankwar.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo installed = new PackageInfo(), archive = new PackageInfo();
        installed.packageName = archive.packageName = "org.appstub.tankwar";
        installed.signatures = new Signature[]{new Signature(installedSignature)};
        archive.signatures = new Signature[]{new Signature(apkSignature)};
        pm.installPackage(installed);
        pm.setPackageArchiveInfo(apk, archive);
        return apk;
    }

    @Test
    public void installedAppWithOtherSignatureGetsUninstallDialog() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        String apk = file("org.appstub.tankwar.apk");
        // With matching signatures the installer is started with the apk. With different ones, no
        // activity starts and an AlertDialog asks to uninstall first. Its positive button, once
        // advance(0) runs the posted work, starts ACTION_DELETE for package:org.appstub.tankwar.
        start("org.appstub.tankwar", signed(apk, "0a0b", "0a0b"), false);
        assertEquals(Uri.fromFile(new File(apk)), app.getNextStartedActivity().getData());
        start("org.appstub.tankwar", signed(apk, "0a0b", "0c0d"), false);
        assertNull(app.getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("安装该软件需要先卸载原有的软件", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        advance(0);
        Intent delete = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:org.appstub.tankwar", delete.getDataString());
    }
}
