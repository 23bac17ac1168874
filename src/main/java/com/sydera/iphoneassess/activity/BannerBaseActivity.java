package com.sydera.iphoneassess.activity;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.view.OtherHeadViewLayout;

/**
 * 带标题栏的页面基类：内容布局放在 OtherHeadViewLayout 下方，标题栏返回关闭本页面
 */
public class BannerBaseActivity extends FragmentActivity {

    private OtherHeadViewLayout headViewLayout;

    /**
     * 设置标题栏下方的内容布局
     */
    public void setBaseContextView(int layoutId) {
        setContentView(R.layout.banner_base_layout);
        headViewLayout = (OtherHeadViewLayout) findViewById(R.id.banner_base_head);
        headViewLayout.setActivity(this);
        LayoutInflater.from(this).inflate(layoutId, (ViewGroup) findViewById(R.id.banner_base_content), true);
    }

    /**
     * 设置标题，须在 setBaseContextView 之后调用
     */
    public void setColumnText(String text) {
        headViewLayout.setTitleText(text);
    }
}
