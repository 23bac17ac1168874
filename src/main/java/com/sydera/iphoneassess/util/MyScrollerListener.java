/*
 * Drives paging from scroll events. Positions and counts come from the layout manager given to the
 * constructor, which must be the one attached to the RecyclerView. loadedCount guards against a
 * repeat callback at the same size.
 */
package com.sydera.iphoneassess.util;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 网格滑到最后一项时回调 onLoadMore(下一页页码)，从 2 开始；每一页只回调一次，
 * 换了新的 adapter（重新加载第一页）后从 2 重新计数
 */
public abstract class MyScrollerListener extends RecyclerView.OnScrollListener {

    private GridLayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    private int page = 1;
    /** 上次回调时的条目数，条目数增加后才会再回调 */
    private int loadedCount;

    public MyScrollerListener(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (recyclerView.getAdapter() != adapter) {
            adapter = recyclerView.getAdapter();
            page = 1;
            loadedCount = 0;
        }
        int count = layoutManager.getItemCount();
        // Example: 20 items with position 19 visible moves page from 1 to 2; more scrolling at 20
        // items does nothing until the adapter grows, say to 40.
        if (count > loadedCount && layoutManager.findLastVisibleItemPosition() == count - 1) {
            loadedCount = count;
            page++;
            onLoadMore(page);
        }
    }

    public abstract void onLoadMore(int page);
}
