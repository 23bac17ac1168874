package com.sydera.iphoneassess.adapter;

import android.widget.BaseAdapter;

/**
 * 本工程只把它用作字段/参数类型，没有地方创建它
 */
public abstract class DownGridViewAdapter extends BaseAdapter {
}
