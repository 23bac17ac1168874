package com.sydera.iphoneassess.callback;

import android.content.Context;

import com.sydera.iphoneassess.view.LoadDataErrorLayout;

import org.xutils.common.Callback;

/**
 * 请求回调：网络出错时在给定的布局上显示网络错误页面，子类只需实现 onSuccess。
 */
public abstract class VqsCallback<T> implements Callback.CommonCallback<T> {

    protected Context context;
    private LoadDataErrorLayout errorLayout;

    public VqsCallback(Context context, LoadDataErrorLayout errorLayout) {
        this.context = context;
        this.errorLayout = errorLayout;
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        if (errorLayout != null) {
            errorLayout.showNetErrorLayout(1);
        }
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
