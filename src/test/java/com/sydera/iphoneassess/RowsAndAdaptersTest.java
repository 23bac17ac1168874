/*
 * Builds the app's list rows and adapters inside a bare FragmentActivity and checks what they bind
 * and where taps lead. app() makes a VqsAppInfo with fixed size, comment and start-time fields, so
 * the formatted texts can be predicted. show() puts a view on screen and lets it lay out, and the
 * small static helpers read tag counts, the title and visibilities from an inflated row. Each test
 * binds data through an adapter or a holder's update(), then asserts the visible texts and the
 * intent or callback that a tap produces.
 */
package com.sydera.iphoneassess;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydera.iphoneassess.activity.AppContentPagerActivity;
import com.sydera.iphoneassess.adapter.ServiceGameAdapter;
import com.sydera.iphoneassess.adapter.VqsAppItemAdapter;
import com.sydera.iphoneassess.adapter.WaterFallAdapter;
import com.sydera.iphoneassess.adapter.WelfareProAdapter;
import com.sydera.iphoneassess.adapter.holder.SearchType1Holder;
import com.sydera.iphoneassess.adapter.holder.ServiceGameHolder;
import com.sydera.iphoneassess.app.VqsApp;
import com.sydera.iphoneassess.entity.PingCe;
import com.sydera.iphoneassess.entity.TopTag;
import com.sydera.iphoneassess.entity.VqsAppInfo;
import com.sydera.iphoneassess.entity.Welfare;
import com.sydera.iphoneassess.updataandcrackutil.CrackAppItemViewHolder;
import com.sydera.iphoneassess.view.WebH5ViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 17-22 and the rows' rules: the list rows and adapters as a screen builds them, with the app's layouts. */
public class RowsAndAdaptersTest extends AppTestCase {

    private FragmentActivity activity;
    /**
     * One-slot array so the anonymous listeners can record the last tapped position; -1 means no
     * tap yet.
     */
    private final int[] clicked = {-1};

    @Before
    public void host() {
        activity = Robolectric.setupActivity(FragmentActivity.class);
    }

    /**
     * Every app gets package org.appstub.a plus its id, title 游戏 plus its id and download count
     * 12345. It gets one tag colored #ff6600 per extra argument, and today is passed to
     * setIs_today as given, including null.
     */
    static VqsAppInfo app(String id, String today, String... tags) {
        VqsAppInfo a = new VqsAppInfo();
        a.setAppID(id);
        a.setPackName("org.appstub.a" + id);
        a.setTitle("游戏" + id);
        a.setDownSize("12345");
        a.setShowFileSize("10MB");
        a.setCommentTotal("7");
        a.setIs_today(today);
        a.setStarttime("10:00");
        a.setKfname("S" + id);
        a.setTop_tag(new ArrayList<TopTag>());
        for (String t : tags) {
            TopTag tag = new TopTag();
            tag.setName(t);
            tag.setColor("#ff6600");
            a.getTop_tag().add(tag);
        }
        return a;
    }

    private <V extends View> V show(V v) {
        activity.setContentView(v);
        // advance(0) lets the work queued by setContentView run, so the views are measured and
        // laid out before their children are read.
        advance(0);
        return v;
    }

    private View row(int layout) {
        // Inflated with no parent, so the row is attached to no screen and holders bind into it
        // directly.
        return View.inflate(activity, layout, null);
    }

