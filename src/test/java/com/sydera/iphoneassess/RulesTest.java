package com.sydera.iphoneassess;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.widget.TextView;

import com.sydera.iphoneassess.constant.Constant;
import com.sydera.iphoneassess.entity.VqsAppInfo;
import com.sydera.iphoneassess.util.ConvertUtils;
import com.sydera.iphoneassess.util.DialogUtils;
import com.sydera.iphoneassess.util.HttpUtil;
import com.sydera.iphoneassess.util.OtherUtils;
import com.sydera.iphoneassess.util.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 26 (Constant) and the rules of the app-layer helpers the lists and views rest on. */
public class RulesTest extends AppTestCase {

    private static final String SUFFIX = "&qudao=vqs&version=1.0";

    @Test
    public void endpointsCarrySuffixToAReassignedHost() {
        String old = Constant.BASE_URL1;
        Constant.BASE_URL1 = "http://localhost:" + server.port();
        final String[] answer = new String[1];
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("page", 1);
            HttpUtil.Get(Constant.WELFARE, map, new Callback.CommonCallback<String>() {
                public void onSuccess(String result) {
                    answer[0] = result;
                }

                public void onError(Throwable ex, boolean isOnCallback) {
                    answer[0] = "error " + ex;
                }

                public void onCancelled(CancelledException cex) {
                }

                public void onFinished() {
                }
            });
            await(new Callable<Boolean>() {
                public Boolean call() {
                    return answer[0] != null;
                }
            });
        } finally {
            Constant.BASE_URL1 = old;
        }
        assertTrue(answer[0], answer[0].contains("\"fuli\""));
        List<String> log = server.log();
        String line = log.get(log.size() - 1);
        assertTrue(line, line.startsWith("GET localhost:" + server.port() + "/index.php vqsNew/index/fuli"));
        assertTrue(line, line.contains("qudao=vqs, version=1.0, page=1"));
    }

    @Test
    public void suffixIsChannelAndVersionFromTheManifest() {
        assertEquals(SUFFIX, Constant.VERSION_QUDAO);
        assertTrue(Constant.WELFARE.endsWith("a=fuli" + SUFFIX));
        assertTrue(Constant.RANK_WANGYOU.endsWith("type=1" + SUFFIX));
        assertTrue(Constant.SUBJECT_URL.endsWith(SUFFIX + "&"));
        assertFalse(Constant.OPEN_AD.contains("qudao"));
    }

    @Test
    public void emptyChecksAndUpdateCheck() {
        assertTrue(OtherUtils.isEmpty(null) && OtherUtils.isEmpty("") && OtherUtils.isEmpty(new ArrayList<String>())
                && OtherUtils.isEmpty(new HashMap<String, String>()));
        assertTrue(OtherUtils.isNotEmpty(" ") && OtherUtils.isNotEmpty(new Object()));
        assertFalse(OtherUtils.isListNotEmpty(null) || OtherUtils.isListNotEmpty(Collections.emptyList()));
        PackageInfo pi = new PackageInfo();
        pi.packageName = "org.appstub.a1";
        pi.versionName = "1.0";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
        VqsAppInfo app = new VqsAppInfo();
        app.setPackName("org.appstub.a1");
        assertFalse(OtherUtils.isUpdata(app, RuntimeEnvironment.getApplication()));
        app.setNewVersion("1.0");
        assertFalse(OtherUtils.isUpdata(app, RuntimeEnvironment.getApplication()));
        app.setNewVersion("2.0");
        assertTrue(OtherUtils.isUpdata(app, RuntimeEnvironment.getApplication()));
        app.setPackName("org.appstub.a2");
        assertFalse(OtherUtils.isUpdata(app, RuntimeEnvironment.getApplication()));
    }

    @Test
    public void preferencesDefaultAndKeepValues() {
        assertEquals("", SharedPreferencesUtils.getStringDate("openad"));
        assertEquals(0, SharedPreferencesUtils.getLongDate("lastDataW"));
        assertFalse(SharedPreferencesUtils.getBooleanDate("isWelcomeShow"));
        SharedPreferencesUtils.setStringDate("uid", "10001");
        SharedPreferencesUtils.setLongDate("lastDataW", 5);
        SharedPreferencesUtils.setBooleanDate("isWelcomeShow", true);
        assertEquals("10001", SharedPreferencesUtils.getStringDate("uid"));
        assertEquals(5, SharedPreferencesUtils.getLongDate("lastDataW"));
        assertTrue(SharedPreferencesUtils.getBooleanDate("isWelcomeShow"));
    }

    @Test
    public void dialogShowReusesOneViewForTwoDialogs() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        TextView view = new TextView(activity);
        Dialog first = DialogUtils.show(activity, view, 0, Gravity.BOTTOM, true);
        first.dismiss();
        Dialog second = DialogUtils.show(activity, view, 0, Gravity.BOTTOM, true);
        assertTrue(second.isShowing());
        assertSame(second.getWindow().getDecorView(), view.getRootView());
        assertEquals(Gravity.BOTTOM, second.getWindow().getAttributes().gravity);
    }

    @Test
    public void byteAndCountFormats() {
        assertEquals("512B", ConvertUtils.ByteToBig(512));
        assertEquals("1.5KB", ConvertUtils.ByteToBig(1536));
        assertEquals("1.5MB", ConvertUtils.ByteToBig(1572864));
        assertEquals("3.0GB", ConvertUtils.ByteToBig(3L << 30));
        assertEquals("9999", ConvertUtils.numToString(9999));
        assertEquals("1.2万", ConvertUtils.numToString(12345));
        assertEquals("1.2亿", ConvertUtils.numToString(123456789));
    }
}
