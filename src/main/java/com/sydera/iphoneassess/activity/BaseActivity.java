package com.sydera.iphoneassess.activity;

import android.support.v4.app.FragmentActivity;

/**
 * 页面基类：子类在 onCreate 中设置布局后自行调用 initView / initData
 */
public abstract class BaseActivity extends FragmentActivity {

    public abstract void initView();

    public abstract void initData();
}
