package com.sydera.iphoneassess;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.VideoView;

import com.sydera.iphoneassess.activity.ShowMovileActivity;
import com.sydera.iphoneassess.activity.WelfareActivity;
import com.sydera.iphoneassess.activity.WelfareContentActivity;
import com.sydera.iphoneassess.constant.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowVideoView;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 7 (ShowMovileActivity) and job 8 (WelfareActivity against the stub server), with welfare paging. */
public class WelfareAndVideoTest extends AppTestCase {

    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    private RecyclerView grid;

    @Test
    public void videoPlaysUnderAdPageKeepsPositionAndBackCloses() {
        String url = "http://v.appcenter.example/a.mp4";
        Intent intent = new Intent().putExtra("url", url).putExtra("sptype", "2");
        ActivityController<ShowMovileActivity> c = Robolectric.buildActivity(ShowMovileActivity.class, intent).setup();
        ShowMovileActivity a = c.get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        VideoView video = (VideoView) a.findViewById(R.id.showmovie_vedioView);
        ShadowVideoView player = shadowOf(video);
        WebView ad = (WebView) a.findViewById(R.id.show_webview);
        assertEquals(Constant.VEDIO_AD_URL, shadowOf(ad).getLastLoadedUrl());
        assertEquals(url, player.getVideoURIString());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        assertEquals(View.VISIBLE, ad.getVisibility());
        player.getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, ad.getVisibility());
        video.seekTo(5000);
        c.pause().stop();
        video.seekTo(0); // a real player is released at stop and drops its position
        c.start().resume();
        assertEquals(5000, video.getCurrentPosition());
        c.pause().resume(); // paused without being stopped: plays on
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        a.findViewById(R.id.show_movie_backIb).performClick();
        assertEquals(ShadowVideoView.STOP, player.getCurrentVideoState());
        assertTrue(a.isFinishing());
        intent.putExtra("sptype", "1");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                Robolectric.buildActivity(ShowMovileActivity.class, intent).setup().get().getRequestedOrientation());
    }

    private WelfareActivity open() {
        WelfareActivity a = Robolectric.buildActivity(WelfareActivity.class).setup().get();
        grid = (RecyclerView) a.findViewById(R.id.welfare_recyclerview);
        return a;
    }

    private void awaitRows(final int n) {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter() != null && grid.getAdapter().getItemCount() == n;
            }
        });
        advance(100);
    }

    @Test
    public void welfareGridShowsErrorThenReloadsAndOpensGoods() {
        System.setProperty("http.proxyPort", "1");
        WelfareActivity a = open();
        final View error = a.findViewById(R.id.load_data_error);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return texts(error).contains("网络连接失败，请检查网络后重试");
            }
        });
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        error.findViewById(R.id.error_view_reload_btn).performClick();
        awaitRows(10);
        assertEquals(View.GONE, error.getVisibility());
        assertTrue(texts(a.getWindow().getDecorView()).contains("福利兑换"));
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("10元话费", "1000", "剩余25个"), texts(grid.getChildAt(0)));
        grid.getChildAt(0).performClick();
        Intent next = app.getNextStartedActivity();
        assertEquals(WelfareContentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3001", next.getStringExtra("gifId"));
    }

    @Test
    public void welfareScrollLoadsNextPageOnce() {
        int from = server.log().size();
        open();
        awaitRows(10);
        grid.scrollBy(0, 100000);
        grid.scrollBy(0, -50);
        grid.scrollBy(0, 100000);
        awaitRows(14);
        advance(300);
        String pages = "";
        for (String line : server.log().subList(from, server.log().size())) {
            pages += line.contains("index/fuli") ? line.replaceAll(".*page=(\\d+).*", "$1") : "";
        }
        assertEquals("12", pages);
        grid.scrollToPosition(12);
        advance(100);
        grid.findViewHolderForAdapterPosition(12).itemView.performClick();
        assertEquals("3013", app.getNextStartedActivity().getStringExtra("gifId"));
    }
}
