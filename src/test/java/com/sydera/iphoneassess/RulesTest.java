/*
 * Checks the channel and version suffix built into Constant's endpoints. It also checks that a
 * request made through HttpUtil, after BASE_URL1 is pointed at the stub server, arrives there
 * carrying that suffix. The first test waits for either callback, then reads the server's last
 * logged line.
 */
package com.sydera.iphoneassess;

import com.sydera.iphoneassess.constant.Constant;
import com.sydera.iphoneassess.util.HttpUtil;

import org.junit.Test;
import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;

/** Job 26: Constant's endpoints, their suffix and a host reassigned at run time. */
public class RulesTest extends AppTestCase {

    private static final String SUFFIX = "&qudao=vqs&version=1.0";

    @Test
    public void endpointsCarrySuffixToAReassignedHost() {
        // The host is restored in finally, so later tests see the old value even if the wait
        // fails.
        String old = Constant.BASE_URL1;
        Constant.BASE_URL1 = "http://localhost:" + server.port();
        // One-slot array filled by either callback. An error is stored as text so that the
        // assertion message shows it.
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
        // The logged line starts with the method, host:port and path, then the route. The suffix
        // params come before the map's page=1.
        assertTrue(line, line.startsWith("GET localhost:" + server.port() + "/index.php vqsNew/index/fuli"));
        assertTrue(line, line.contains("qudao=vqs, version=1.0, page=1"));
    }

    @Test
    public void suffixIsChannelAndVersionFromTheManifest() {
        assertEquals(SUFFIX, Constant.VERSION_QUDAO);
        assertTrue(Constant.WELFARE.endsWith("a=fuli" + SUFFIX));
        assertTrue(Constant.RANK_WANGYOU.endsWith("type=1" + SUFFIX));
        // SUBJECT_URL ends with the suffix plus &, so callers can append more params; OPEN_AD
        // carries no qudao.
        assertTrue(Constant.SUBJECT_URL.endsWith(SUFFIX + "&"));
        assertFalse(Constant.OPEN_AD.contains("qudao"));
    }
}
