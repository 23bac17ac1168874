/*
 * Drives WelcomeActivity and Welcome2Activity under Robolectric with the stub server and checks
 * which screen each path starts next. next() takes the latest started intent, awaitNext() waits
 * for one when the start follows a network answer, and skipText() reads the countdown label. The
 * tests cover the campaign splash's countdown and skip, and its fallbacks to Welcome2Activity with
 * no network, no reachable server or no campaign. They also cover the open-ad splash reading and
 * refreshing its cached openad JSON and acting on a tapped ad.
 */
package com.sydera.iphoneassess;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sydera.download.DownloadInfo;
import com.sydera.download.DownloadManager;
import com.sydera.download.DownloadState;
import com.sydera.iphoneassess.activity.AppContentPagerActivity;
import com.sydera.iphoneassess.activity.MainActivity;
import com.sydera.iphoneassess.activity.Welcome2Activity;
import com.sydera.iphoneassess.activity.WelcomeActivity;
import com.sydera.iphoneassess.util.SharedPreferencesUtils;
import com.sydera.iphoneassess.view.WebH5ViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Map;

import appcenter.AppCenterServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-2: the ad-check splash and the cached open-ad splash. */
public class WelcomeScreensTest extends AppTestCase {

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the looper until the screen started another one and returns that one's intent. */
    private static Intent awaitNext() {
        final Intent[] out = new Intent[1];
        await(() -> (out[0] = next()) != null);
        return out[0];
    }

    private static String cls(Intent i) {
        return i.getComponent().getClassName();
    }

    private static String skipText(Activity a) {
        return ((TextView) a.findViewById(R.id.open_ad_canel)).getText().toString();
    }

    @Test
    public void campaignShowsCountdownThenMainBySkipOrTimeout() {
        // Log size before the run, so the later wait looks only at lines this splash produced.
        int logged = server.log().size();
        WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The countdown label is found only after this wait. It starts at 4s and drops to 3s after
        // 1000 ms, with nothing started yet.
        await(() -> a.findViewById(R.id.open_ad_canel) != null);
        assertTrue(SharedPreferencesUtils.getBooleanDate("isWelcomeShow"));
        assertEquals("4s 跳过", skipText(a));
        advance(1000);
        assertEquals("3s 跳过", skipText(a));
        assertNull(next());
        // Another 3100 ms runs the countdown out, so MainActivity is started, the splash finishes,
        // and a vqsNew/task/url request follows.
        advance(3100);
        assertEquals(MainActivity.class.getName(), cls(next()));
        assertTrue(a.isFinishing());
        await(() -> server.log().subList(logged, server.log().size()).toString().contains("vqsNew/task/url"));

        ActivityController<WelcomeActivity> c = Robolectric.buildActivity(WelcomeActivity.class).setup();
        await(() -> c.get().findViewById(R.id.open_ad_canel) != null);
        // A second splash gets window focus and is skipped by tapping the label, which starts
        // MainActivity at once. Advancing 5000 ms afterwards starts nothing more, so the countdown
        // does not fire after a skip.
        c.windowFocusChanged(true);
        c.get().findViewById(R.id.open_ad_canel).performClick();
        assertEquals(MainActivity.class.getName(), cls(next()));
        advance(5000);
        assertNull(next());
    }

    @Test
    public void noNetworkErrorOrNoCampaignGoToWelcome2() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo on = cm.getActiveNetworkInfo();
        // With no active network, the switch to Welcome2Activity happens with no wait. The saved
        // network info is put back afterwards.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals(Welcome2Activity.class.getName(), cls(next()));
        shadowOf(cm).setActiveNetworkInfo(on);

        // The socket is closed when the block ends, so nothing listens on its port and requests
        // sent through the proxy at http.proxyPort fail. The port is set back to server.port()
        // afterwards.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals(Welcome2Activity.class.getName(), cls(awaitNext()));
        System.setProperty("http.proxyPort", String.valueOf(server.port()));

