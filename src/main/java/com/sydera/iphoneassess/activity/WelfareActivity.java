package com.sydera.iphoneassess.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.WelfareProAdapter;
import com.sydera.iphoneassess.callback.VqsCallback;
import com.sydera.iphoneassess.constant.Constant;
import com.sydera.iphoneassess.entity.Welfare;
import com.sydera.iphoneassess.util.HttpUtil;
import com.sydera.iphoneassess.util.IntentUtils;
import com.sydera.iphoneassess.util.MyScrollerListener;
import com.sydera.iphoneassess.util.OtherUtils;
import com.sydera.iphoneassess.util.SharedPreferencesUtils;
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.view.LoadDataErrorLayout;
import com.sydera.iphoneassess.view.refresh.RefreshListview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Two-column grid of welfare items loaded page by page from Constant.WELFARE. It also receives the
 * reload button from errorLayout and the list callbacks.
 */
public class WelfareActivity extends BannerBaseActivity implements LoadDataErrorLayout.IReLoadBtnListener, RefreshListview.IListViewListener {
    RecyclerView recyclerView;
    List<Welfare> mwelfares;
    WelfareProAdapter adapter;
    List<Welfare> welfare = new ArrayList<Welfare>();
    private int pages = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContextView(R.layout.activity_welfare);
        setColumnText("福利兑换");
        // initView must run before getData(1). The callback captures errorLayout and the response
        // is written to recyclerView, and both are assigned there.
        initView();
        getData(1);
    }

    private WelfareProAdapter welfareProAdapter;
    private LoadDataErrorLayout errorLayout;

    private void getData(final int page) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("crc", SharedPreferencesUtils.getStringDate("crc"));
        map.put("page", page);
        HttpUtil.Get(Constant.WELFARE, map, new VqsCallback<String>(this, errorLayout) {
            @Override
            public void onSuccess(String result) {
                errorLayout.hideLoadLayout();
                mwelfares = null;
                try {
                    com.alibaba.fastjson.JSONObject jsonObj = com.alibaba.fastjson.JSONObject.parseObject(result);
                    int error = jsonObj.getIntValue("error");
                    if (error == 0) {
                        com.alibaba.fastjson.JSONObject json = jsonObj.getJSONObject("data");
                        // mwelfares holds only this response, so the check below looks at it
                        // alone. An empty later page only means there is nothing more.
                        mwelfares = com.alibaba.fastjson.JSONObject.parseArray(json.getJSONArray("fuli").toString(), Welfare.class);
                        // Page 1 builds a new adapter, which replaces any earlier list, including
                        // on reload. Later pages append and assume page 1 has already created
                        // welfareProAdapter.
                        if (page == 1) {
                            welfareProAdapter = new WelfareProAdapter(WelfareActivity.this, mwelfares);
                            recyclerView.setAdapter(welfareProAdapter);
                        } else {
                            welfareProAdapter.loadMore(mwelfares);
                        }
                    } else {
                        // 统一错误显示在这里
                        errorLayout.showNetErrorLayout(3);
                    }
                } catch (final Throwable e) {
                    e.printStackTrace();
                }
                // This also runs after the catch, so a failed parse that leaves mwelfares null
                // shows the error layout too, as does an empty first page.
                if (mwelfares == null || page == 1 && !OtherUtils.isListNotEmpty(mwelfares)) {
                    // 异常处理
                    errorLayout.showNetErrorLayout(3);
                }
                if (welfareProAdapter != null){
                    welfareProAdapter.setItemclicklistener(new WelfareProAdapter.OnItemclicklistener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // The item is looked up in the adapter's list rather than in
                            // mwelfares, which holds only the last page.
                            Welfare welfare = (Welfare) welfareProAdapter.getList().get(position);
                            Bundle bundle = new Bundle();
                            bundle.putString("gifId",welfare.getGoods_id());
                            IntentUtils.goTo(WelfareActivity.this,WelfareContentActivity.class,bundle);
                        }
                    });
                }
            }
        });
    }

    private void initView() {
        recyclerView = findViewById(R.id.welfare_recyclerview);
        errorLayout = ViewUtils.find(this, R.id.load_data_error);
        errorLayout.setReLoadBtnListener(this);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The scroll listener supplies its own page number. The pages field is used only by
        // onLoadMore below, so the two counters are independent.
        recyclerView.setOnScrollListener(new MyScrollerListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page) {
                getData(page);
            }
        });
    }


    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        pages++;
        getData(pages);
    }


    @Override
    public void clickRefresh() {
        // A reload restarts from page 1, which replaces the adapter.
        getData(1);
    }
}
