package com.sydera.iphoneassess;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;

import com.sydera.iphoneassess.activity.MainActivity;
import com.sydera.iphoneassess.activity.SearchActivity;
import com.sydera.iphoneassess.activity.WelfareActivity;
import com.sydera.iphoneassess.activity.WinActivity;
import com.sydera.iphoneassess.util.SharedPreferencesUtils;
import com.sydera.iphoneassess.weixinhb.WeiXinHongBaoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: the floating quick panel (WinActivity) against the stub server, and its 6-hour cache. */
public class WinActivityTest extends AppTestCase {

    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    private View panel;

    /** Opens the panel; returns the matchgame requests the server answered meanwhile. */
    private int open(boolean fetches) {
        final int from = server.log().size();
        WinActivity a = Robolectric.buildActivity(WinActivity.class).setup().get();
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews()) {
            panel = v.findViewById(R.id.sousuo) != null ? v : panel;
        }
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                Thread.sleep(100);
                return !SharedPreferencesUtils.getStringDate("crc").isEmpty() && requests(from) > 0 == fetches;
            }
        });
        advance(100);
        return requests(from);
    }

    private static int requests(int from) {
        int n = 0;
        for (String line : server.log().subList(from, server.log().size())) {
            n += line.contains("game/matchgame") ? 1 : 0;
        }
        return n;
    }

    private List<String> grid(int id) {
        GridView grid = (GridView) panel.findViewById(id);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            out.addAll(texts(grid.getAdapter().getView(i, null, grid)));
        }
        return out;
    }

    @Test
    public void panelShowsMatchedAndRecommendedAppsAndOpensScreens() {
        installLabelled("org.appstub.chess", "我的象棋");
        open(true);
        assertTrue(server.log().toString().matches("(?s).*game/matchgame \\{[^}]*param=[^}]*org.appstub.chess.*"));
        assertEquals("[我的象棋, 卡牌英雄, 节奏大师, " + RuntimeEnvironment.getApplication().getString(R.string.app_name) + "]",
                grid(R.id.download_gridview).toString());
        assertEquals("[坦克大战, 开心消消乐, 城市酷跑, 极速赛车]", grid(R.id.down_gridview).toString());
        int[] buttons = {R.id.sousuo, R.id.lingqufuli, R.id.qianghongbao, R.id.youxiquan};
        Class<?>[] screens = {SearchActivity.class, WelfareActivity.class, WeiXinHongBaoActivity.class, MainActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            panel.findViewById(buttons[i]).performClick();
            Intent next = app.getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(i == 3 ? "1" : null, next.getStringExtra("FM"));
        }
        assertNull(panel.getParent());
    }

    /** A window manager that refuses the overlay, as Android does without the overlay permission. */
    @Implements(className = "android.view.WindowManagerImpl")
    public static class RefusingWindowManager extends ShadowWindowManagerImpl {
        @Implementation
        public void addView(View view, ViewGroup.LayoutParams params) {
            throw new WindowManager.BadTokenException("permission denied for window type 2005");
        }
    }

    @Test
    @Config(shadows = RefusingWindowManager.class)
    public void refusedOverlayClosesThePanel() {
        assertTrue(Robolectric.buildActivity(WinActivity.class).create().get().isFinishing());
    }

    @Test
    public void cacheUsedForSixHoursThenRefetched() {
        // fewer than two recommended apps: the first grid still lists this app
        SharedPreferencesUtils.setStringDate("jsonResule", "{\"data\":[],\"tuisong\":[{\"title\":\"甲\"}]}");
        SharedPreferencesUtils.setLongDate("lastDataW", System.currentTimeMillis());
        open(false);
        assertEquals("[" + RuntimeEnvironment.getApplication().getString(R.string.app_name) + "]",
                grid(R.id.download_gridview).toString());
        String cached = "{\"data\":[],\"tuisong\":[{\"title\":\"甲\"},{\"title\":\"乙\"},{\"title\":\"丙\"},{\"title\":\"丁\"}]}";
        SharedPreferencesUtils.setStringDate("jsonResule", cached);
        long now = System.currentTimeMillis();
        SharedPreferencesUtils.setLongDate("lastDataW", now - 5 * 3600 * 1000);
        assertEquals(0, open(false));
        assertEquals("[甲, 乙, 丙, 丁]", grid(R.id.down_gridview).toString());
        SharedPreferencesUtils.setLongDate("lastDataW", now - 7 * 3600 * 1000);
        assertEquals(1, open(true));
        assertEquals("[坦克大战, 开心消消乐, 中国象棋, 城市酷跑]", grid(R.id.down_gridview).toString());
        assertTrue(SharedPreferencesUtils.getStringDate("jsonResule").contains("坦克大战"));
        assertTrue(SharedPreferencesUtils.getLongDate("lastDataW") >= now);
    }
}
