/*
 * Binds PingCe entries to pingce_item cards in a RecyclerView, each showing a cover image, a title
 * and a view count. Every cover is sized to half of the screen width passed to the constructor,
 * which gives two equal columns. The adapter holds the caller's list by reference, so changes made
 * to it show once the adapter is notified. A tap on a cover goes to the listener set through
 * setOnItemClickListener, together with the holder's current position.
 */
package com.sydera.iphoneassess.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.entity.PingCe;
import com.sydera.iphoneassess.util.ViewUtils;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class WaterFallAdapter extends RecyclerView.Adapter {

    private LayoutInflater layoutInflater;
    List<PingCe> list;
    private Context context;
    int mScreenWidth;

    public WaterFallAdapter(Context context, List<PingCe> list,int mScreenWidth) {
        this.mScreenWidth = mScreenWidth;
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }
    public OnItemClickListener listener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    /**
     * Implemented by the screen that owns the list; the cover's click handler calls onItemClick
     * with the tapped image view.
     */
    public interface OnItemClickListener{
        public void onItemClick(View view, int position);

        public void onItemLongClick(View view, int position);
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final MyViewHolder holder = (MyViewHolder) viewHolder;
        //设置imageview的固定宽度，适配每个等分的宽度
        ViewGroup.LayoutParams imageLp = holder.imageView.getLayoutParams();
        // For example, an mScreenWidth of 1080 gives a 540px wide image; the height is left to the
        // layout.
        imageLp.width = mScreenWidth / 2;
        holder.imageView.setLayoutParams(imageLp);

        PingCe info = list.get(position);
        // GIFs are not skipped, the image is centre-cropped to fill the view, and gray_bg shows if
        // loading fails.
        ImageOptions imageOption = new ImageOptions.Builder()
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP).setFailureDrawableId(R.drawable.gray_bg)
                .build();
        x.image().bind(holder.imageView, info.getIcon(), imageOption, null);

        holder.title.setText(info.getTitle());
        // Shows the view count followed by the 人浏览 suffix.
        holder.tv_ce_num.setText(info.getViews() + "人浏览");
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, so it reflects moves since binding. A
                // listener must be set before any tap, because it is called without a null check.
                int position = holder.getPosition();
                listener.onItemClick(v,position);

            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = layoutInflater.inflate(R.layout.pingce_item, null);
        MyViewHolder vh = new MyViewHolder(v);
        // The tag on the root lets code holding the item view reach its holder; the holder in turn
        // tags the image with the root.
        v.setTag(vh);
        return vh;
    }
    public static class MyViewHolder extends  RecyclerView.ViewHolder{
        ImageView imageView;
        TextView title,tv_ce_content,tv_ce_num;

        public MyViewHolder(View convertView) {
            super(convertView);
            imageView = ViewUtils.find(convertView,R.id.image_item);
            title = ViewUtils.find(convertView,R.id.tv_ce_title);
            tv_ce_content = ViewUtils.find(convertView,R.id.tv_ce_content);
            tv_ce_num = ViewUtils.find(convertView,R.id.tv_ce_num);
            imageView.setTag(convertView);
        }
    }
}
