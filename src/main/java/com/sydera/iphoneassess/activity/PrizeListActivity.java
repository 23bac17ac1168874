/*
 * Shows the signed-in user's won prizes as a paged list and lets the user send a phone number and
 * QQ for a prize that still lacks them. getPrize posts the user id, crc, an encrypted device id
 * and a page number. Page 1 builds a new adapter, and later pages, requested through onLoadMore,
 * are appended. A row whose phone or qq is "0" opens a bottom dialog built from the one dialogView
 * inflated in initView, and stores that prize's id in prizeId. The dialog's confirm button calls
 * infoSubmit, which posts the typed values with that id and closes the dialog on success.
 */
package com.sydera.iphoneassess.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.CommonAdapter;
import com.sydera.iphoneassess.adapter.CommonViewHolder;
import com.sydera.iphoneassess.callback.VqsCallback;
import com.sydera.iphoneassess.constant.Constant;
import com.sydera.iphoneassess.entity.PrizeInfo;
import com.sydera.iphoneassess.util.AppUtils;
import com.sydera.iphoneassess.util.BaseUtil;
import com.sydera.iphoneassess.util.DeviceUtils;
import com.sydera.iphoneassess.util.DialogUtils;
import com.sydera.iphoneassess.util.HttpUtil;
import com.sydera.iphoneassess.util.OtherUtils;
import com.sydera.iphoneassess.util.SharedPreferencesUtils;
import com.sydera.iphoneassess.util.ToastUtil;
import com.sydera.iphoneassess.view.LoadDataErrorLayout;
import com.sydera.iphoneassess.view.refresh.RefreshListview;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 领奖列表页面
 */

public class PrizeListActivity extends BaseActivity implements View.OnClickListener{

private RelativeLayout backLayout;
    private TextView titleTv,sureTv;
    private LoadDataErrorLayout dataErrorLayout;
    private RefreshListview listview;
    private CommonAdapter<PrizeInfo> adapter;
    /**
     * Replaced by each response, so it holds only the last received page; the footer check and the
     * error branch both read it.
     */
    private List<PrizeInfo> list;
    /**
     * Page of the latest load-more request; it is raised before the request is sent, so after two
     * load-mores it is 3.
     */
    private int page =1 ;  //分页页数
    /** 领取卡片部分 */
    private Dialog dialog;

    /**
     * Inflated once and handed to every dialog, so phoneEt and qqEt still hold whatever was typed
     * for the previous prize.
     */
    private View dialogView;
    private EditText phoneEt;
    private EditText qqEt;
    /**
     * Set when a row's 领取 is tapped and sent as "a" by infoSubmit, so it names the prize whose
     * dialog was opened last.
     */
    private String prizeId; //奖品ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prize_list);

        initView();

