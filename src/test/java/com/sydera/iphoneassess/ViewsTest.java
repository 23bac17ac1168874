/*
 * Places the app's small custom views into a plain FragmentActivity whose content is a
 * LinearLayout, then checks their layout and behavior. It covers tab buttons sharing a row, the
 * marquee flipping and reporting taps, a list laid out in full inside a ScrollView, and a tab
 * layout built in code beside a video view inflated from XML. host() runs before each test, so
 * every test gets a fresh root.
 */
package com.sydera.iphoneassess;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sydera.iphoneassess.view.MyTablayout;
import com.sydera.iphoneassess.view.MyVedioView;
import com.sydera.iphoneassess.view.TabButton;
import com.sydera.iphoneassess.view.UnScrollListview;
import com.sydera.iphoneassess.view.UpMarqueeView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/** Job 25: the small views, placed in a screen as callers place them. */
public class ViewsTest extends AppTestCase {

    private FragmentActivity activity;
    private LinearLayout root;

    @Before
    public void host() {
        activity = Robolectric.setupActivity(FragmentActivity.class);
        root = new LinearLayout(activity);
        activity.setContentView(root);
    }

    @Test
    public void tabButtonsShareTheRowAndFollowSelection() {
        TabButton a = new TabButton(activity, "推荐"), b = new TabButton(activity);
        root.addView(a);
        root.addView(b);
        advance(0);
        // Two buttons in the same horizontal row each take half its width; for example, 1080 gives
        // 540 each.
        assertEquals(root.getWidth() / 2, a.getWidth());
        assertEquals(a.getWidth(), b.getWidth());
        assertEquals("推荐", a.getTv().getText().toString());
        int plain = a.getTv().getCurrentTextColor();
        a.setSelected(true);
        // Selecting the button switches its text to the blue color resource, which must differ
        // from the unselected color.
        assertEquals(activity.getResources().getColor(R.color.blue), a.getTv().getCurrentTextColor());
        assertNotEquals(plain, a.getTv().getCurrentTextColor());
    }

    @Test
    public void marqueeFlipsWithItsAnimationsAndReportsTaps() {
        UpMarqueeView marquee = new UpMarqueeView(activity, Robolectric.buildAttributeSet().build());
        root.addView(marquee);
        final int[] tapped = {-1};
        marquee.setItemClickListener(new UpMarqueeView.OnItemClickListener() {
            public void onItemClick(int position, View view) {
                tapped[0] = position;
            }
        });
        List<View> items = new ArrayList<>();
        for (String s : new String[]{"公告一", "公告二"}) {
            TextView tv = new TextView(activity);
            tv.setText(s);
            items.add(tv);
        }
        // Robolectric's window is never made visible by a window manager; tell the views as Android does.
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        // setViews comes after the visibility dispatch, and the marquee is already flipping when
        // it returns, with in and out animations set.
        marquee.setViews(items);
        assertTrue(marquee.isFlipping());
        assertNotNull(marquee.getInAnimation());
        assertNotNull(marquee.getOutAnimation());
        // After 3100 ms the second item is displayed, and a tap on it reports position 1.
        advance(3100);
        assertEquals(1, marquee.getDisplayedChild());
        marquee.getCurrentView().performClick();
        assertEquals(1, tapped[0]);
    }

    @Test
    public void unScrollListMeasuresEveryRowInsideAScrollView() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            rows.add("行" + i);
        }
        UnScrollListview list = new UnScrollListview(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(list);
        activity.setContentView(scroll);
        advance(0);
        // A plain ListView given an unspecified height by a ScrollView is only as tall as one row.
        // Here all 40 rows exist, and the list is exactly as tall as the bottom of the last one.
        assertEquals(40, list.getChildCount());
        assertEquals(list.getChildAt(39).getBottom(), list.getHeight());
    }

    @Test
    public void tabLayoutAndVideoViewFromCodeAndXml() {
        MyTablayout tabs = new MyTablayout(activity);
        tabs.addTab(tabs.newTab().setText("游戏"));
        tabs.addTab(tabs.newTab().setText("应用"));
        root.addView(tabs);
        // Selecting tab 1 shows in getSelectedTabPosition. The inflated layout must create a
        // MyVedioView for the video id.
        tabs.getTabAt(1).select();
        advance(0);
        assertEquals(1, tabs.getSelectedTabPosition());
        assertTrue(texts(tabs).containsAll(Arrays.asList("游戏", "应用")));
        View movie = View.inflate(activity, R.layout.activity_showmovie, null);
        assertTrue(movie.findViewById(R.id.showmovie_vedioView) instanceof MyVedioView);
    }
}
