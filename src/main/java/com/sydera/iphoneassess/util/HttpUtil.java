/*
 * Turns a path and a parameter map into an xUtils request. GET requests put the entries in the
 * query string and POST requests put them in the form body. Values pass through String.valueOf,
 * the callback receives the reply text, and the returned Cancelable lets callers stop the request.
 */
package com.sydera.iphoneassess.util;

import com.sydera.iphoneassess.constant.Constant;

import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 网络请求（xUtils）：回调拿到服务器返回的原始文本。
 */
public class HttpUtil {

    /**
     * GET Constant.BASE_URL1 + path，map 作为查询参数
     */
    public static Callback.Cancelable Get(String path, Map<String, Object> map, Callback.CommonCallback<String> callback) {
        // The path is appended to BASE_URL1 as is, with no separator added between them.
        return x.http().get(queryParams(Constant.BASE_URL1 + path, map), callback);
    }

    /**
     * GET Constant.BASE_URL2 + path，map 作为查询参数
     */
    public static Callback.Cancelable Get1(String path, Map<String, Object> map, Callback.CommonCallback<String> callback) {
        return x.http().get(queryParams(Constant.BASE_URL2 + path, map), callback);
    }

    /**
     * POST Constant.BASE_URL1 + path，map 作为表单参数
     */
    public static Callback.Cancelable Post(String path, Map<String, Object> map, Callback.CommonCallback<String> callback) {
        return Post_w(Constant.BASE_URL1 + path, map, callback);
    }

    /**
     * POST 到完整的 url，map 作为表单参数
     */
    public static Callback.Cancelable Post_w(String url, Map<String, Object> map, Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams(url);
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                // String.valueOf turns a null value into the text "null" and an Integer 5 into
                // "5". A null map sends no parameters at all.
                params.addBodyParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return x.http().post(params, callback);
    }

    /**
     * Shared by Get and Get1, so both build their query strings the same way.
     */
    private static RequestParams queryParams(String url, Map<String, Object> map) {
        RequestParams params = new RequestParams(url);
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                params.addQueryStringParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return params;
    }
}
