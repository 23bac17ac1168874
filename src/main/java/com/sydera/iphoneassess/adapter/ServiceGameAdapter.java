/*
 * Feeds VqsAppInfo rows into a ListView and opens AppContentPagerActivity when a row is tapped.
 * The constructor starts the adapter on an empty list and puts the click listener on the given
 * ListView, so initData must supply the rows later. getView inflates or reuses a
 * news_activity_item row, binds it through a ServiceGameHolder and passes the stored Activity to
 * that holder.
 */
package com.sydera.iphoneassess.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.activity.AppContentPagerActivity;
import com.sydera.iphoneassess.adapter.holder.ServiceGameHolder;
import com.sydera.iphoneassess.appuninstalls.VqsBaseAdapter;
import com.sydera.iphoneassess.entity.VqsAppInfo;

import java.util.ArrayList;
import java.util.List;

public class ServiceGameAdapter extends  VqsBaseAdapter<VqsAppInfo>{
    private Context context;
    Activity activity;



    public ServiceGameAdapter(final Context context, ListView listView, Activity activity) {
        this.context =context;
        this.activity =activity;
        setList(new ArrayList<VqsAppInfo>());
        // The listener reads the tapped row through parent.getItemAtPosition, so it gets the same
        // object that getView bound at that position.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                //在listView中拿到实例
                VqsAppInfo app = (VqsAppInfo) parent.getItemAtPosition(position);
                Intent intent = new Intent(context,AppContentPagerActivity.class);
                Bundle b = new Bundle();
                b.putString("appId", app.getAppID());
                b.putString("packageName", app.getPackName());
                // "other" is the same fixed string "4" for every row of this adapter.
                b.putString("other", "4");
                intent.putExtras(b);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity,
                // such as an application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }


    /**
     * 描述:更新数据加载新数据
     * 参数:传list对象参数
     */
    public void initData(List<VqsAppInfo> vqsInfo) {
        setList(vqsInfo);
    }

    @Override
    public VqsAppInfo getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ServiceGameHolder holder = null;
            if (convertView == null) {
               // If context is null, no row is created and holder stays null, so getView returns
               // null for that position.
               if(context!=null){
                   convertView = View.inflate(context, R.layout.news_activity_item, null);
                   holder = new ServiceGameHolder(context, convertView);
                   convertView.setTag(holder);
               }
            } else {
                holder = (ServiceGameHolder) convertView.getTag();
            }
            if(holder!=null){
                holder.update(list.get(position),activity);
            }
        } catch (Exception e) {
            // A binding exception is only printed, and the row is still returned; a reused row may
            // then keep content from its earlier item.
            e.printStackTrace();
        }
        return convertView;
    }
}
