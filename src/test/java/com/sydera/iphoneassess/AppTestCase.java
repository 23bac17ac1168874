/*
 * Base for every Robolectric test here. Before each test it gives xUtils the current Application
 * and starts the stub AppCenterServer once per JVM. It then routes plain HTTP to that server
 * through the JVM proxy properties, and the https base through Constant.BASE_URL2. After each test
 * it drops the download manager's database and singleton and empties the download folder. Static
 * helpers drive the main looper: await polls a condition while idling, advance moves the clock,
 * and texts and installLabelled read views and register packages.
 */
package com.sydera.iphoneassess;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydera.download.DownloadManager;
import com.sydera.iphoneassess.constant.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import appcenter.AppCenterServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the stub app-center server runs once per JVM and the app reaches it by settings
 * only (the JVM's HTTP proxy for the hosts the code names, Constant.BASE_URL2 for the https host).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static AppCenterServer server;

    @Before
    public void pointAppAtStubServer() throws Exception {
        // x.Ext.init keeps the first Application it is given; each test has its own
        Field app = org.xutils.x.Ext.class.getDeclaredField("app");
        app.setAccessible(true);
        app.set(null, org.robolectric.RuntimeEnvironment.getApplication());
        if (server == null) {
            // Port 0 lets the OS choose a free port, which is read back through port().
            server = AppCenterServer.start(0);
        }
        // With these proxy properties, plain-HTTP requests reach the stub server whatever host the
        // app names. They are set on every run because the port is only known once the server has
        // started.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        Constant.BASE_URL2 = "http://127.0.0.1:" + server.port();
    }

    /**
     * Each test starts as a fresh install: the app's singletons live across tests in one JVM, so the
     * download manager (and its database) is dropped and the download folder emptied.
     */
    @After
    public void forgetDownloads() throws Exception {
        // The singleton field is read by reflection. The database is dropped and closed, then the
        // field is nulled, so the next test neither sees these downloads nor reuses this manager.
        Field instance = DownloadManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        DownloadManager manager = (DownloadManager) instance.get(null);
        if (manager != null) {
            manager.getDbManager().dropDb();
            manager.getDbManager().close();
            instance.set(null, null);
        }
        delete(new File(Constant.FILE_SAVE_PATH));
    }

    /**
     * Works depth-first, deleting children before their folder, because File.delete fails on a
     * non-empty directory. listFiles gives null for a plain file or a missing path, which ends the
     * recursion.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** The package is on the device, its application labelled as given. */
    public static void installLabelled(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // nonLocalizedLabel is what the package manager returns as the label when no resource is
        // set, so the app shows under the given name.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Runs the main looper until the condition holds: the app's HTTP answers arrive on it. */
    public static void await(Callable<Boolean> condition) {
        // Allows 15 seconds of wall-clock time. Each round idles the main looper to deliver
        // answers posted by the HTTP threads, then sleeps 10 ms so those threads can progress.
        // fail throws an Error, which escapes the catch; exceptions from the condition are wrapped
        // as AssertionErrors.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Advances the clock by the given milliseconds, running what falls due. */
    public static void advance(long millis) {
        // Moves the main looper's clock forward and runs every task due within that span.
        // advance(0) runs only what is already due.
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The texts of the visible text views under a view, in tree order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view that is not VISIBLE hides its whole subtree, so nothing under it is collected.
        // Text views with empty text are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
