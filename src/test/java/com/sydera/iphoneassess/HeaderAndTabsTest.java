/*
 * Tests TopTabsAdapter keeping a TabHost and a CustomViewPager in step, and tests
 * OtherHeadViewLayout, the screen header. The tab test hosts the code-built Tabs fragment with six
 * tabs and switches first from the pager and then from the tab row. After each switch it checks
 * the underline's slide animation and that the scroll row is centred on the chosen tab. The header
 * tests cover the title colour and divider against the background value, and the red dot for
 * unfinished downloads. They also cover the back and download clicks and how initData orders a
 * download list.
 */
package com.sydera.iphoneassess;

import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.sydera.download.DownloadInfo;
import com.sydera.download.DownloadManager;
import com.sydera.download.DownloadState;
import com.sydera.iphoneassess.activity.AppDownManagerActivity;
import com.sydera.iphoneassess.adapter.TopTabsAdapter;
import com.sydera.iphoneassess.app.VqsApp;
import com.sydera.iphoneassess.view.CustomViewPager;
import com.sydera.iphoneassess.view.OtherHeadViewLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 23-24 and the header's download ordering: the tab pager in a fragment and the header bar in a screen. */
public class HeaderAndTabsTest extends AppTestCase {

    private FragmentActivity activity;

    @Before
    public void host() {
        activity = Robolectric.setupActivity(FragmentActivity.class);
    }

    /** A caller's fragment: scrolling tab row over a pager, built in code. */
    public static class Tabs extends Fragment {
        /**
         * Package-visible so the test can reach the views and the adapter after the fragment is
         * attached.
         */
        TabHost tabHost;
        CustomViewPager pager;
        HorizontalScrollView scroll;
        ImageView line;
        TopTabsAdapter adapter;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            LinearLayout root = new LinearLayout(getActivity());
            root.setOrientation(LinearLayout.VERTICAL);
            // The TabHost's children carry the ids android.R.id.tabs and android.R.id.tabcontent,
            // which setup() looks up. The host sits inside a HorizontalScrollView so the row of
            // six tabs can scroll.
            tabHost = new TabHost(getActivity(), null);
            LinearLayout inner = new LinearLayout(getActivity());
            TabWidget widget = new TabWidget(getActivity());
            widget.setId(android.R.id.tabs);
            FrameLayout content = new FrameLayout(getActivity());
            content.setId(android.R.id.tabcontent);
            inner.addView(widget);
            inner.addView(content);
            tabHost.addView(inner);
            scroll = new HorizontalScrollView(getActivity());
            scroll.addView(tabHost);
            line = new ImageView(getActivity());
            line.setImageResource(R.drawable.main_slide_line);
            // MATRIX leaves the drawable at its intrinsic size. The test derives the underline's
            // offset from that width.
            line.setScaleType(ImageView.ScaleType.MATRIX);
            pager = new CustomViewPager(getActivity());
            pager.setId(View.generateViewId());
            root.addView(scroll);
            root.addView(line);
            // Width -1 is MATCH_PARENT; the height is a fixed 300 px.
            root.addView(pager, new LinearLayout.LayoutParams(-1, 300));
            return root;
        }

