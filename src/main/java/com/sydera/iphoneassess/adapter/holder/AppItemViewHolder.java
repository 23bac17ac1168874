package com.sydera.iphoneassess.adapter.holder;

import android.content.Context;
import android.view.View;

/**
 * 游戏列表行（vqs_gameapp_item），与搜索结果行绑定方式相同
 */
public class AppItemViewHolder extends SearchType1Holder {

    public AppItemViewHolder(Context context, View rootView) {
        super(context, rootView);
    }
}
