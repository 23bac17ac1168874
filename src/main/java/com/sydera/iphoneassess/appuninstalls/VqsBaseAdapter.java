package com.sydera.iphoneassess.appuninstalls;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * 持有数据列表的 BaseAdapter，子类实现 getView
 */
public abstract class VqsBaseAdapter<T> extends BaseAdapter {

    protected List<T> list;

    /**
     * 替换数据并刷新
     */
    public void setList(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