    private static int tags(View row) {
        return ((ViewGroup) row.findViewById(R.id.tag_all)).getChildCount();
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.search_app_type2_title)).getText().toString();
    }

    private static int visibility(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    @Test
    public void serviceGameListShowsBannerAndTagsAndOpensDetail() {
        ListView lv = new ListView(activity);
        ServiceGameAdapter adapter = new ServiceGameAdapter(activity, lv, activity);
        lv.setAdapter(adapter);
        // An is_today of 1 gives the 今日开服 label and 0 gives 即将开服. The download count 12345 is
        // shown as 1.2万次下载, and the start time and kfname are joined as 10:00 S1.
        adapter.initData(Arrays.asList(app("1", "1", "热门", "礼包"), app("2", "0")));
        show(lv);
        assertEquals(Arrays.asList("今日开服", "下载", "游戏1", "热门", "礼包", "1.2万次下载", "10MB", "10:00 S1"),
                texts(lv.getChildAt(0)));
        assertEquals(Arrays.asList("即将开服", "下载", "游戏2", "1.2万次下载", "10MB", "10:00 S2"), texts(lv.getChildAt(1)));
        // Tapping row 1 must open the detail screen with that app's id and package, plus an other
        // extra of 4.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        Intent i = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppContentPagerActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("2|org.appstub.a2|4", i.getStringExtra("appId") + "|" + i.getStringExtra("packageName")
                + "|" + i.getStringExtra("other"));
    }

    @Test
    public void gameListDropsNullRowsAndOpensDetailOrWebPage() {
        // A null is_today is accepted here. The null entry in data is dropped, so the adapter
        // counts 2 and position 1 is the web app.
        VqsAppInfo web = app("3", null);
        // With islink 1, a tap opens the web page at the app's url instead of the detail screen.
        web.setIslink("1");
        web.setUrl("http://h5.example/3");
        List<VqsAppInfo> data = new ArrayList<>(Arrays.asList(app("1", null), null, web));
        ListView lv = new ListView(activity);
        lv.setAdapter(new VqsAppItemAdapter(activity, data, lv, activity));
        show(lv);
        assertEquals(2, lv.getAdapter().getCount());
        assertTrue(texts(lv.getChildAt(1)).contains("游戏3"));
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        assertEquals("1", shadowOf(activity).getNextStartedActivity().getStringExtra("appId"));
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        Intent i = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebH5ViewActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("http://h5.example/3", i.getStringExtra("url"));
    }

    @Test
    public void searchRowTitleByPositionAndChoiceLabel() {
        View row = row(R.layout.vqs_gameapp_item);
        SearchType1Holder holder = new SearchType1Holder(activity, row);
        VqsAppInfo chosen = app("1", null);
        chosen.setIsChoice("1");
        // Position 3 gives the title 40%的用户下载了 and position 0 gives 80%的用户下载了. An IsChoice of 1
        // makes the download button INVISIBLE and shows the choice label. A plain app brings them
        // back to VISIBLE and GONE.
        holder.update(chosen, activity, 3);
        assertEquals("40%的用户下载了", title(row));
        assertEquals(View.INVISIBLE, visibility(row, R.id.downbutton));
        assertEquals(View.VISIBLE, visibility(row, R.id.home_item_choice_tv));
        holder.update(app("2", null), activity, 0);
        assertEquals("80%的用户下载了", title(row));
        assertEquals(View.VISIBLE, visibility(row, R.id.downbutton));
        assertEquals(View.GONE, visibility(row, R.id.home_item_choice_tv));
    }

    @Test
    public void crackRowShowsInstalledAppInHead() {
        // Registers the package as installed under this label, so at position 0 the head shows
        // that label and an icon.
        installLabelled("org.appstub.a5", "本机游戏");
        View row = row(R.layout.crack_app_item);
        CrackAppItemViewHolder holder = new CrackAppItemViewHolder(activity, row);
        holder.update(app("5", null), 0, activity);
        assertEquals(View.VISIBLE, visibility(row, R.id.crack_app_item_head_layout));
        assertEquals(Arrays.asList("本机游戏", "本机已安装"), texts(row.findViewById(R.id.crack_app_item_head_layout)));
        assertNotNull(((ImageView) row.findViewById(R.id.crack_app_item_head_icon_iv)).getDrawable());
        assertTrue(texts(row).containsAll(Arrays.asList("游戏5", "破解", "7条评论")));
        // At position 1 the head is hidden, even though the same holder showed it on the previous
        // bind.
        holder.update(app("6", null), 1, activity);
        assertEquals(View.GONE, visibility(row, R.id.crack_app_item_head_layout));
    }

    @Test
    public void waterFallHalfWidthImagesAndTapCallback() {
        List<PingCe> list = new ArrayList<>();
        for (int k = 0; k < 2; k++) {
            PingCe p = new PingCe();
            p.setTitle("评测" + k);
            p.setViews("12" + k);
            list.add(p);
        }
        // Given the window width, the adapter sizes each image to half of it in the two-column
        // grid; for example, 1080 gives 540.
        WaterFallAdapter adapter = new WaterFallAdapter(activity, list, VqsApp.getWindowWidth());
        adapter.setOnItemClickListener(new WaterFallAdapter.OnItemClickListener() {
            public void onItemClick(View view, int position) {
                clicked[0] = position;
            }

            public void onItemLongClick(View view, int position) {
            }
        });
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rv.setAdapter(adapter);
        show(rv);
        View cell = rv.getChildAt(1);
        // Child 1 of the staggered grid is the second item, and its views value 121 is shown as
        // 121人浏览.
        assertEquals(Arrays.asList("评测1", "121人浏览"), texts(cell));
        ImageView image = cell.findViewById(R.id.image_item);
        assertEquals(VqsApp.getWindowWidth() / 2, image.getLayoutParams().width);
        // The tap is made on the image, and the listener receives the adapter position.
        image.performClick();
        assertEquals(1, clicked[0]);
    }

    @Test
    public void welfareGridBindsLoadsMoreAndClicks() {
        List<Welfare> list = new ArrayList<>(Arrays.asList(welfare("1"), welfare("2")));
        WelfareProAdapter adapter = new WelfareProAdapter(activity, list);
        adapter.setItemclicklistener(new WelfareProAdapter.OnItemclicklistener() {
            public void onItemClick(View v, int position) {
                clicked[0] = position;
            }
        });
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new GridLayoutManager(activity, 2));
        rv.setAdapter(adapter);
        show(rv);
        // loadMore appends to the same list the adapter was given, so both the list and the grid
        // hold 3 after the layout pass.
        adapter.loadMore(Arrays.asList(welfare("3")));
        advance(0);
        assertEquals(3, rv.getChildCount());
        assertEquals(3, list.size());
        // The amount is shown as given, and a remain of 5 becomes 剩余5个.
        assertEquals(Arrays.asList("福利3", "30金币", "剩余5个"), texts(rv.getChildAt(2)));
        rv.getChildAt(2).performClick();
        assertEquals(2, clicked[0]);
    }

    private static Welfare welfare(String id) {
        Welfare w = new Welfare();
        w.setGoods_id(id);
        w.setGoods_name("福利" + id);
        w.setAmount(id + "0金币");
        w.setRemain("5");
        return w;
    }

    /** Rows' rules: tags rebuilt on rebind, three tags hide the size, titles kept past rows 0/3, pojie shows comments. */
    @Test
    public void rowsRebuildTagsOnRebind() {
        View row = row(R.layout.vqs_gameapp_item);
        SearchType1Holder holder = new SearchType1Holder(activity, row);
        // Three tags hide the file size, and position 1 leaves the title empty.
        holder.update(app("1", null, "a", "b", "c"), activity, 1);
        assertEquals(3, tags(row));
        assertEquals(View.GONE, visibility(row, R.id.home_item_app_file_size_tv));
        assertEquals("", title(row));
        VqsAppInfo pojie = app("2", null, "d");
        pojie.setPojie("1");
        // Rebinding with one tag must clear the earlier three rather than add to them. With one
        // tag the size shows again, and pojie 1 brings the comment count 7条评论 into the row.
        holder.update(pojie, activity, 2);
        assertEquals(1, tags(row));
        assertEquals(View.VISIBLE, visibility(row, R.id.home_item_app_file_size_tv));
        assertTrue(texts(row).contains("7条评论"));

        View kf = row(R.layout.news_activity_item);
        ServiceGameHolder sg = new ServiceGameHolder(activity, kf);
        // Bound first with two tags, then with none and an empty is_today, the ServiceGameHolder
        // ends with no tags and the view with id linear gone.
        sg.update(app("3", "1", "a", "b"), activity);
        sg.update(app("4", ""), activity);
        assertEquals(0, tags(kf));
        assertEquals(View.GONE, visibility(kf, R.id.linear));
    }
}
