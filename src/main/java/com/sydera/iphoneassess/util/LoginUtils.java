/*
 * Sends one POST with the encoded device id. On a reply with error 0, it stores the user id and
 * check code, and DownUtils later reads the stored "uid" for its statistics.
 */
package com.sydera.iphoneassess.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sydera.iphoneassess.constant.Constant;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 用设备标识登录，保存服务器返回的用户 id（"uid"）和校验码（"crc"）。
 */
public class LoginUtils {

    public static void Login(Context context) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The IMEI fallback and the MAC are joined before Base64 encoding. With an empty MAC, an
        // id of "abc" is sent as "YWJj".
        map.put("imie", AppUtils.encryptData(DeviceUtils.getDeviceIMEI(context) + DeviceUtils.getDeviceMac(context)));
        HttpUtil.Post(Constant.USER_LOGIN, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jo = JSON.parseObject(result);
                    // A non-JSON reply or a missing data object throws inside this block and is
                    // caught. Any earlier uid and crc stay in place.
                    if (jo.getIntValue("error") == 0) {
                        JSONObject data = jo.getJSONObject("data");
                        SharedPreferencesUtils.setStringDate("uid", data.getString("userid"));
                        SharedPreferencesUtils.setStringDate("crc", data.getString("crc"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Network failure and cancellation are ignored and nothing retries, so uid keeps its
            // previous value.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
