/*
 * Custom download button for a prize grid that shows a download state as text and turns a tap into
 * the matching download action. setOnClick first reports the package to the prize server. It then
 * installs a click listener that reads the stored DownloadInfo. An existing record is stopped,
 * resumed, installed or launched according to its state. With no record, the app is launched if
 * installed; otherwise, after a Wi-Fi check or a confirmation dialog, free space is checked and
 * the download is queued. A PrizeDownloadHolder registered through setHolder pushes state changes
 * back through setUpdateState.
 */
package com.sydera.download.horizontalgriddown;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydera.download.DownloadInfo;
import com.sydera.download.DownloadManager;
import com.sydera.download.DownloadService;
import com.sydera.download.DownloadState;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.PrizeAdapter;
import com.sydera.iphoneassess.constant.Constant;
import com.sydera.iphoneassess.entity.VqsAppInfo;
import com.sydera.iphoneassess.mobilephoneclears.MobilePhoneCacheClearActivity;
import com.sydera.iphoneassess.util.AppUtils;
import com.sydera.iphoneassess.util.DeviceUtils;
import com.sydera.iphoneassess.util.DialogUtils;
import com.sydera.iphoneassess.util.DownUtils;
import com.sydera.iphoneassess.util.HttpUtil;
import com.sydera.iphoneassess.util.IntentUtils;
import com.sydera.iphoneassess.util.NetWorkUtils;
import com.sydera.iphoneassess.util.OtherUtils;
import com.sydera.iphoneassess.util.SDCardUtils;
import com.sydera.iphoneassess.util.SharedPreferencesUtils;
import com.sydera.iphoneassess.util.ViewUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

public class PrizeDownButtonGrid extends RelativeLayout implements PrizeDownLoadLayoutInterface {
	/**
	 * Kept from initView so checkAndDown can show its dialogs and startPrizeDown can read the
	 * device identifiers.
	 */
	private Context context;
	private TextView downButtonhTv;
	/**
	 * Holder registered by PrizeDownloadHolder.initBaseHolder; it is null until then, and the
	 * click listener skips its callbacks while it is null.
	 */
	private PrizeDownloadHolder viewholder;
	PrizeAdapter adapter;

	public PrizeDownButtonGrid(Context context) {
		super(context);
		initView(context);
	}

