/*
 * Entry splash that chooses between a third-party splash ad and the fallback Welcome2Activity.
 * onCreate sets the welcome flag, fires a task request whose reply is only logged, and checks
 * connectivity: with no network it hands off to Welcome2Activity at once, otherwise checkAd asks
 * the server whether ads are on. A request error or an "error" other than "0" also hands off; "0"
 * sets the ad ids and showSplashAd inflates the layout, starts the countdown and attaches the
 * SplashAd to adsRl. The user leaves through jumpWhenCanClick, which waits for onRestart while the
 * window lacks focus, or through the countdown's final message while istomain is still false.
 */
package com.sydera.iphoneassess.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.umeng.analytics.MobclickAgent;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.util.AppUtils;
import com.sydera.iphoneassess.util.HttpUtil;
import com.sydera.iphoneassess.util.LogUtil;
import com.sydera.iphoneassess.util.NetWorkUtils;
import com.sydera.iphoneassess.util.SharedPreferencesUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

public class WelcomeActivity extends FragmentActivity implements View.OnClickListener {

    private TextView open_ad_canel;

    private ImageView open_ad_logo;

    private Boolean istomain = false;

    /**
     * Starting at 4 the label reads 4 down to 0, so message 1 follows about four seconds after the
     * first tick.
     */
    private int toMainTime = 4;

