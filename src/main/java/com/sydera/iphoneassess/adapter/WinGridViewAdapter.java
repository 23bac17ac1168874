package com.sydera.iphoneassess.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.entity.VqsAppInfo;

import java.util.List;

/**
 * 悬浮窗的应用格子：type "2" 显示本机应用的图标 Drawable（混在其中的推荐应用按地址加载），"1" 按图标地址加载
 */
public class WinGridViewAdapter extends CommonAdapter<VqsAppInfo> {

    private String type;

    public WinGridViewAdapter(Context context, List<VqsAppInfo> list, String type) {
        super(context, list, R.layout.win_grid_item);
        this.type = type;
    }

    @Override
    public void convert(CommonViewHolder holder, VqsAppInfo info) {
        if ("2".equals(type) && info.getAppIcon() != null) {
            ((ImageView) holder.getView(R.id.win_grid_icon_iv)).setImageDrawable(info.getAppIcon());
        } else {
            holder.setImageUrl(R.id.win_grid_icon_iv, info.getIcon());
        }
        holder.setText(R.id.win_grid_title_tv, info.getTitle());
    }
}
