/*
 * Shows a paged list of games to invite friends to, loaded from INVATATION_FRIENDS_URL. onCreate
 * loads page 1. Scrolling to the end triggers onLoadMore, which advances page and fetches the next
 * page. The first page creates the adapter and later pages are passed to its update method;
 * tapping a row opens MyWebViewActivity for that game.
 */
package com.sydera.iphoneassess.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.InvitationFriendAdapter;
import com.sydera.iphoneassess.constant.Constant;
import com.sydera.iphoneassess.entity.H5GameInfo;
import com.sydera.iphoneassess.util.HttpUtil;
import com.sydera.iphoneassess.util.IntentUtils;
import com.sydera.iphoneassess.util.OtherUtils;
import com.sydera.iphoneassess.view.LoadDataErrorLayout;
import com.sydera.iphoneassess.view.refresh.RefreshListview;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邀请好友玩游戏
 */
public class InvitationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds only the most recently received page, not the whole list.
     */
    List<H5GameInfo> datalist;
    private RelativeLayout backLayout;
    private TextView backTv;
    private LoadDataErrorLayout dataErrorLayout;
    private RefreshListview listview;
    private InvitationFriendAdapter adapter;
    /**
     * The last page requested; it starts at 1 to match the first load in onCreate.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        initView();
        getData(1);
    }

    @Override
    public void initView() {
        backLayout = findViewById(R.id.title_layout_back);
        backTv = findViewById(R.id.title_layout_backtv);
        backLayout.setOnClickListener(this);
        listview = findViewById(R.id.h5_listview);
        dataErrorLayout = findViewById(R.id.load_data_error_layout);
        listview.setAutoLoadEnable(true);
        listview.setPullLoadEnable(true);
        // Pull-to-refresh is turned off, which is why onRefresh does nothing.
        listview.setPullRefreshEnable(false);
        backTv.setText("邀请好友玩游戏");
        listview.setListViewListener(new RefreshListview.IListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request; for example, after the initial load,
                // the first load-more asks for page 2.
                page = page + 1;
                getData(page);
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                H5GameInfo info = (H5GameInfo) parent
                        .getItemAtPosition(position);
                Bundle bundle = new Bundle();
                // The web screen receives the game id and type "1".
                bundle.putString("gameid", info.getAppID());
                bundle.putString("type", "1");
                IntentUtils.goTo(InvitationActivity.this, MyWebViewActivity.class,bundle);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_layout_back:
                finish();
                break;
        }
    }

    /**
     * The parameter shadows the field, so the callback's page == 1 test uses the value this
     * request was made with.
     */
    private void getData(final int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        HttpUtil.Get(Constant.INVATATION_FRIENDS_URL, map, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            // Network failures are ignored, so the list keeps its state and no error layout
            // appears.
            @Override
            public void onError(Throwable arg0, boolean arg1) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                JSONObject jo = JSON.parseObject(result);
                // An error value of 0 means data holds a JSON array of games.
                int code = jo.getIntValue("error");
                if (code == 0) {
                    String data = jo.getString("data");
                    dataErrorLayout.hideLoadLayout();
                    datalist = JSON.parseArray(data, H5GameInfo.class);
                    // Page 1 creates and sets a new adapter; later pages go to the existing
                    // adapter, which exists only after page 1 has succeeded.
                    if (page == 1) {
                        adapter = new InvitationFriendAdapter(InvitationActivity.this, datalist);
                        listview.setAdapter(adapter);
                    } else {
                        adapter.update(datalist);
                    }
                } else {
                    // A non-zero error ends the load-more state when earlier data exists, and the
                    // error layout is then shown with argument 2.
                    if (OtherUtils.isListNotEmpty(datalist)) {
                        listview.stopLoadMore();
                    }
                    dataErrorLayout.showNetErrorLayout(2);
                }
            }
        });
    }
}
