/*
 * Sends download statistics without waiting for any answer and offers the low-storage dialogs.
 * Each statistics call builds a small map and sends it through HttpUtil.Get with NO_ANSWER, so
 * neither success nor failure is noticed. showDownErrorDialog uses DialogUtils.generalShow to let
 * the user resume the same download or open the cleanup screen.
 */
package com.sydera.iphoneassess.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.sydera.download.DownloadInfo;
import com.sydera.download.DownloadService;
import com.sydera.download.horizontalgriddown.DownButtonHDownGrid;
import com.sydera.download.view.BaseDownloadViewHolder;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.constant.Constant;
import com.sydera.iphoneassess.entity.VqsAppInfo;
import com.sydera.iphoneassess.mobilephoneclears.MobilePhoneCacheClearActivity;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 下载统计与空间不足提示
 */
public class DownUtils {

    /** 统计请求不处理回答 */
    public static final Callback.CommonCallback<String> NO_ANSWER = new Callback.CommonCallback<String>() {
        // A shared, stateless callback. All four methods are empty, so a failed statistics request
        // is dropped silently and never retried.
        @Override
        public void onSuccess(String result) {
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
        }

        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }
    };

    /** 下载完成统计 */
    public static void onSuccess(DownloadInfo info) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("package", info.getPackagename());
        // This is the uid LoginUtils saves after a successful login. Before that, it is whatever
        // SharedPreferencesUtils returns for a missing key.
        map.put("userid", SharedPreferencesUtils.getStringDate("uid"));
        HttpUtil.Get(Constant.DOWN_STATISTICAL, map, NO_ANSWER);
    }

    /** 增加游戏下载量 */
    public static void otherDownUtils(VqsAppInfo appinfo, Activity activity, Context context) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("package", appinfo.getPackName());
        // Goes to ADD_AMOUNT under BASE_URL1 with the package name as the only query value.
        HttpUtil.Get(Constant.ADD_AMOUNT, map, NO_ANSWER);
    }

    /**
     * 空间不足：继续下载或去清理
     */
    public static void showDownErrorDialog(final Context context, final VqsAppInfo downEntity,
                                           final BaseDownloadViewHolder viewHolder) {
        // The last two arguments disable both the back key and outside taps, so the user must
        // press one of the two buttons.
        DialogUtils.generalShow(context, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Restarts through the shared download manager with the same entity and
                        // view holder that were passed in.
                        DownloadService.getDownloadManager().DownloadVqsInfo(downEntity, viewHolder);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // IntentUtils.goTo adds FLAG_ACTIVITY_NEW_TASK when context is not an
                        // Activity.
                        IntentUtils.goTo(context, MobilePhoneCacheClearActivity.class);
                    }
                }, "继续下载", "马上清理",
                context.getString(R.string.vqs_show_downerror_dialog_content, downEntity.getTitle()),
                false, false);
    }

    /**
     * 空间严重不足：只能取消或去清理
     */
    public static void showDownErrorDialog2(Context context, VqsAppInfo downEntity) {
        // Delegates entirely to DownButtonHDownGrid; no dialog is built here.
        DownButtonHDownGrid.showDownErrorDialog2(context, downEntity);
    }
}
