/*
 * Overlay with a loading panel and an error panel inflated from load_data_error_view.
 * hideLoadLayout hides the whole overlay, while showNetErrorLayout and the reload click swap
 * between the two panels inside it.
 */
package com.sydera.iphoneassess.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydera.iphoneassess.R;

/**
 * 盖在页面上的加载/出错布局：开始显示"正在加载"，数据到达后 hideLoadLayout 隐藏，
 * 出错时 showNetErrorLayout 显示提示和重新加载按钮
 */
public class LoadDataErrorLayout extends RelativeLayout implements View.OnClickListener {

    private View loadingLayout;
    private View errorLayout;
    private TextView errorTv;
    private IReLoadBtnListener reLoadBtnListener;

    public LoadDataErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout's views to the overlay, so the lookups
        // below find them.
        inflate(context, R.layout.load_data_error_view, this);
        loadingLayout = findViewById(R.id.error_view_loading_layout);
        errorLayout = findViewById(R.id.error_view_error_layout);
        errorTv = (TextView) findViewById(R.id.error_view_msg_tv);
        findViewById(R.id.error_view_reload_btn).setOnClickListener(this);
    }

    public void setReLoadBtnListener(IReLoadBtnListener reLoadBtnListener) {
        this.reLoadBtnListener = reLoadBtnListener;
    }

    public void hideLoadLayout() {
        setVisibility(View.GONE);
    }

    /**
     * type: 1 网络连接失败，2 没有更多内容，3 服务器返回错误
     */
    public void showNetErrorLayout(int type) {
        // The overlay must be made visible again because hideLoadLayout hid the whole view, not
        // just a panel.
        setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        if (type == 1) {
            errorTv.setText("网络连接失败，请检查网络后重试");
        } else if (type == 2) {
            errorTv.setText("没有更多内容了");
        } else {
            // Any other type, 3 or not, gets the server error message.
            errorTv.setText("服务器开小差了，请稍后再试");
        }
    }

    @Override
    public void onClick(View v) {
        // 没有设置监听的页面点击无反应
        if (reLoadBtnListener != null) {
            // The panels return to loading before the callback, and stay so until the page calls
            // hideLoadLayout or showNetErrorLayout again.
            errorLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            reLoadBtnListener.clickRefresh();
        }
    }

    public interface IReLoadBtnListener {
        void clickRefresh();
    }
}
