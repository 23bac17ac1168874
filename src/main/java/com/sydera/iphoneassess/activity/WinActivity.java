package com.sydera.iphoneassess.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.WinGridViewAdapter;
import com.sydera.iphoneassess.callback.VqsCallback;
import com.sydera.iphoneassess.constant.Constant;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.entity.VqsAppInfo;
import com.sydera.iphoneassess.util.AppUtils;
import com.sydera.iphoneassess.util.DeviceUtils;
import com.sydera.iphoneassess.util.HttpUtil;
import com.sydera.iphoneassess.util.IntentUtils;
import com.sydera.iphoneassess.util.LoginUtils;
import com.sydera.iphoneassess.util.OtherUtils;
import com.sydera.iphoneassess.util.SharedPreferencesUtils;
import com.sydera.iphoneassess.util.ToastUtil;
import com.sydera.iphoneassess.weixinhb.WeiXinHongBaoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows its content in an overlay view added through WindowManager rather than in the
 * activity's own window. The overlay is filled from the response of Constant.GET_WIN_URL, which is
 * cached under "jsonResule".
 */
public class WinActivity extends Activity implements  View.OnClickListener, View.OnTouchListener {
	private WindowManager wmManager;
	private View overlayView;
	private List<VqsAppInfo> matchedApps = null;
	private GridView download_gridview;
	GridView down_gridview;
    /**
     * Read once when the activity is constructed. Empty means there is no cached response.
     */
    String jsonResule = SharedPreferencesUtils.getStringDate("jsonResule");
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		};
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LoginUtils.Login(getApplicationContext());
		try {
			
			// showOverlay must run first, because it creates overlayView and both grids that
			// setMatchedApps and setRecommendApps fill. Its exceptions are only logged.
			showOverlay();
		} catch (Exception e1) {
			e1.printStackTrace();
			// 系统不让加浮窗（例如没有悬浮窗权限）：没有可显示的，关闭本页面
			finish();
			return;
		}
		if(OtherUtils.isEmpty(jsonResule)){ 
			httpPost();
		}else{
			
			// is6Hlater also stamps the current time whenever it returns true, so later launches
			// inside the next six hours use the cache.
			if(is6Hlater()){
				jsonResule="";
			httpPost();
			}else{
				List<AppInfo> appInfos = new ArrayList<AppInfo>();
				List<VqsAppInfo> list = new ArrayList<VqsAppInfo>();
				List<VqsAppInfo> lists = new ArrayList<VqsAppInfo>();
				try {
					JSONObject ob = JSON.parseObject(jsonResule);
					
					JSONArray array=ob.getJSONArray("data");
					for (int i = 0; i <array.size(); i++) {
						
						JSONObject jsonObject=array.getJSONObject(i);
						AppInfo appInfo=new AppInfo();
						appInfo.setPkgName(jsonObject.getString("package"));
						appInfos.add(appInfo);
					}
					// lists takes the first four "tuisong" entries only when at least four exist.
					// Otherwise it stays empty and the second grid shows nothing.
					list=JSONArray.parseArray(ob.getString("tuisong"), VqsAppInfo.class);
					if(list.size()>=4){
						for (int i = 0 ; i<4;i++) {
								VqsAppInfo info=list.get(i);
								lists.add(info);
							}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// This repeats the parsing in httpPost's onSuccess, so both paths should be
					// kept in step.
					setMatchedApps(appInfos,list);
					setRecommendApps(lists);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
			
	}

	private boolean is6Hlater(){
		
		Long lastTime=SharedPreferencesUtils.getLongDate("lastDataW");
		// 1000*3600*6 = 21,600,000 ms, which is six hours. The stamp is written only once that
		// interval has passed, so calls inside the window keep returning false.
		if(System.currentTimeMillis()-lastTime>(1000*3600*6)){
			SharedPreferencesUtils.setLongDate("lastDataW", System.currentTimeMillis());
		return true;
		}
		return false;
	}
	
	/**
	 * 提交数据
	 */
	private void httpPost() {
		Map<String, Object> map = new HashMap<String, Object>();
		// The device IMEI and MAC are concatenated, then passed through encryptData and then
		// encrypt.
		map.put("imie", AppUtils.encrypt(AppUtils.encryptData(DeviceUtils
				.getDeviceIMEI(getBaseContext())+ DeviceUtils
						.getDeviceMac(getBaseContext()))));
		map.put("models", DeviceUtils.getBrand()+DeviceUtils.getDeviceModel());
		map.put("version", Constant.VERSION_CODE);
		// param is the comma-separated list of non-system packages built by getSysAllAppInfo.
		map.put("param", getSysAllAppInfo(this));
	    HttpUtil.Post(Constant.GET_WIN_URL, map, new VqsCallback<String>(getApplicationContext(), null) {
				@Override
				public void onSuccess(String result) {
					List<AppInfo> appInfos = new ArrayList<AppInfo>();
					List<VqsAppInfo> list = new ArrayList<VqsAppInfo>();
					List<VqsAppInfo> lists = new ArrayList<VqsAppInfo>();
					if (!OtherUtils.isEmpty(result)) {
						try {
							// The raw response is cached only once it has parsed, so a malformed
							// reply is not reused for the next six hours.
							JSONObject ob = JSON.parseObject(result);
							JSONArray array = ob.getJSONArray("data");
							for (int i = 0; i < array.size(); i++) {
								 
								JSONObject jsonObject = array.getJSONObject(i);
								AppInfo appInfo = new AppInfo();
								appInfo.setPkgName(jsonObject
										.getString("package"));
								appInfos.add(appInfo);
							}
							list = JSONArray.parseArray(
									ob.getString("tuisong"), VqsAppInfo.class);
							
							if (list.size() >= 4) {
								
							for (int i = 0; i < 4; i++) {
								VqsAppInfo info = list.get(i);
								lists.add(info);
							}
							}
							SharedPreferencesUtils.setStringDate("jsonResule", result);
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							setMatchedApps(appInfos,list);
							setRecommendApps(lists);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
	}

	/**
	 * Builds the first grid in this order: one entry per "data" package, resolved through the
	 * local PackageManager, then the last two entries of recommendApps when it holds two or more,
	 * then this app's own entry.
	 */
	private void setMatchedApps(List<AppInfo> appInfos, List<VqsAppInfo> recommendApps) {
		if(appInfos!=null){
			matchedApps = new ArrayList<VqsAppInfo>();
			for (int i = 0; i < appInfos.size(); i++) {
				VqsAppInfo app=new VqsAppInfo();
				app.setAppIcon(getAppInfo(appInfos.get(i).getPkgName()).getAppIcon());
				app.setPackName(getAppInfo(appInfos.get(i).getPkgName()).getPkgName());
				app.setTitle(getAppInfo(appInfos.get(i).getPkgName()).getAppName());
				matchedApps.add(app);
			}
			if(recommendApps!=null && recommendApps.size()>=2){
				matchedApps.add(recommendApps.get(recommendApps.size()-2));
				matchedApps.add(recommendApps.get(recommendApps.size()-1));
			}
			
			VqsAppInfo apps=new VqsAppInfo();
			apps.setAppIcon(getAppInfo("com.sydera.iphoneassess").getAppIcon());
			apps.setPackName(getAppInfo("com.sydera.iphoneassess").getPkgName());
			apps.setTitle(getAppInfo("com.sydera.iphoneassess").getAppName());
			matchedApps.add(apps);
			WinGridViewAdapter downloadGridviewadapter = new WinGridViewAdapter(this, matchedApps,"2");
			download_gridview.setAdapter(downloadGridviewadapter);

		}
	}

	@Override
	protected void onPause() {
		// The activity finishes as soon as it loses the foreground. The overlay is attached to
		// WindowManager, not to the activity's window, so it has to be removed explicitly.
		finish();
		// getParent() is non-null only while overlayView is attached. This stops removeView from
		// running a second time here, in hide() or in onDestroy.
		if (overlayView.getParent() != null) {
			wmManager.removeView(overlayView);
		}
		super.onPause();
	}

	private void setRecommendApps(List<VqsAppInfo> appInfos) {
		if(appInfos!=null){
			WinGridViewAdapter downloadGridviewadapter = new WinGridViewAdapter(this, appInfos,"1");
			down_gridview.setAdapter(downloadGridviewadapter);
			downloadGridviewadapter.notifyDataSetChanged();
		}
	}

	/**
	 * A package that is not installed yields an AppInfo with no fields set rather than null, so
	 * callers can still call its getters.
	 */
	private AppInfo getAppInfo(String packageName) {
		PackageManager pm = getPackageManager(); // 包管理者对象
		AppInfo appInfo = new AppInfo();
		try {
			ApplicationInfo applicationInfo = pm.getApplicationInfo(
					packageName, PackageManager.GET_META_DATA);
			String name = pm.getApplicationLabel(applicationInfo).toString();
			appInfo.setAppIcon(getIconFromPackageName(packageName, this));
			appInfo.setAppName(name);
			appInfo.setPkgName(packageName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appInfo;
	}

	@SuppressLint("NewApi")
	public static Drawable getIconFromPackageName(String packageName,
			Context context) {
		PackageManager pm = context.getPackageManager();
		Drawable drawableForDensity = null;
		// Tries densities 320, 240 and 213 in that order through the package's own resources and
		// returns the first icon found. Any failure falls through to ApplicationInfo.loadIcon
		// below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			try {
				PackageInfo pi = pm.getPackageInfo(packageName, 0);
				Context otherAppCtx = context.createPackageContext(packageName,
						Context.CONTEXT_IGNORE_SECURITY);
				int[] densities = { DisplayMetrics.DENSITY_XHIGH, DisplayMetrics.DENSITY_HIGH, DisplayMetrics.DENSITY_TV };
				for (int i : densities) {
					try {
						drawableForDensity = otherAppCtx
								.getResources()
								.getDrawableForDensity(pi.applicationInfo.icon,
										i);
						if (drawableForDensity != null)
							return drawableForDensity;
					} catch (Resources.NotFoundException e) {
						Log.d("NameNotFound___", "NameNotFound for"
								+ packageName + " @ density: " + i);
					}
				}
			} catch (Exception e) {
			}
		}
		ApplicationInfo applicationInfo;
		try {
			applicationInfo = pm.getApplicationInfo(packageName,
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			// drawableForDensity is still null here, because any non-null result was returned
			// earlier.
			return drawableForDensity;
		}
		drawableForDensity = applicationInfo.loadIcon(pm);
		return drawableForDensity;
	}

	/**
	 * Kept across calls: getSysAllAppInfo appends to it without clearing it first.
	 */
	private String packages = "";

	/**
	 * 扫描用户所有应用
	 */
	public String getSysAllAppInfo(Context context) {
		List<PackageInfo> appList = AppUtils.queryAllListUserApp(context);
		if (appList != null && appList.size() > 0) {
			int size = appList.size();
			for (int i = 0; i < size; i++) {
				try {
					// Only packages without FLAG_SYSTEM are listed. An entry that throws is
					// skipped.
					if ((appList.get(i).applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
						if (packages.equals("")) {
							packages = appList.get(i).packageName;

						} else {
							packages = packages + ","
									+ appList.get(i).packageName;
						}
					}
				} catch (Exception e) {
				}
			}

			// replaceAll takes a regex, so each '.' matches any character. Each pattern ends with
			// a comma, so a comma is put after the last entry too and dropped again at the end. Two
			// patterns name an adjacent pair and match only that pair in that order. The final
			// pattern has no comma.
			packages = packages + ",";
			packages = packages.replaceAll("com.qiyi.video,", "");
			packages = packages.replaceAll("com.qihoo.yunpan,", "");
			packages = packages.replaceAll("com.sankuai.meituan,", "");
			packages = packages.replaceAll("com.tencent.qqmusic,", "");
			packages = packages.replaceAll("com.iflytek.speechcloud,", "");
			packages = packages.replaceAll("com.ushaqi.zhuishushenqi,", "");
			packages = packages.replaceAll("com.MobileTicket,", "");
			packages = packages.replaceAll("com.duowan.mobile,", "");
			packages = packages.replaceAll("com.baidu.input_miv6,", "");
			packages = packages.replaceAll("com.tencent.mm,", "");
			packages = packages.replaceAll("com.xiaomi.jr,", "");
			packages = packages.replaceAll("com.budejie.www,", "");
			packages = packages.replaceAll("com.gismart.guitar.tuner,", "");
			packages = packages.replaceAll("com.wuba,com.tencent.djcity,", "");
			packages = packages.replaceAll("com.maiziedu.app,", "");
			packages = packages.replaceAll("com.tencent.qt.qtl,", "");
			packages = packages.replaceAll(
					"com.duokan.phone.remotecontroller,", "");
			packages = packages.replaceAll("com.tencent.mtt,", "");
			packages = packages.replaceAll("com.xiaomi.channel,", "");
			packages = packages.replaceAll("com.lemon.faceu,com.xiaomi.shop,",
					"");
			packages = packages.replaceAll("com.ovelin.guitartuna,", "");
			packages = packages.replaceAll("com.miui.klo.bugreport,", "");
			packages = packages.replaceAll("com.qiyi.video.sdkplayer,", "");
			packages = packages.replaceAll("com.tencent.mobileqq,", "");
			packages = packages.replaceAll("com.ss.android.essay.joke,", "");
			packages = packages.replaceAll("com.ximalaya.ting.android,", "");
			packages = packages.replaceAll("com.qihoo.appstore,", "");
			packages = packages.replaceAll("com.yidian.xiaomi,", "");
			packages = packages.replaceAll("com.jingdong.app.mall,", "");
			packages = packages.replaceAll("com.autonavi.minimap,", "");
			packages = packages.replaceAll("com.alibaba.android.rimet,", "");
			packages = packages.replaceAll("com.iflytek.inputmethod,", "");
			packages = packages.replaceAll("cn.kuwo.player,", "");
			packages = packages.replaceAll("com.baidu.netdisk,", "");
			packages = packages.replaceAll("com.taobao.taobao,", "");
			packages = packages.replaceAll("com.xiaomi.smarthome,", "");
			packages = packages.replaceAll("com.eg.android.AlipayGphone", "");
			packages = packages.replaceAll(",+$", "");

		}
		return packages;
	}

	private void showOverlay() throws Exception {
			wmManager = ((WindowManager) getSystemService(Context.WINDOW_SERVICE));
			WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
			wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
			overlayView = View.inflate(this, R.layout.activity_fuchuang, null);
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
				wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
			} else {
				wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
			}
			download_gridview = overlayView.findViewById(R.id.download_gridview);
			
			down_gridview = overlayView.findViewById(R.id.down_gridview);
			down_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
							ToastUtil.showToast(getApplicationContext(), "1");
						}
					});
			overlayView.findViewById(R.id.sousuo).setOnClickListener(this);
			overlayView.findViewById(R.id.lingqufuli).setOnClickListener(this);
			overlayView.findViewById(R.id.qianghongbao).setOnClickListener(this);
			overlayView.findViewById(R.id.wanyouxi).setOnClickListener(this);
			overlayView.findViewById(R.id.youxiquan).setOnClickListener(this);
			overlayView.findViewById(R.id.gengduo).setOnClickListener(this);
			// Not focusable and not touch-modal, so touches outside overlayView reach whatever lies
			// beneath it, and the overlay does not take key input.
			wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
			wmParams.format = PixelFormat.TRANSLUCENT;
			wmParams.gravity = Gravity.CENTER;
			// Adding a view that is already attached makes WindowManager throw.
			if (overlayView.getParent() == null) {
				wmManager.addView(overlayView, wmParams);
			}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		hide();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sousuo:
			IntentUtils.goTo(this, SearchActivity.class);
			hide();
			break;
		case R.id.lingqufuli:
			IntentUtils.goTo(this, WelfareActivity.class);
			hide();
			break;
		case R.id.qianghongbao:
			IntentUtils.goTo(this,WeiXinHongBaoActivity.class);
			hide();
			break;
		case R.id.wanyouxi:
			IntentUtils.goTo(this, MainActivity.class);
			hide();
			break;
		case R.id.youxiquan:
			// This launches MainActivity in a new task with "FM" set to "1". Like "gengduo", it
			// does not call hide(); onPause removes the overlay once the new activity comes
			// forward.
			Bundle bundle = new Bundle();
			bundle.putString("FM", "1");
			IntentUtils.goTo(this, MainActivity.class, bundle,
					Intent.FLAG_ACTIVITY_NEW_TASK);
			break;
		case R.id.gengduo:
			IntentUtils.goTo(this, MainActivity.class);
			break;
		default:
			break;
		}
	}

	private void hide() {
		if (overlayView.getParent() != null) {
			wmManager.removeView(overlayView);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Consumes every touch event it receives.
		return true;
	}
}
