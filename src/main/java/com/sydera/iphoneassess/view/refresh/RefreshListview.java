/*
 * One mLoading flag gates every load. startLoadMore sets it and shows the footer's progress;
 * stopLoadMore clears it and is called from setAdapter and from each data change of the adapter.
 * The footer's content visibility doubles as the on/off switch for loading.
 */
package com.sydera.iphoneassess.view.refresh;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sydera.iphoneassess.R;

/**
 * 带"加载更多"底部的 ListView：点击底部，或开启自动加载时滑到列表末尾，回调 onLoadMore；
 * 数据变化或 stopLoadMore 后才会再次加载。没有下拉刷新头。
 */
public class RefreshListview extends ListView {

    private FooterLayout mFooterLayout;
    private IListViewListener mListener;
    private boolean mEnableAutoLoad;
    /**
     * True from a started load until stopLoadMore, so scroll events that keep reporting the end do
     * not call onLoadMore again.
     */
    private boolean mLoading;

    public RefreshListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFooterLayout = new FooterLayout(context);
        // Hidden at first, so no load can start until setPullLoadEnable(true).
        mFooterLayout.hide();
        mFooterLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Added once in the constructor, before any adapter, as older Android versions require for
        // footers; false makes it unselectable.
        addFooterView(mFooterLayout, null, false);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            // The footer row counts in totalItemCount. With 30 rows, 10 visible from row 20 gives
            // 30 >= 30 and a load, while a list of 8 that shows all 8 never loads by itself.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 列表可以滚动且已滚到末尾
                if (mEnableAutoLoad && visibleItemCount < totalItemCount
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    startLoadMore();
                }
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        stopLoadMore();
        if (adapter != null) {
            // 新一页数据到达后恢复底部状态
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    // Each notifyDataSetChanged re-arms loading, so callers need not call
                    // stopLoadMore after appending data.
                    stopLoadMore();
                }
            });
        }
        super.setAdapter(adapter);
    }

    /**
     * 是否显示"加载更多"底部
     */
    public void setPullLoadEnable(boolean enable) {
        if (enable) {
            mFooterLayout.show();
        } else {
            mFooterLayout.hide();
        }
    }

    /**
     * 滑到列表末尾时是否自动加载
     */
    public void setAutoLoadEnable(boolean enable) {
        mEnableAutoLoad = enable;
    }

    /**
     * 本列表没有下拉刷新头，调用方都传 false，无需处理
     */
    public void setPullRefreshEnable(boolean enable) {
    }

    public void setListViewListener(IListViewListener listener) {
        mListener = listener;
    }

    public FooterLayout getFooterLayout() {
        return mFooterLayout;
    }

    public void stopLoadMore() {
        mLoading = false;
        mFooterLayout.setLoading(false);
    }

    private void startLoadMore() {
        // A footer click and the scroll trigger share this gate: no load while one runs, without a
        // listener, or with the footer hidden.
        if (mLoading || mListener == null || !mFooterLayout.isShow()) {
            return;
        }
        mLoading = true;
        mFooterLayout.setLoading(true);
        mListener.onLoadMore();
    }

    /**
     * 加载更多的底部
     */
    public static class FooterLayout extends LinearLayout {

        private View contentView;
        private View progressBar;
        private TextView hintTv;

        public FooterLayout(Context context) {
            super(context);
            inflate(context, R.layout.refresh_list_footer, this);
            contentView = findViewById(R.id.refresh_footer_content);
            progressBar = findViewById(R.id.refresh_footer_progress);
            hintTv = (TextView) findViewById(R.id.refresh_footer_hint_tv);
        }

        public void show() {
            contentView.setVisibility(View.VISIBLE);
        }

        public void hide() {
            contentView.setVisibility(View.GONE);
        }

        boolean isShow() {
            // The content view, not the footer itself, holds the enabled state; the footer row
            // stays in the list when hidden.
            return contentView.getVisibility() == View.VISIBLE;
        }

        void setLoading(boolean loading) {
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
            // Idle and loading share one hint view, so stopLoadMore restores the click prompt even
            // after a failed load.
            hintTv.setText(loading ? "正在加载..." : "点击加载更多");
        }
    }

    public interface IListViewListener {
        /**
         * This list never calls onRefresh.
         */
        void onRefresh();

        void onLoadMore();
    }
}