	public PrizeDownButtonGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PrizeDownButtonGrid(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	@SuppressLint("NewApi")
	public PrizeDownButtonGrid(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}

	/** 初始化 */
	public void initView(Context context) {
		this.context = context;
		// Inflates the layout with this view as its root, so the label can only be looked up after
		// this call.
		inflate(context, R.layout.download_prizedown_layout, this);
		downButtonhTv = ViewUtils.find(this, R.id.down_buttonh_tv);
	}

	/** 设置对应的ViewHolder */
	public void setHolder(PrizeDownloadHolder viewholder) {
		this.viewholder = viewholder;
	}

	/** 设置文字 */
	@Override
	public void setUpdateState(int downloadState) {
		// Each state gets a fixed label, while UPDATA and any unmatched state leave the current
		// text as it is.
		DownloadState state = DownloadState.valueOf(downloadState);
		switch (state) {
		case INIT:
			downButtonhTv.setText(getResources().getString(
					R.string.vqs_download_down));
			break;
		case WAITING:
			downButtonhTv.setText(getResources().getString(
					R.string.vqs_download_down_wait));
			break;
		case STARTED:
			downButtonhTv.setText(getResources().getString(
					R.string.vqs_download_loading));
			break;
		case FINISHED:
			downButtonhTv.setText(getResources().getString(
					R.string.vqs_download_install));
			break;
		case STOPPED:
			downButtonhTv.setText(getResources().getString(
					R.string.vqs_download_stop));
			break;
		case ERROR:
			downButtonhTv.setText(getResources().getString(
					R.string.vqs_download_retry));
			break;
		case INSTALLED:
			downButtonhTv.setText(getResources().getString(
					R.string.vqs_download_open));
			break;
		case UPDATA:
			break;
		default:
			break;
		}
	}

	/**
	 * Shown when free space is low but not critical: the first button still queues the download
	 * with the given holder, and the second opens the cache clearing screen.
	 */
	public static void showDownErrorDialog(final Context context,
			final VqsAppInfo downEntity, final PrizeDownloadHolder viewHolder) {
		// 下载内存不足弹出提示框
		DialogUtils.generalShow(context, new View.OnClickListener() {
			public void onClick(View v) {
				DownloadService.getDownloadManager().DownloadVqsInfo(downEntity,
						viewHolder);
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtils.goTo(context, MobilePhoneCacheClearActivity.class);
			}
		}, "继续下载", "马上清理", context.getString(
				R.string.vqs_show_downerror_dialog_content,
				downEntity.getTitle()), false, false);
	}

	/**
	 * Variant for critically low space: no listener is given for the first button, and the second
	 * opens the cache clearing screen, so the download is never queued from here.
	 */
	public static void showDownErrorDialog2(final Context context,
			final VqsAppInfo downEntity) {
		// 下载内存不足弹出提示框
		DialogUtils.generalShow(context, null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtils.goTo(context, MobilePhoneCacheClearActivity.class);
			}
		}, "取消下载", "马上清理", context.getString(
				R.string.vqs_show_downerror_dialog_content2,
				downEntity.getTitle()), false, false);
	}

	/***
	 * 设置下载的整个变化状态
	 */
	@Override
	public void setOnClick(final VqsAppInfo appinfo,
			final PrizeDownloadHolder viewHolder, final Activity activity) {
		// 开始赢取流量---------------------
		startPrizeDown(appinfo.getPackName());
		// The prize report above runs on every setOnClick call, before any tap; the listener below
		// decides what to do on each tap from the stored download record.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 开始下载
				DownloadInfo downloadInfo = DownloadManager
						.getDownloadInfo(appinfo);
				// When a record exists, its state alone picks the action and no install check is
				// made; for example, a STOPPED record resumes downloading.
				if (!OtherUtils.isEmpty(downloadInfo)) {
					DownloadState state = DownloadState.valueOf(downloadInfo
							.getStatevalue());
					switch (state) {
					case INIT:
						break;
					case WAITING:
					case STARTED:
						// Stopping does not refresh the label here; the registered holder's
						// onCancelled switches it to the stopped text.
						DownloadManager.getInstance().stopDownload(downloadInfo);
						if (!OtherUtils.isEmpty(viewholder)){
							viewholder.onCancelled(null);
						}
						break;
					case FINISHED:
						AppUtils.installApp(downloadInfo);
						break;
					case STOPPED:
					case ERROR:
						// The download resumes with the holder passed to setOnClick, while the
						// label update goes through the holder stored by setHolder.
						DownloadManager.getInstance().DownloadVqsInfo(
								downloadInfo, viewHolder, false);
						if (!OtherUtils.isEmpty(viewholder)){
							viewholder.onStarted();
						}
						break;
					case INSTALLED:
						AppUtils.startAPP(downloadInfo.getPackagename());
						break;
					case UPDATA:
						break;
					default:
						break;
					}
				} else {
					// With no record yet, an installed package is simply launched instead of
					// downloaded.
					if (AppUtils.isAppInstall(x.app().getPackageManager(),
							appinfo.getPackName())) {
						AppUtils.startAPP(appinfo.getPackName());
					} else {
						// On Wi-Fi the download proceeds at once; otherwise only the dialog's
						// confirm button continues, since no listener is given for cancel.
						if (NetWorkUtils.isWifi(getContext())) {
							checkAndDown(appinfo, viewHolder, activity);
						} else {
							DialogUtils.generalShow(
									getContext(),
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											checkAndDown(appinfo, viewHolder, activity);
										}
									},
									null,
									"确定",
									"取消",
									getContext().getString(
											R.string.vqs_show_download_dialog_content,
											appinfo.getTitle()),
									false, false);

						}
					}
				}
				
				// Sent after every tap whichever branch ran, including taps that only showed a
				// dialog or did nothing.
				Intent intent = new Intent(Constant.DOWN_APP);
				x.app().sendBroadcast(intent);
			}

			public void checkAndDown(final VqsAppInfo appinfo,
					PrizeDownloadHolder viewHolder, Activity activity) {
				// The size is split on every 'M' and the last piece is kept, so "12.5M" gives
				// 12.5, truncated to 12 below. A null size throws in the tokenizer.
				String showFileSize = appinfo.getShowFileSize();
				StringTokenizer token = new StringTokenizer(showFileSize, "M");
				while (token.hasMoreElements()) {
					showFileSize = token.nextToken();
				}
				double size = DownButtonHDownGrid.sizeInM(showFileSize);
				// The critical threshold is checked first, so when both checks are true only the
				// stricter dialog appears.
				if (SDCardUtils.isSDFreeSizeSS((int) size)) {
					// 剩余空间严重不足提示框
					showDownErrorDialog2(context, appinfo);
				} else if (SDCardUtils.isSDFreeSizeS((int) size)) {
					// 剩余空间不足提示框
					showDownErrorDialog(context, appinfo, viewHolder);
				} else {
					// 下载
					if (OtherUtils.isEmpty(appinfo.getApkid())) {
						// When the app has no apkid, the extra handling in DownUtils runs first;
						// any exception is printed and the download below is still queued.
						try {
							DownUtils.otherDownUtils(appinfo, activity,
									getContext());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					DownloadService.getDownloadManager().DownloadVqsInfo(
							appinfo, viewHolder);
				}
			}
		});
	}

	/**
	 * Reports the package to the prize endpoint together with the stored user id, the stored crc
	 * and an encrypted IMEI plus MAC string.
	 */
	private void startPrizeDown(String pkg){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("package", pkg);
		map.put("userid", SharedPreferencesUtils
				.getStringDate("uid"));
		map.put("imie", AppUtils.encryptData(DeviceUtils
				.getDeviceIMEI(context) + DeviceUtils.getDeviceMac(context)));
		map.put("crc", SharedPreferencesUtils
				.getStringDate("crc"));
		HttpUtil.Post(Constant.PRIZE_START_DOWN, map,
				new Callback.CommonCallback<String>() {

					// Cancel, error and finish callbacks are empty, so a failed report has no
					// visible effect.
					@Override
					public void onCancelled(Callback.CancelledException arg0) {
						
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
							// Both outcomes only log the server message; a response lacking error
							// or msg ends in the JSONException handler.
							int error = jo.getInt("error");
							if (error == 0) {
								Log.e("===>", jo.getString("msg"));
							} else {
								Log.e("===>", jo.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