        // The first load asks for page 1, which makes the response build a new adapter.
        getPrize(1);
    }

    @Override
    public void initView() {
        backLayout = findViewById(R.id.title_layout_back);
        titleTv = findViewById(R.id.title_layout_backtv);
        dataErrorLayout = findViewById(R.id.load_data_error_layout);
        listview = findViewById(R.id.prize_list_listview);

        // Only loading more at the bottom is enabled; onRefresh below has no body.
        listview.setPullRefreshEnable(false);
        listview.setPullLoadEnable(true);
        listview.setAutoLoadEnable(true);

        backLayout.setOnClickListener(this);
        // 信息填写页面
        dialogView = LayoutInflater.from(this).inflate(R.layout.prize_wirte_info, null);
        phoneEt = dialogView.findViewById(R.id.prize_write_phone_et);
        qqEt = dialogView.findViewById(R.id.prize_write_qq_et);
        sureTv = dialogView.findViewById(R.id.prize_write_sure_tv);
        sureTv.setOnClickListener(this);


        dataErrorLayout.setReLoadBtnListener(new LoadDataErrorLayout.IReLoadBtnListener() {
            @Override
            public void clickRefresh() {
                // A reload always requests page 1, which rebuilds the adapter from scratch, and
                // load-more counts on from there.
                page = 1;
                getPrize(1);
            }
        });

        listview.setListViewListener(new RefreshListview.IListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // 上拉加载
                page++;
                getPrize(page);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_layout_back:
                finish();
                break;

            case R.id.prize_write_sure_tv:

                // Both fields must be non-empty after trimming; otherwise the tap does nothing and
                // no message is shown.
                if (!OtherUtils.isEmpty(phoneEt.getText().toString().trim()) && !OtherUtils.isEmpty(qqEt.getText().toString().trim()) ) {
                    infoSubmit();

                }
                break;

        }
    }

    /**
     * 获取奖品列表
     */
    private void getPrize( final int page) {
        Map<String,Object> map = new HashMap<>();

        map.put("userid", SharedPreferencesUtils.getStringDate("uid"));
        // The device identity is the IMEI and MAC joined and passed through AppUtils.encryptData;
        // infoSubmit sends the same value.
        map.put("imie",AppUtils.encryptData(DeviceUtils.getDeviceIMEI(this)+DeviceUtils.getDeviceMac(this)));
        map.put("crc",SharedPreferencesUtils.getStringDate("crc"));
        // Uses the argument, not the field.
        map.put("page",page);

        HttpUtil.Post(Constant.GET_MY_PRIZE,map,new VqsCallback<String>(this,dataErrorLayout){
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jo = new JSONObject(result);
                    // An "error" of 0 means success and any other value shows the error layout; a
                    // reply without "error" throws JSONException, which is only printed.
                    int code = jo.getInt("error");

                    if (code == 0) {
                        dataErrorLayout.hideLoadLayout();

                        String data = jo.getString("data");
                        list = JSON.parseArray(data, PrizeInfo.class);
                        // page here is the parameter, so a request for page 1 replaces the
                        // adapter, while any later page is appended to the existing one.
                        if (page == 1) {
                            adapter = new CommonAdapter<PrizeInfo>(PrizeListActivity.this
                                    , list, R.layout.prize_list_item) {
                                @Override
                                public void convert(CommonViewHolder holder, final PrizeInfo t) {
                                    holder.setImageUrl(R.id.przie_list_item_iv, t.getPrize_icon());
                                    holder.setText(R.id.prize_list_item_name_tv, t.getPrize_name());

                                    holder.setText(R.id.prize_list_item_time_tv, "领取时间：" + BaseUtil.getFormatTime(t.getCreate_time()));

                                    // A phone or qq of "0" means contact details are still
                                    // missing, so the row offers 领取 and the notice; for example
                                    // phone "1" with qq "0" still gives 领取.
                                    if  ("0".equals(t.getPhone())|| "0".equals(t.getQq())){// 未填写信息
                                        holder.setText(R.id.prize_list_item_status_tv,"领取");
                                        holder.setText(R.id.prize_list_item_des_tv,getResources().getString(R.string.write_info_notice));
                                    }else {
                                        // 复用的行可能带着上一行的提示
                                        holder.setText(R.id.prize_list_item_des_tv, "");
                                        // With both details present, a handle of "0" together with
                                        // phone and qq both "1" shows 处理中, and anything else shows
                                        // 已处理; phone "1", qq "1", handle "1" gives 已处理.
                                        if ("0".equals(t.getHandle()) && "1".equals(t.getPhone())&& "1".equals(t.getQq())){
                                            holder.setText(R.id.prize_list_item_status_tv,"处理中");
                                        }else {
                                            holder.setText(R.id.prize_list_item_status_tv,"已处理");
                                        }

                                    }

                                    // The listener is set on every bind but acts only for rows
                                    // still missing details, so tapping 处理中 or 已处理 does nothing.
                                    holder.setOnclickListener(R.id.prize_list_item_status_tv, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if  ("0".equals(t.getPhone())|| "0".equals(t.getQq())){// 未填写信息
                                                // The dialog field is overwritten on each tap, and
                                                // infoSubmit dismisses the one shown last.
                                                dialog = DialogUtils.show(PrizeListActivity.this,
                                                        dialogView, 0,
                                                        Gravity.BOTTOM, false);
                                                prizeId = t.getA();
                                            }

                                        }
                                    });
                                }
                            };
                            listview.setAdapter(adapter);
                        } else {
                            adapter.loadMoreItem(list);
                        }

                        // Judged by the page just received: fewer than 10 rows is the last page
                        // and hides the footer, 10 shows it.
                        if (list.size() < 10) {
                            listview.getFooterLayout().hide();
                        } else {
                            listview.getFooterLayout().show();
                        }
                    } else {
                        //返回状态不为0 为服务器错误 加载服务器错误页面
                        if (OtherUtils.isListNotEmpty(list)) {
                            // The footer is hidden only when the last received page had rows.
                            listview.getFooterLayout().hide();
                        }
                        dataErrorLayout.showNetErrorLayout(3);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }


    /**
     * 领取信息提交
     */
    private  void infoSubmit(){
        Map<String,Object> map = new HashMap<>();
        map.put("userid",SharedPreferencesUtils.getStringDate("uid"));
        map.put("imie",AppUtils.encryptData(DeviceUtils.getDeviceIMEI(this)+DeviceUtils.getDeviceMac(this)));
        map.put("crc",SharedPreferencesUtils.getStringDate("crc"));
        map.put("phone",phoneEt.getText().toString().trim());
        map.put("qq",qqEt.getText().toString().trim());
        map.put("a",prizeId);

        // A plain CommonCallback is used and dataErrorLayout is not passed; only onSuccess has a
        // body.
        HttpUtil.Post(Constant.PRIZE_INFO, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jo = new JSONObject(result);
                    int code = jo.getInt("error");

                    // On success a toast is shown and the dialog is closed; the list is not
                    // requested again here.
                    if (code ==0 ){
                        ToastUtil.showToast(PrizeListActivity.this,"信息提交成功");
                        dialog.dismiss();
                    }else {
                        ToastUtil.showToast(PrizeListActivity.this,"信息提交失败，请稍后再试");
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}
