/*
 * Screen where the user types an invitation code and submits it for a coin reward. The submit
 * button trims the input and rejects empty text with a toast. Otherwise it sends the code, with
 * the stored uid and crc preference values, in a GET request, and the JSON reply decides which
 * toast is shown.
 */
package com.sydera.iphoneassess.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.constant.Constant;
import com.sydera.iphoneassess.util.HttpUtil;
import com.sydera.iphoneassess.util.OtherUtils;
import com.sydera.iphoneassess.util.SharedPreferencesUtils;
import com.sydera.iphoneassess.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 输入邀请码
 */
public class InvationCodeActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout backLayout;
    private TextView backTv;
    private TextView invationSubmit;
    private EditText editText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invatation_code);
        initView();
    }

    @Override
    public void initView() {
        backLayout = findViewById(R.id.title_layout_back);
        backTv = findViewById(R.id.title_layout_backtv);
        invationSubmit = findViewById(R.id.invatation_submit_tv);
        editText = findViewById(R.id.invatation_code_et);
        backLayout.setOnClickListener(this);
        backTv.setText("邀请码");
        invationSubmit.setOnClickListener(this);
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
            case R.id.invatation_submit_tv:
                // The input is trimmed, so text made only of spaces counts as empty.
                if (OtherUtils.isNotEmpty(editText.getText().toString().trim())) {
                    submitCode(editText.getText().toString().trim());
                } else {
                    ToastUtil.showToast(this, "输入不能为空");
                }
                break;
        }
    }

    private void submitCode(String code) {
        Map<String, Object> map = new HashMap<>();
        // userid and crc come from saved preferences; num carries the typed code.
        map.put("userid", SharedPreferencesUtils.getStringDate("uid"));
        map.put("num", code);
        map.put("crc", SharedPreferencesUtils.getStringDate("crc"));
        HttpUtil.Get(Constant.WRITE_CODE_URL, map, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }

            // Network errors and cancellations are ignored, so the user sees no message in those
            // cases.
            @Override
            public void onError(Throwable arg0, boolean arg1) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jo = new JSONObject(result);
                    // An error value of 0 means the code was accepted, and amount is shown as the
                    // coins gained; any other value is reported as a wrong code.
                    if (jo.getInt("error") == 0) {
                        String amount = jo.getString("amount");
                        ToastUtil.showToast(InvationCodeActivity.this, "恭喜获得：" + amount + "金币");
                    } else {
                        ToastUtil.showToast(InvationCodeActivity.this, "邀请码错误");
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON, or that lacks error or amount, is only
                    // logged.
                    e.printStackTrace();
                }
            }
        });


    }
}