        @Override
        public void onActivityCreated(Bundle state) {
            super.onActivityCreated(state);
            // setup() must run before any tab is added. It runs here, after the views exist, and
            // the adapter then adds six tabs, each backed by a Page fragment.
            tabHost.setup();
            adapter = new TopTabsAdapter(this, tabHost, pager);
            for (int i = 0; i < 6; i++) {
                adapter.addTab(tabHost.newTabSpec(String.valueOf(i)).setIndicator("分类标签" + i), new Page(), null);
            }
            // The underline and the scroll row are handed over only after the tabs exist.
            adapter.setUnderlineview(line);
            adapter.setHorizontalScrollView(scroll);
        }
    }

    public static class Page extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            return new TextView(getActivity());
        }
    }

    /** Empty shadows in place of Robolectric's fake TabHost and TabSpec, so Android's own TabHost runs. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** Start and end x of the line's slide animation. */
    private static float[] slide(ImageView line) {
        // Samples the animation twice on a reset clock: at time 0 and at 10000, well past its end.
        // Reading translate-X from each transformation matrix gives the start and end x.
        Animation a = line.getAnimation();
        float[] out = new float[2];
        for (int k = 0; k < 2; k++) {
            a.reset();
            a.setStartTime(0);
            Transformation t = new Transformation();
            a.getTransformation(k * 10000, t);
            float[] v = new float[9];
            t.getMatrix().getValues(v);
            out[k] = v[Matrix.MTRANS_X];
        }
        return out;
    }


    @Test
    @Config(shadows = {RealTabHost.class, RealTabSpec.class})
    public void tabsAndPagesMoveInStepWithUnderlineAndCentring() {
        Tabs tabs = new Tabs();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs).commitNow();
        advance(0);
        // The six tabs split the window width. With a 480 px window, tabWidth is 80; with a 40 px
        // wide line drawable, offset is (80 - 40) / 2 = 20.
        int tabWidth = VqsApp.getWindowWidth() / 6;
        int offset = (tabWidth - tabs.line.getDrawable().getIntrinsicWidth()) / 2;
        // advance(1000) runs the pager's and the animation's posted steps, and computeScroll
        // applies the scroller's position before it is read.
        tabs.pager.setCurrentItem(3);
        advance(1000);
        tabs.scroll.computeScroll();
        assertEquals(3, tabs.tabHost.getCurrentTab());
        // Moving to page 3 slides the line from offset to 3 * tabWidth, which is 20 to 240 with
        // the numbers above.
        assertArrayEquals(new float[]{offset, 3 * tabWidth}, slide(tabs.line), 0);
        View tab = tabs.tabHost.getCurrentTabView();
        // The row scrolls so that tab 3's centre sits at the scroll view's centre, which must be a
        // positive scroll.
        assertEquals(tab.getLeft() + tab.getWidth() / 2 - tabs.scroll.getWidth() / 2, tabs.scroll.getScrollX());
        assertTrue(tabs.scroll.getScrollX() > 0);
        // In the other direction, choosing tab 1 on the TabHost moves the pager to page 1. The
        // line slides from 3 * tabWidth to tabWidth, which is 240 to 80.
        tabs.tabHost.setCurrentTab(1);
        advance(1000);
        assertEquals(1, tabs.pager.getCurrentItem());
        assertArrayEquals(new float[]{3 * tabWidth, tabWidth}, slide(tabs.line), 0);
        // clear() empties the tab row, so adding one tab afterwards leaves exactly one.
        tabs.adapter.clear();
        tabs.adapter.addTab(tabs.tabHost.newTabSpec("0").setIndicator("新标签"), new Page(), null);
        assertEquals(1, tabs.tabHost.getTabWidget().getTabCount());
    }

    private OtherHeadViewLayout header() {
        // Inflates the layout that contains the header and hands the header the activity, which
        // its back and download clicks act on.
        activity.setContentView(R.layout.banner_base_layout);
        OtherHeadViewLayout head = activity.findViewById(R.id.banner_base_head);
        head.setActivity(activity);
        return head;
    }

    /**
     * Sets only the label and the state, the only fields isHaveDown and initData are checked
     * against here.
     */
    private static DownloadInfo download(String label, DownloadState state) {
        DownloadInfo d = new DownloadInfo();
        d.setLabel(label);
        d.setStatevalue(state.value());
        return d;
    }

    @Test
    public void headerTitleStyleRedDotAndEntries() {
        OtherHeadViewLayout head = header();
        head.setTitleText("福利兑换");
        TextView title = head.findViewById(R.id.other_layout_top_head_return_tv);
        View line = head.findViewById(R.id.other_layout_top_head_line_view);
        assertEquals("福利兑换", title.getText().toString());
        // Backgrounds 70 and 50 give a white title; 70 also hides the divider. Background 10 gives
        // grey rgb(85, 85, 85) and shows the divider. Only these three values are tested.
        head.replacementBackground(70);
        assertEquals(Color.WHITE, title.getCurrentTextColor());
        assertEquals(View.GONE, line.getVisibility());
        head.replacementBackground(50);
        assertEquals(Color.WHITE, title.getCurrentTextColor());
        head.replacementBackground(10);
        assertEquals(Color.rgb(85, 85, 85), title.getCurrentTextColor());
        assertEquals(View.VISIBLE, line.getVisibility());

        View dot = head.findViewById(R.id.other_title_head_red_point_iv);
        // The manager's live list is edited directly, so isHaveDown must be called to read it
        // again. An INSTALLED download leaves the dot hidden; a STOPPED one shows it.
        List<DownloadInfo> downloads = DownloadManager.getInstance().getDownloadlist();
        downloads.add(download("1", DownloadState.INSTALLED));
        head.isHaveDown();
        assertEquals(View.GONE, dot.getVisibility());
        downloads.add(download("2", DownloadState.STOPPED));
        head.isHaveDown();
        assertEquals(View.VISIBLE, dot.getVisibility());
        // Opening the download manager screen also hides the dot.
        head.findViewById(R.id.other_layout_down_layout).performClick();
        assertEquals(AppDownManagerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, dot.getVisibility());
        head.findViewById(R.id.other_layout_top_head_return_layout).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void headerOrdersDownloadsInProgressFirstFinishedNewestFirst() {
        // One download per state. STARTED and ERROR come first as b then e, FINISHED ones follow
        // in reverse list order (c before a), and the INSTALLED d is left out. An empty input
        // gives an empty result.
        DownloadInfo a = download("a", DownloadState.FINISHED), b = download("b", DownloadState.STARTED),
                c = download("c", DownloadState.FINISHED), d = download("d", DownloadState.INSTALLED),
                e = download("e", DownloadState.ERROR);
        assertEquals(Arrays.asList(b, e, c, a), header().initData(Arrays.asList(a, b, c, d, e)));
        assertTrue(header().initData(new ArrayList<DownloadInfo>()).isEmpty());
    }
}
