/*
 * Listens for package-installed broadcasts and turns each install into reports. It takes the
 * package name from the intent data and marks the matching download entry as installed. Only when
 * that entry exists does it send reports to the Tencent and Wandoujia SDKs, a local statistic and
 * an HTTP GET with the stored user id. Installs with no download entry are only logged. prizeDown
 * posts the same user and package pair and logs the server's msg field.
 */
package com.sydera.iphoneassess.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sydera.download.DownloadInfo;
import com.sydera.download.DownloadManager;
import com.sydera.download.DownloadService;
import com.sydera.download.Statistic;
import com.sydera.iphoneassess.constant.Constant;
import com.sydera.iphoneassess.tencent.TencentUtil;
import com.sydera.iphoneassess.util.HttpUtil;
import com.sydera.iphoneassess.util.OtherUtils;
import com.sydera.iphoneassess.util.SharedPreferencesUtils;
import com.wdj.ad.WDJmanager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 用于安装的监听
 */
public class InstalledReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {

			// 去掉 "package:" 前缀
			String packageName = intent.getDataString().substring("package".length() + 1);

			// The info lookup and every report below run only on the true result, which ties them
			// to packages this app downloaded.
			if (DownloadService.getDownloadManager().setDownloadInstalled(packageName)) {
				DownloadInfo info = DownloadManager.getDownloadInfo(packageName);
				// The Tencent install report is sent only when the download entry carries a
				// non-empty Tencent marker.
				if (OtherUtils.isNotEmpty(info.getIsTencentApp())) {
					TencentUtil.installFinish(info);
				}
				// 是豌豆荚的联运
				if ("wandou".equals(info.getIsWDJ())) {
					WDJmanager.getInstance().sendInstalledInfo(packageName, info.getmD5W());
				}

				Statistic.usDownStatics("", "", packageName, "", "2");
				// All callbacks are empty, so a failed or cancelled request is neither retried nor
				// logged.
				postInstallStatistical(packageName);
			} else {
				Log.e("安装成功了但是下载列表没有:", packageName + "包名的程序");
			}
		}
	}

	private void postInstallStatistical(String packageName) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("package", packageName);
		map.put("userid", SharedPreferencesUtils.getStringDate("uid"));
		HttpUtil.Get(Constant.INSTALL_STATISTICAL, map, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException arg0) {
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String arg0) {
			}
		});
	}

	private void prizeDown(String packageName) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userid", SharedPreferencesUtils.getStringDate("uid"));// 得到用户的id
		map.put("package", packageName);
		HttpUtil.Post(Constant.PRIZE_FINISH_DOWN, map, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException arg0) {

			}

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
					// getInt throws JSONException when the field is missing or not numeric, which
					// the catch below prints instead of rethrowing.
					int error = jo.getInt("error");
					// Error 0 takes the success branch, and both branches log the server's msg.
					if (error == 0) {
						Log.e("--------》", jo.getString("msg"));
					} else {
						Log.e("----xxx---》", jo.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}
}
