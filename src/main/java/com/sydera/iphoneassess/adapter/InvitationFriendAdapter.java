package com.sydera.iphoneassess.adapter;

import android.content.Context;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.entity.H5GameInfo;

import java.util.List;

/**
 * 邀请好友玩的 H5 游戏列表
 */
public class InvitationFriendAdapter extends CommonAdapter<H5GameInfo> {

    public InvitationFriendAdapter(Context context, List<H5GameInfo> list) {
        super(context, list, R.layout.invitation_friend_item);
    }

    @Override
    public void convert(CommonViewHolder holder, H5GameInfo info) {
        holder.setImageUrl(R.id.invitation_friend_icon_iv, info.getIcon());
        holder.setText(R.id.invitation_friend_title_tv, info.getTitle());
    }

    /**
     * 追加下一页
     */
    public void update(List<H5GameInfo> list) {
        loadMoreItem(list);
    }
}
