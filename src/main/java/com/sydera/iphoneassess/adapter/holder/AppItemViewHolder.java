package com.sydera.iphoneassess.adapter.holder;

import android.content.Context;
import android.view.View;

import com.sydera.iphoneassess.R;

/**
 * 游戏列表行（vqs_gameapp_item），与搜索结果行绑定方式相同，只是不显示搜索结果的标题
 */
public class AppItemViewHolder extends SearchType1Holder {

    public AppItemViewHolder(Context context, View rootView) {
        super(context, rootView);
        rootView.findViewById(R.id.search_app_type2_title).setVisibility(View.GONE);
    }
}
