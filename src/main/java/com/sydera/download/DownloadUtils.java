package com.sydera.download;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.sydera.iphoneassess.entity.VqsAppInfo;
import com.sydera.iphoneassess.util.OtherUtils;

import java.util.List;

public class DownloadUtils {
	public static DownloadInfo Appinfo2Downinfo(VqsAppInfo appinfo) {
		DownloadInfo downInfo = new DownloadInfo();
		downInfo.setName(appinfo.getTitle());
		downInfo.setIcon(appinfo.getIcon());
		downInfo.setUrl(appinfo.getDownUrl());
		downInfo.setLabel(appinfo.getAppID());
		downInfo.setPackagename(appinfo.getPackName());
		downInfo.setUrlarray(appinfo.getDownUrl_arr());
		downInfo.setIsWDJ(appinfo.getApkid());
		downInfo.setBid(appinfo.getDetailParam());
		downInfo.setmD5W(appinfo.getMd5Wan());
		downInfo.setPid(appinfo.getPid());
		downInfo.setPosid(appinfo.getPosid());
		if (OtherUtils.isNotEmpty(appinfo.getIsTencentApp())) {// 是广点通的app
			downInfo.setIsTencentApp(appinfo.getIsTencentApp());
			downInfo.setApkId(appinfo.getApkid());
			downInfo.setChannelId(appinfo.getChannelId());
			downInfo.setDataAnalysisId(appinfo.getDataAnalysisId());
			downInfo.setSource(appinfo.getSource());
			downInfo.setVersionCode(appinfo.getVersionCode());
			downInfo.setRecommendId(appinfo.getRecommendId());
		}

		return downInfo;

	}

	/**
	 * 判断是否是360下载链接
	 */
	public static Boolean is360Url(String url) {
		if (url.contains("//yunpan"))
			return true;
		else
			return false;
	}

	public static String getURL(String string, int i) {
		Log.e("lxdownload", string + ":" + i);
		String u = null;
		// Parsing sits outside the try, so malformed JSON propagates to the caller. Only a failure
		// reading index i, such as i past the end of the array, returns null.
		JSONArray jsonArray = JSONArray.parseArray(string);
		try {
			u = jsonArray.getString(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return u;
	}

	public static boolean isServiceRunning(Context mContext) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(Integer.MAX_VALUE);
		if (serviceList == null || serviceList.size() == 0) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			// Matches on class name only.
			if (serviceList.get(i).service.getClassName().equals(
					DownloadService.class.getName())) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

}
