/*
 * Builds pipe-delimited report strings for the Tencent assistant SDK and sends them through its
 * statistics manager. Each method stamps the SDK's server time for the current moment and places
 * app fields at fixed positions among literal values. Each then logs the string and reports it
 * with one of the event codes below. The report goes out only when getStManager() returns
 * non-null, and is silently dropped otherwise. The input type follows the stage: VqsAppInfo for
 * pages and clicks, TencentInfo for list shows, and DownloadInfo for download progress and install
 * completion. Field position carries meaning, so empty fields appear as adjacent pipes and must
 * not be collapsed.
 */
package com.sydera.iphoneassess.tencent;

import android.util.Log;

import com.tencent.assistant.supersdk.APISDK;
import com.sydera.download.DownloadInfo;
import com.sydera.iphoneassess.entity.VqsAppInfo;
import com.sydera.iphoneassess.util.LogUtil;

/**
 * 腾讯需要上报的数据《来自腾讯》
 */

public class TencentUtil {

	/**
	 * Event codes are passed as the first argument of report(). SHOW is shared by the page, list
	 * and detail reports, and CLICK is shared by both click reports.
	 */
	public static final int SHOW = 0;
	public static final int CLICK = 1;
	public static final int DOWN_START = 2;
	public static final int DOWN_FINISH = 3;
	public static final int INSTALL_FINISH = 4;
	/**
	 * INSTALL_START is used only by installStart.
	 */
	public static final int INSTALL_START = 8;


	/**
	 * 首页上报
	 */
	public static void pageShowPost() {
		// The page report fills only the timestamp and the fixed code, and leaves every other
		// field empty.
		String data = "|" + APISDK.getInstance().getServerTime(System.currentTimeMillis()) + "|||800700||||0|||||0||||||";
		Log.e("pageShowPost", data);
		if (APISDK.getInstance().getStManager() != null) {
			Log.e("pageShowPost", "pageShowPost");
			// This is the only method that calls openLog(); the others call printLog(true) on the
			// manager instead.
			APISDK.getInstance().openLog();
			APISDK.getInstance().getStManager().report(SHOW, data);
		}
	}

	/**
	 * 点击上报
	 * @param info
	 */
	public static void pageClickPost(VqsAppInfo info) {
		// The layout matches listBtnClickPost field for field, except that the literal after the
		// apk id is "200" here and "900" there.
		String data =
				info.getRecommendId() + "|" +
						APISDK.getInstance().getServerTime(System.currentTimeMillis()) + "|" +
						info.getAppID() + "|" +
						info.getPackName() + "|" +
						"800700" + "||" +
						info.getVersionCode() + "|" +
						info.getChannelId() + "|" + "0|" +
						info.getApkid() + "|" +
						"200" + "|" + info.getSource() + "|||||||||" +
						info.getDataAnalysisId() + "|";
		LogUtil.e("pageClickPost", data);
		if (APISDK.getInstance().getStManager() != null) {
			LogUtil.e("pageClickPost", "pageClickPost");
			APISDK.getInstance().getStManager().printLog(true);
			APISDK.getInstance().getStManager().report(CLICK, data);
		}
	}

	/**
	 * Reported as CLICK, the same as pageClickPost, so only the "900" literal tells the two clicks
	 * apart.
	 */
	public static void listBtnClickPost(VqsAppInfo info) {
		String data =
				info.getRecommendId() + "|" +
						APISDK.getInstance().getServerTime(System.currentTimeMillis()) + "|" +
						info.getAppID() + "|" +
						info.getPackName() + "|" +
						"800700" + "||" +
						info.getVersionCode() + "|" +
						info.getChannelId() + "|" + "0|" +
						info.getApkid() + "|" +
						"900" + "|" + info.getSource() + "|||||||||" +
						info.getDataAnalysisId() + "|";
		LogUtil.e("listBtnClickPost", data);
		if (APISDK.getInstance().getStManager() != null) {
			Log.e("listBtnClickPost", "listBtnClickPost");
			APISDK.getInstance().getStManager().printLog(true);
			APISDK.getInstance().getStManager().report(CLICK, data);
		}
	}

	public static void listAppPost(TencentInfo info) {
		// Reads TencentInfo getters (getAppId, getPackageName, getApkId) rather than VqsAppInfo
		// ones, and places "1" three fields after the source.
		String data =
				info.getRecommendId() + "|" +
						APISDK.getInstance().getServerTime(System.currentTimeMillis()) + "|" +
						info.getAppId() + "|" +
						info.getPackageName() + "|" +
						"800700" + "||" +
						info.getVersionCode() + "|" +
						info.getChannelId() + "|" + "0" + "|" +
						info.getApkId() + "|" +
						info.getSource() + "|||" + "1" + "|||||" +
						info.getDataAnalysisId() + "|";
		LogUtil.e("listAppPost", data);
		if (APISDK.getInstance().getStManager() != null) {
			LogUtil.e("listAppPost", "listAppPost");
			APISDK.getInstance().getStManager().printLog(true);
			APISDK.getInstance().getStManager().report(SHOW, data);
		}
	}


