/*
 * Shared fixture for the download tests. Each test starts with the Robolectric application, a
 * plain set-up activity and an active Wi-Fi network. It also notes where the stub server's request
 * log ends, so served only sees requests made during that test. Helpers fetch catalogue apps from
 * the stub server, register a launchable package, deliver PACKAGE_ADDED to the manifest receivers,
 * collect a view's texts and read a download's stored state.
 */
package com.sydera.download;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sydera.iphoneassess.AppTestCase;
import com.sydera.iphoneassess.constant.Constant;
import com.sydera.iphoneassess.entity.VqsAppInfo;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Shared setup of the download tests: a host activity on Wi-Fi and catalogue apps as the server gives them. */
public abstract class DownloadTestCase extends AppTestCase {

    protected Application app;
    protected Activity activity;
    /**
     * Size of the server log when this test began. The server and its log outlive each test, so
     * served scans only the lines after this point.
     */
    private int logStart;

    @Before
    public void host() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        network(ConnectivityManager.TYPE_WIFI);
        logStart = server.log().size();
    }

    /**
     * Replaces the active network with a connected one of the given ConnectivityManager type.
     * Calling it again, for example with TYPE_MOBILE, switches networks mid-test.
     */
    protected void network(int type) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The catalogue as the server gives it (GET_WIN_URL's "tuisong": apps 1001-1020 in order). */
    protected static List<VqsAppInfo> catalogue() throws Throwable {
        // Each call makes a synchronous xUtils request, so every app(id) costs one request. The
        // "tuisong" array is mapped to VqsAppInfo in server order.
        String json = x.http().postSync(new RequestParams(Constant.BASE_URL1 + Constant.GET_WIN_URL), String.class);
        return JSON.parseObject(json).getJSONArray("tuisong").toJavaList(VqsAppInfo.class);
    }

    protected static VqsAppInfo app(int id) throws Throwable {
        // Ids map to list positions by offset, so app(1009) is index 8. An id below 1001 gives a
        // negative index and throws.
        return catalogue().get(id - 1001);
    }

    /** The package is on the device at versionName 1.0 with a launcher activity. */
    protected void install(String pkg) {
        // Registers the package together with an activity named pkg + ".Main" that has a
        // MAIN/LAUNCHER filter. Code that resolves a launch intent for the package will then find
        // one.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.0";
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addActivityIfNotPresent(main);
        pm.addIntentFilterForActivity(main, filter);
    }

    /** In this test the server answered a request whose log line holds all the parts. */
    protected boolean served(String... parts) {
        // All parts must appear in a single log line. For example, served("installlog",
        // "package=org.appstub.mahjong") needs both strings in one request.
        for (String line : server.log().subList(logStart, server.log().size())) {
            if (Arrays.stream(parts).allMatch(line::contains)) {
                return true;
            }
        }
        return false;
    }

    /** The next activity started, as its intent. */
    protected Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Every text the view shows from now on. */
    protected static List<String> record(TextView view) {
        // Filled from afterTextChanged, so the list holds the full text after each change. It
        // starts empty and misses whatever the view showed before this call.
        final List<String> seen = new ArrayList<>();
        view.addTextChangedListener(new android.text.TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) { }
            public void onTextChanged(CharSequence s, int a, int b, int c) { }
            public void afterTextChanged(android.text.Editable s) { seen.add(s.toString()); }
        });
        return seen;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * PACKAGE_ADDED as Android delivers it to manifest receivers: resolved by the package manager
     * (Robolectric registers manifest receivers by action alone, so the broadcast names each one).
     */
    protected void broadcastInstalled(String pkg) {
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg));
        for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(added, 0)) {
            // Each resolved receiver gets its own copy addressed to its class. The copy keeps the
            // package:<pkg> data that carries the package name.
            app.sendBroadcast(new Intent(added).setClassName(app, receiver.activityInfo.name));
        }
        // Delivery is queued on the main looper, so advance(0) runs the receivers before the
        // caller asserts.
        advance(0);
    }

    protected static int state(String label) {
        DownloadInfo info = DownloadManager.getDownloadInfos(label);
        // Returns -1 when the manager holds no download under that label.
        return info == null ? -1 : info.getStatevalue();
    }
}