        // Reflection removes this app's campaign from the stub server's map, so the check finds
        // none. The title is put back in finally for later tests.
        Field f = AppCenterServer.class.getDeclaredField("campaigns");
        f.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, String> campaigns = (Map<String, String>) f.get(server);
        String title = campaigns.remove("com.sydera.iphoneassess|1200");
        try {
            Robolectric.buildActivity(WelcomeActivity.class).setup();
            assertEquals(Welcome2Activity.class.getName(), cls(awaitNext()));
        } finally {
            campaigns.put("com.sydera.iphoneassess|1200", title);
        }
    }

    /** An empty "openad" cache still counts down; the cache is filled from the server meanwhile. */
    @Test
    public void emptyOpenAdCacheCountsDownAndIsRefreshed() {
        // Presets isWelcomeShow to true and an empty openad cache; the position extra e is passed
        // as given.
        SharedPreferencesUtils.setBooleanDate("isWelcomeShow", true);
        SharedPreferencesUtils.setStringDate("openad", "");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), Welcome2Activity.class).putExtra("position", "e");
        Welcome2Activity a = Robolectric.buildActivity(Welcome2Activity.class, in).setup().get();
        // The open-ad countdown starts at 3s even with nothing cached, and meanwhile the cache is
        // filled with three ads.
        assertEquals("3s 跳过", skipText(a));
        await(() -> SharedPreferencesUtils.getStringDate("openad").contains("\"data\""));
        assertEquals(3, JSON.parseObject(SharedPreferencesUtils.getStringDate("openad")).getJSONArray("data").size());
        advance(3100);
        Intent main = next();
        assertEquals(MainActivity.class.getName(), cls(main));
        // Running the countdown out starts MainActivity with type 1, while the skip at the end of
        // the next test starts it with no type.
        assertEquals(1, main.getIntExtra("type", 0));
    }

    @Test
    public void openAdTapOpensDetailWebPageOrDownload() {
        SharedPreferencesUtils.setBooleanDate("isWelcomeShow", true);
        Robolectric.buildActivity(Welcome2Activity.class).setup();
        await(() -> SharedPreferencesUtils.getStringDate("openad").contains("\"data\""));
        JSONObject cache = JSON.parseObject(SharedPreferencesUtils.getStringDate("openad"));
        JSONArray ads = cache.getJSONArray("data");
        Intent[] opened = new Intent[3];
        // Each pass writes a cache holding only ad i, so a fresh Welcome2Activity shows that ad
        // and a tap on its background opens what the ad points to.
        for (int i = 0; i < 3; i++) {
            JSONArray one = new JSONArray();
            one.add(ads.get(i));
            cache.put("data", one);
            SharedPreferencesUtils.setStringDate("openad", cache.toJSONString());
            Welcome2Activity a = Robolectric.buildActivity(Welcome2Activity.class).setup().get();
            a.findViewById(R.id.welcome_backgroup_iv).performClick();
            opened[i] = next();
        }
        // Ad 0 opens the detail screen with appId 1013 and other 4. Ad 1 returns to MainActivity
        // with a download toast, and ad 2 opens the web page at its url.
        assertEquals(AppContentPagerActivity.class.getName(), cls(opened[0]));
        assertEquals("1013", opened[0].getStringExtra("appId"));
        assertEquals("org.appstub.legend", opened[0].getStringExtra("packageName"));
        assertEquals("4", opened[0].getStringExtra("other"));
        assertEquals(MainActivity.class.getName(), cls(opened[1]));
        assertEquals("开心消消乐正在下载", ShadowToast.getTextOfLatestToast());
        assertEquals(WebH5ViewActivity.class.getName(), cls(opened[2]));
        assertEquals("http://www.appcenter.example/event/sango.html", opened[2].getStringExtra("url"));
        DownloadInfo d = DownloadManager.getDownloadInfo("org.appstub.xiaoxiaole");
        // The download started by ad 1 is awaited until FINISHED, and the saved file must hold
        // 96000 bytes.
        await(() -> d.getStatevalue() == DownloadState.FINISHED.value());
        assertEquals(96000, new File(d.getFileSavePath()).length());

        Welcome2Activity a = Robolectric.buildActivity(Welcome2Activity.class).setup().get();
        a.findViewById(R.id.open_ad_canel).performClick();
        Intent main = next();
        assertEquals(MainActivity.class.getName(), cls(main));
        assertFalse(main.hasExtra("type"));
    }
}