	/**
	 * APP展示上报
	 * @param info
	 */
	public static void detailAppPost(VqsAppInfo info) {
		// Unlike listAppPost, this string has six pipes after the "1" instead of five, and no
		// trailing pipe after the analysis id.
		String data =
				info.getRecommendId() + "|" +
						APISDK.getInstance().getServerTime(System.currentTimeMillis()) + "|" +
						info.getAppID() + "|" +
						info.getPackName() + "|" +
						"800700" + "||" +
						info.getVersionCode() + "|" +
						info.getChannelId() + "|" + "0" + "|" +
						info.getApkid() + "|" +
						info.getSource() + "|||" + "1" + "|" + "|||||" +
						info.getDataAnalysisId();
		LogUtil.e("detailAppPost", data);
		if (APISDK.getInstance().getStManager() != null) {
			LogUtil.e("detailAppPost", "in");
			APISDK.getInstance().getStManager().printLog(true);
			APISDK.getInstance().getStManager().report(SHOW, data);
		}
	}


	/**
	 * 下载开始上报
	 * @param info
	 */
	public static void downStart(DownloadInfo info) {
		// Puts the download's label in the third field, where the click reports put the app id. It
		// adds an empty field after the apk id and the literal "2", with the source eleven pipes
		// further on.
		String data =
				info.getRecommendId() + "|" +
						APISDK.getInstance().getServerTime(System.currentTimeMillis()) + "|" +
						info.getLabel() + "|" +
						info.getPackagename() + "|" +
						"800700" + "||" +
						info.getVersionCode() + "|" +
						info.getChannelId() + "|" + "0" + "|" +
						info.getApkId() + "|" + "|" +
						"2" + "|||||||||||" + info.getSource() + "||||" + info.getDataAnalysisId() + "|";
		LogUtil.e("downStart", data);
		if (APISDK.getInstance().getStManager() != null) {
			Log.e("downStart", "in");
			APISDK.getInstance().getStManager().printLog(true);
			APISDK.getInstance().getStManager().report(DOWN_START, data);
		}
	}

	/**
	 * 下载完成上报
	 * @param info
	 * @param costTime  下载耗时
	 */
	public static void downFinish(DownloadInfo info, long costTime) {
		// Extends the downStart layout with costTime, file length and URL after the "2". costTime
		// is taken as given and is not measured here.
		String data =
				info.getRecommendId() + "|" +
						APISDK.getInstance().getServerTime(System.currentTimeMillis()) + "|" +
						info.getLabel() + "|" +
						info.getPackagename() + "|" +
						"800700" + "||" +
						info.getVersionCode() + "|" +
						info.getChannelId() + "|" + "0|" +
						info.getApkId() + "|" + "|" +
						"2|" + costTime + "|" +
						info.getFileLength() + "|" +
						info.getUrl() + "|||||||||||" +
						info.getSource() + "||||" +
						info.getDataAnalysisId() + "|";
		LogUtil.e("downFinish", data);
		if (APISDK.getInstance().getStManager() != null) {
			LogUtil.e("downFinish", "in");
			APISDK.getInstance().getStManager().printLog(true);
			APISDK.getInstance().getStManager().report(DOWN_FINISH, data);
		}
	}

	public static void installStart(VqsAppInfo info) {
		// Uses the same layout as installFinish with "0" where the download reports have "2". It
		// differs only in taking a VqsAppInfo and in its event code.
		String data =
				info.getRecommendId() + "|" +
						APISDK.getInstance().getServerTime(System.currentTimeMillis()) + "|" +
						info.getAppID() + "|" +
						info.getPackName() + "|" +
						"800700" + "||" +
						info.getVersionCode() + "|" +
						info.getChannelId() + "|" + "0|" +
						info.getApkid() + "|" + "|" +
						"0" + "|||||||||||" +
						info.getSource() + "||||" +
						info.getDataAnalysisId() + "|";

		LogUtil.e("installStart", data);
		if (APISDK.getInstance().getStManager() != null) {
			LogUtil.e("installStart", "in");
			APISDK.getInstance().getStManager().printLog(true);
			APISDK.getInstance().getStManager().report(INSTALL_START, data);
		}
	}


	/**
	 * 安装完成上报
	 * @param info
	 */
	public static void installFinish(DownloadInfo info) {
		// InstalledReceiver calls this after it marks a Tencent-flagged download as installed.
		String data =
				info.getRecommendId() + "|" +
						APISDK.getInstance().getServerTime(System.currentTimeMillis()) + "|" +
						info.getLabel() + "|" +
						info.getPackagename() + "|" +
						"800700" + "||" +
						info.getVersionCode() + "|" +
						info.getChannelId() + "|" + "0|" +
						info.getApkId() + "|" + "|" +
						"0" + "|||||||||||" +
						info.getSource() + "||||" +
						info.getDataAnalysisId() + "|";

		LogUtil.e("installFinish", data);
		if (APISDK.getInstance().getStManager() != null) {
			LogUtil.e("installFinish", "in");
			APISDK.getInstance().getStManager().printLog(true);
			APISDK.getInstance().getStManager().report(INSTALL_FINISH, data);
		}
	}
}
