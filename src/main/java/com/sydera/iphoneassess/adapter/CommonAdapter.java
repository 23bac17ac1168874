package com.sydera.iphoneassess.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sydera.iphoneassess.appuninstalls.VqsBaseAdapter;

import java.util.List;

/**
 * 通用 ListView 适配器：每行用 itemLayout 布局，由 convert 绑定数据
 */
public abstract class CommonAdapter<T> extends VqsBaseAdapter<T> {

    protected Context context;
    private int itemLayout;

    /** 保存传入的列表本身，loadMoreItem 会加到这个列表上 */
    public CommonAdapter(Context context, List<T> list, int itemLayout) {
        this.context = context;
        this.list = list;
        this.itemLayout = itemLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.get(context, convertView, parent, itemLayout);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(CommonViewHolder holder, T t);

    /**
     * 追加一页数据并刷新
     */
    public void loadMoreItem(List<T> items) {
        list.addAll(items);
        notifyDataSetChanged();
    }
}