    @Override
    @SuppressLint("InlinedApi")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 保持屏幕常亮
        this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Written before showSplashAd reads the same key; Welcome2Activity reads it too to decide
        // whether to show its ad screen.
        SharedPreferencesUtils.setBooleanDate("isWelcomeShow", true);
        requestTaskAddress();
        AppUtils.getBrand();
        // Without a network the ad check is skipped and the fallback screen, which works from
        // cached ad data, opens instead.
        if (NetWorkUtils.NetState.NET_NO.equals(NetWorkUtils.isConnected(WelcomeActivity.this))) {
            WelcomeActivity.this.startActivity(new Intent(WelcomeActivity.this, Welcome2Activity.class));
            WelcomeActivity.this.finish();
        } else {
            checkAd();
        }
    }


    private void checkAd() {
        Map<String, Object> map = new HashMap<>();
        map.put("package", "com.sydera.iphoneassess");
        map.put("qudao_id", "1200");
        map.put("package_all", "com.sydera.iphoneassess");
        HttpUtil.Post_w("http://203.0.113.10/index.php?m=advert&c=advert&a=getAdsNew", map, new CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // A failed ad check falls back to Welcome2Activity and closes this screen.
                WelcomeActivity.this.startActivity(new Intent(WelcomeActivity.this, Welcome2Activity.class));
                WelcomeActivity.this.finish();
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String response) {
                // Only an "error" of exactly "0" turns the splash ad on; any other value, or a
                // missing field read as null, takes the fallback.
                JSONObject result = JSONObject.parseObject(response);
                String error = result.getString("error");
                if ("0".equals(error)) {
                    app_id = "YOUR_BAIDU_APP_SID";
                    ad_id = "YOUR_BAIDU_AD_PLACE_ID";
                    showSplashAd();
                } else {
                    WelcomeActivity.this.startActivity(new Intent(WelcomeActivity.this, Welcome2Activity.class));
                    WelcomeActivity.this.finish();
                }
            }
        });

    }

    /**
     * Set only in checkAd's success path just before showSplashAd, which passes app_id to
     * setAppSid and ad_id as the ad placement.
     */
    String ad_id, app_id;

    /**
     * 开启广告
     */
    private void showSplashAd() {
        boolean isShow = SharedPreferencesUtils.getBooleanDate("isWelcomeShow");
        if (isShow) {// 非第一次安装显示广告页
            // The tick is queued rather than run, and findViewById below assigns open_ad_canel,
            // which the tick writes to.
            handler.sendEmptyMessage(0);
            setContentView(R.layout.activity_welcome);
            open_ad_canel = findViewById(R.id.open_ad_canel);
            open_ad_logo = findViewById(R.id.open_ad_logo);
            open_ad_canel.setOnClickListener(this);
            RelativeLayout adsParent = this.findViewById(R.id.adsRl);
            SplashAd.setAppSid(this, app_id);
            new SplashAd(this, adsParent, new SplashAdListener() {

                @Override
                public void onAdDismissed() {
                    jumpWhenCanClick();
                }

                // Failure and presentation are not handled, so after a failed ad the countdown
                // alone moves the user on.
                @Override
                public void onAdFailed(String arg0) {
                }

                @Override
                public void onAdPresent() {
                }

                @Override
                public void onAdClick() {
                    // Click and dismissal share jumpWhenCanClick; if the click takes focus away
                    // from this window, the jump waits until onRestart.
                    jumpWhenCanClick();
                    MobclickAgent.onEvent(WelcomeActivity.this, "vqsGuangGaoD");
                }
            }, ad_id, true, SplashAd.SplashType.REAL_TIME);
        }
    }

    /**
     * Set when a jump was asked for without window focus; onRestart retries, and the retry
     * proceeds because this flag is now true.
     */
    public boolean waitingOnRestart = false;

    private void jumpWhenCanClick() {
        // 广告关闭或点击后由这里进入主页，倒计时不再进入
        istomain = true;
        // Example: an ad click opens another screen, focus is lost, so the flag is set; on
        // returning, onRestart calls again, the flag is true, and MainActivity starts.
        if (this.hasWindowFocus() || waitingOnRestart) {
            this.startActivity(new Intent(this, MainActivity.class));
            this.finish();
        } else {
            waitingOnRestart = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning without calling super for the first back press means the press is never
        // tracked, so back does not close the splash; repeated key events go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (waitingOnRestart) {
            jumpWhenCanClick();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                open_ad_canel.setText(toMainTime + "s 跳过");
                if (toMainTime == 0) {
                    handler.sendEmptyMessage(1);
                } else {
                    toMainTime--;
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            } else if (msg.what == 1) {
                // Reached only if no click, ad callback or returned activity has already set
                // istomain.
                if (!istomain) {
                    gotoMainActivity();
                }
            }
        }
    };

    private void gotoMainActivity() {
        // "position" maps to "type" 1 for "e", 2 for any other non-null value, and is omitted when
        // absent.
        Bundle b = getIntent().getExtras();
        Intent i = new Intent();
        // Required because goTo starts through the base context, which is not an activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        if (b != null) {
            String position = b.getString("position");
            if (position != null) {
                if ("e".equals(position)) {
                    bundle.putInt("type", 1);
                } else {
                    bundle.putInt("type", 2);
                }
            }
        }
        goTo(getBaseContext(), i, MainActivity.class, bundle);
        this.finish();
    }

    public static void goTo(Context context, Intent intent, Class<?> cls,
                            Bundle extras) {
        intent.setClass(context, cls);
        if (extras != null)
            intent.putExtras(extras);
        context.startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        // Set first so the countdown cannot navigate while the skip is handled.
        istomain = true;
        switch (v.getId()) {
            case R.id.open_ad_canel:
                // Skip shares the focus-aware path with the ad callbacks and records its own
                // analytics event.
                jumpWhenCanClick();
                MobclickAgent.onEvent(this, "vqsGuangGao");
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returned result, whatever its code, continues to the main screen.
        istomain = true;
        gotoMainActivity();
        super.onActivityResult(requestCode, resultCode, data);
    }


    /*************************************************************************************
     * 欢迎页面Fragment
     **************************************************************************************/
    class WelcomeFragment extends Fragment {
        /**
         * Stores the page number as the string argument "index" read by onCreateView.
         */
        WelcomeFragment newInstance(String content) {
            WelcomeFragment f = new WelcomeFragment();
            Bundle bundle = new Bundle();
            bundle.putString("index", content);
            f.setArguments(bundle);
            return f;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            Bundle args = getArguments();
            String s;
            // Missing arguments mean page "1"; unknown values keep the layout's image with no
            // handler.
            if (args != null) {
                s = args.getString("index");
            } else {
                s = "1";
            }
            View view = inflater.inflate(R.layout.activity_welcome_index,
                    container, false);
            ImageView iv = view.findViewById(R.id.welcome_index_id);
            switch (s) {
                case "1":
                    iv.setImageResource(R.drawable.index1);
                    break;
                case "2":
                    iv.setImageResource(R.drawable.index2);
                    break;
                case "3":
                    iv.setImageResource(R.drawable.index3);
                    break;
                case "4":
                    iv.setImageResource(R.drawable.index4);
                    // Only the last page leads onward, setting the flag that later launches read
                    // before opening the main screen.
                    iv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            SharedPreferencesUtils.setBooleanDate(
                                    "isWelcomeShow", true);
                            gotoMainActivity();
                        }
                    });
                    break;
            }
            return view;
        }
    }


    /**
     * Serves a fixed fragment list in order; count equals list size.
     */
    class WelcomeAdapter extends FragmentPagerAdapter {

        private ArrayList<Fragment> welcomeList;

        public WelcomeAdapter(FragmentManager fm,
                              ArrayList<Fragment> welcomeList) {
            super(fm);
            this.welcomeList = welcomeList;
        }

        @Override
        public Fragment getItem(int position) {
            return welcomeList.get(position);
        }

        @Override
        public int getCount() {
            return welcomeList.size();
        }
    }

    /**
     * Relative path shared by requestTaskAddress, which passes it to HttpUtil.Get1, and
     * getAddress, which appends it to a fixed host and port.
     */
    String address = "/index.php?m=vqsNew&c=task&a=url";

    /**
     * Runs on a new thread because blocking network calls are not allowed on the main thread; it
     * only logs the response code, waits at most 8 seconds to connect and always disconnects in
     * finally.
     */
    private void getAddress() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL url = new URL("http://203.0.113.20:6666" + address);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(8000);
                    conn.setRequestProperty("connection", "close");
                    conn.connect();
                    int code = conn.getResponseCode();
                    if (code == 200) {
                        Log.e("success", "success:" + code);
                    } else {
                        Log.e("failure", "failure:" + code);
                    }
                } catch (Exception ex) {
                    Log.e("==========>", "ex");
                    ex.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * 请求任务地址并记录返回结果
     */
    private void requestTaskAddress() {
        Map<String, Object> mapParams = new HashMap<>();
        mapParams.put("", "");
        // Fire-and-forget: the success body is only logged and other outcomes are ignored, so the
        // startup flow never waits on it.
        HttpUtil.Get1(address, mapParams,
                new CommonCallback<String>() {

                    @Override
                    public void onError(Throwable arg0, boolean arg1) {

                    }

                    @Override
                    public void onCancelled(CancelledException arg0) {

                    }

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public void onSuccess(String result) {
                        LogUtil.e("=====>", result);
                    }
                });
    }
}
