/*
 * Shows VqsAppInfo entries as vqs_gameapp_item rows in a ListView and sends a tap to
 * IntentUtils.goToAppContentPagerOrCompilationsPager. getView drops null entries from the list
 * when it meets them. It binds the other entries through an AppItemViewHolder with the stored
 * Activity and tags each row with its item under R.string.vqs_view_tag. The one-argument
 * constructor sets only the context, so rows bound through it get a null Activity and no click
 * listener is installed.
 */
package com.sydera.iphoneassess.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.holder.AppItemViewHolder;
import com.sydera.iphoneassess.appuninstalls.VqsBaseAdapter;
import com.sydera.iphoneassess.entity.VqsAppInfo;
import com.sydera.iphoneassess.util.ConvertUtils;
import com.sydera.iphoneassess.util.IntentUtils;

import java.util.List;

/**
 * 游戏应用
 */
public class VqsAppItemAdapter extends VqsBaseAdapter<VqsAppInfo> {
    private Context context;
    Activity activity;
    public VqsAppItemAdapter(Context context) {
        this.context = context;
    }


    public VqsAppItemAdapter(final Context context, List<VqsAppInfo> appList,
                             ListView listView, Activity activity) {
        this.context = context;
        this.activity=activity;
        // An exception from setList is printed and construction continues.
        try {
            setList(appList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With a null ListView the adapter is built without a click handler.
        if(listView!=null){
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> adapterView, View view,
                                        int position, long id) {
                    //在listView中拿到实例
                    VqsAppInfo app = (VqsAppInfo) adapterView.getItemAtPosition(position);
                    IntentUtils.goToAppContentPagerOrCompilationsPager(app, context);
                }
            });
        }
    }

    @Override
    public View getView(int location, View conView, ViewGroup viewGroup) {
        final VqsAppInfo vqs=list.get(location);
        // For example, with list [A, null, B] and location 1, the null is removed, the list
        // becomes [A, B], and the recursive call binds B at position 1.
        if(vqs==null){
            list.remove(location);
            notifyDataSetChanged();
            // ListView 不接受 null 行：本位置改显示顺延上来的一条；已是最后一条时给一个空行
            if (location < list.size()) {
                return getView(location, conView, viewGroup);
            }
            // For a trailing null with no recycled view, a fresh blank row is inflated with a
            // holder but no data.
            if (conView == null) {
                conView = LayoutInflater.from(context).inflate(R.layout.vqs_gameapp_item, null, false);
                conView.setTag(new AppItemViewHolder(context, conView));
            }
        }else{
            try {
                AppItemViewHolder holder;
                if (conView == null) {
                    conView = LayoutInflater.from(context).inflate(R.layout.vqs_gameapp_item, null, false);
                    holder = new AppItemViewHolder(context, conView);
                    conView.setTag(holder);
                } else {
                    // Reuses the holder that was set as the row's tag when the row was first
                    // inflated.
                    holder = ConvertUtils.convertObject(conView.getTag());
                }
                if(holder!=null){
                    holder.update(vqs,activity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(conView!=null){
            // The item is stored under its own key, so it does not replace the holder tag; for a
            // dropped null entry the stored value is null.
            conView.setTag(R.string.vqs_view_tag,vqs);
        }

        return conView;
    }


    /**
     * Empties the list in place and redraws, leaving the ListView with zero rows.
     */
    public void clearData(){
        list.clear();
        notifyDataSetChanged();
    }

}
