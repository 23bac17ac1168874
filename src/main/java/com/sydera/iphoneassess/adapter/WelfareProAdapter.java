/*
 * Binds Welfare goods to welfare_item rows in a RecyclerView, each showing a picture, a name, an
 * amount and a remaining count. The list is held by reference: loadMore appends to it and redraws,
 * while setList only swaps the reference and leaves notifying to the caller. Row clicks go to an
 * OnItemclicklistener, which takes effect only on rows bound after it is set.
 */
package com.sydera.iphoneassess.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.entity.Welfare;
import com.sydera.iphoneassess.util.ViewUtils;

import java.util.List;

/**
 * 福利
 */
public class WelfareProAdapter extends RecyclerView.Adapter<WelfareProAdapter.WelfareProHolder>{
	private List<Welfare> list;
	private Context context;
	private OnItemclicklistener itemclicklistener;
	
	
	
	public WelfareProAdapter(Context context,List<Welfare> list) {
		this.list = list;
		this.context = context;
	}
	
	
	
	public List<Welfare> getList() {
		return list;
	}



	public void setList(List<Welfare> list) {
		this.list = list;
	}



	public void setItemclicklistener(OnItemclicklistener itemclicklistener) {
		this.itemclicklistener = itemclicklistener;
	}



	@Override
	public int getItemCount() {
		return list.size();
	}

	@Override
	public WelfareProHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The row is inflated against parent without attaching, so it keeps the layout params from
		// welfare_item. The holder's views are looked up once here and reused on every bind.
		View view = LayoutInflater.from(context).inflate(R.layout.welfare_item, parent, false);
		WelfareProHolder holder = new WelfareProHolder(view);
		holder.imageView = view.findViewById(R.id.welfare_icon_iv);
		holder.nameTv = view.findViewById(R.id.welfare_name_tv);
		holder.amountTv = view.findViewById(R.id.welfare_amount_tv);
		holder.surplusTv = view.findViewById(R.id.welfare_surplus_tv);
		return holder;
	}

	@Override
	public void onBindViewHolder(final WelfareProHolder holder, final int position) {
		// Glide loads the picture as a still bitmap, centre-cropped, and shows gray_bg both while
		// loading and on error.
		Glide.with(context)
		.load(list.get(position).getGoods_pic())
		.asBitmap()
		.centerCrop()
		.placeholder(R.drawable.gray_bg)
		.error(R.drawable.gray_bg)
		.into(holder.imageView);
		ViewUtils.setTextData(holder.nameTv, list.get(position).getGoods_name());
		ViewUtils.setTextData(holder.amountTv, list.get(position).getAmount());
		// For example, a getRemain() of 5 shows 剩余5个.
		ViewUtils.setTextData(holder.surplusTv, "剩余"+list.get(position).getRemain()+"个");
		// Rows bound before a listener is set get no click handler until they are rebound. The
		// handler reports the position captured at bind time.
		if(itemclicklistener != null){
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					itemclicklistener.onItemClick(holder.itemView, position);
				}
			});
		}
	}
	
	public class WelfareProHolder extends RecyclerView.ViewHolder{
		
		public ImageView imageView;
		public TextView nameTv;
		public TextView amountTv;
		public TextView surplusTv;
		
		public WelfareProHolder(View itemView) {
			super(itemView);
		}
		
	}
	
	/**
	 * Appends to the same list object the caller passed in, so that list changes too; ls must not
	 * be null.
	 */
	public void loadMore(List<Welfare> ls){
		list.addAll(ls);
		notifyDataSetChanged();
		
	}
	
	public interface OnItemclicklistener{
		public void onItemClick(View v,int position);
	}

}
