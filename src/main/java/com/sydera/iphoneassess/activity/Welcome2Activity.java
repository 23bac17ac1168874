/*
 * Shows the splash screen with a skip countdown and, on later launches, an ad picked at random
 * from a list cached on the previous run, then moves on to MainActivity. onCreate reads the cached
 * JSON, picks one entry and starts the handler countdown, while getOpenAD fetches a fresh list
 * that only replaces the cache, so its ad appears next time. The handler ticks once a second and
 * sends message 1 at zero, and istomain, set by clicks and returned activities, keeps that final
 * message from opening the main screen again. Tapping the ad image routes through
 * goToAppContentPagerOrWeb to a detail page, a web page or a download, and onActivityResult then
 * forwards to MainActivity.
 */
package com.sydera.iphoneassess.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.sydera.download.DownloadManager;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.constant.Constant;
import com.sydera.iphoneassess.entity.VqsAppInfo;
import com.sydera.iphoneassess.util.HttpUtil;
import com.sydera.iphoneassess.util.OtherUtils;
import com.sydera.iphoneassess.util.SharedPreferencesUtils;
import com.sydera.iphoneassess.util.ToastUtil;
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.view.WebH5ViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.x;

public class Welcome2Activity extends FragmentActivity implements View.OnClickListener {

    /**
     * Skip label, assigned only in the later-launch branch of onCreate, which is also the only
     * place the countdown is started, so handleMessage always finds it set.
     */
    private TextView open_ad_canel;

    /**
     * Stays null when the cache is missing, empty or unparsable; the background-click branch in
     * onClick relies on that.
     */
    private VqsAppInfo openAdInfo = null;

    /**
     * Becomes true once a click or a returned activity has taken the user onward; message 1 checks
     * it so MainActivity is not started twice.
     */
    private Boolean istomain = false;

    /**
     * Seconds left on the label; starting at 3 the label reads 3, 2, 1, 0 and message 1 follows
     * about three seconds after the first tick.
     */
    private int toMainTime = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 保持屏幕常亮
        this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        try {
            setContentView(R.layout.welcome_activity);
        } catch (Throwable e) {
            e.printStackTrace();
            this.finish();
        }
        // Written by WelcomeActivity and by the last guide page; when false no ad view is wired
        // and no countdown runs, so only getOpenAD below executes.
        boolean isShow = SharedPreferencesUtils.getBooleanDate("isWelcomeShow");
        if (isShow) {// 非第一次安装显示广告页
            // The handler belongs to the main thread, so this first tick is processed only after
            // onCreate returns, by which time open_ad_canel has been found below.
            handler.sendEmptyMessage(0);
            try {
                String adJson = SharedPreferencesUtils.getStringDate("openad");
                JSONObject parseObject = JSONObject.parseObject(adJson);
                String data = parseObject.getString("data");
                List<VqsAppInfo> adinfos = JSONArray.parseArray(data, VqsAppInfo.class);
                // Math.random() lies in [0,1), so with 3 ads the product is below 3 and truncation
                // yields index 0, 1 or 2; an empty list yields 0, and get(0) throws into the catch
                // below, leaving openAdInfo null.
                int randomNum = (int) (Math.random() * adinfos.size());
                openAdInfo = adinfos.get(randomNum);
            } catch (Exception e) {
                e.printStackTrace();
            }
            RelativeLayout open_ad_rl = ViewUtils.find(this, R.id.open_ad_rl);
            ImageView open_ad_logo = ViewUtils.find(this, R.id.open_ad_logo);
            ImageView iv = ViewUtils.find(this, R.id.welcome_backgroup_iv);
            open_ad_canel = ViewUtils.find(this, R.id.open_ad_canel);

            open_ad_rl.setVisibility(View.VISIBLE);

            open_ad_canel.setOnClickListener(this);
            open_ad_logo.setOnClickListener(this);
            iv.setOnClickListener(this);
            // Without an ad the background keeps its layout image, and tapping it leads nowhere,
            // so the countdown still takes the user on.
            if (!OtherUtils.isEmpty(openAdInfo)) {
                String thumbUrl = openAdInfo.getThumb();
                Glide.with(x.app()).load(thumbUrl)
                        .placeholder(R.drawable.gray_bg)
                        .error(R.drawable.gray_bg)
                        .into(iv);
            }
        }
        // Runs on every launch, first install included; errors and cancellation are ignored, so a
        // failed fetch keeps the previously cached list.
        getOpenAD();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Message 0 is one tick: show the current value, then either decrement and reschedule
            // one second later, or at zero send message 1.
            if (msg.what == 0) {
                open_ad_canel.setText(toMainTime + "s 跳过");
                if (toMainTime == 0) {
                    handler.sendEmptyMessage(1);
                } else {
                    toMainTime--;
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            } else if (msg.what == 1) {
                if (!istomain) {
                    gotoMainActivity();
                }
            }
        }
    };

    private void gotoMainActivity() {
        // The optional "position" extra becomes "type" 1 for "e" and 2 for any other non-null
        // value; without it MainActivity gets an empty bundle.
        Bundle b = getIntent().getExtras();
        Intent i = new Intent();
        // Needed because the start below goes through the base context rather than the activity
        // itself, and a non-activity context must start activities in a new task.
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

    /**
     * Sets the target class on the caller's intent, adds extras only when non-null and starts it
     * through the given context.
     */
    public static void goTo(Context context, Intent intent, Class<?> cls,
                            Bundle extras) {
        intent.setClass(context, cls);
        if (extras != null)
            intent.putExtras(extras);
        context.startActivity(intent);
    }

    /**
     * 在这里获取开屏广告
     */
    public void getOpenAD() {
        Map<String, Object> mapParams = new HashMap<String, Object>();
        mapParams.put("version", Constant.VERSION_CODE);
        HttpUtil.Get(Constant.OPEN_AD, mapParams,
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
                        try {
                            // Stores the raw body unchanged; onCreate expects a JSON object whose
                            // "data" field is an array of ad entries.
                            SharedPreferencesUtils.setStringDate("openad", result);
                        } catch (Exception e) {

                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Marks the exit as taken before branching, so the countdown will not navigate as well.
        istomain = true;
        switch (v.getId()) {
            case R.id.open_ad_logo:
            case R.id.open_ad_canel:
                gotoMainActivity();
                break;
            case R.id.welcome_backgroup_iv:
                // 没有广告时什么也不打开，倒计时照常进入主页
                istomain = openAdInfo != null;
                goToAppContentPagerOrWeb(openAdInfo, this);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        istomain = true;
        gotoMainActivity();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * An empty or "0" is_down both lead to the link check: an empty or "0" islink opens the detail
     * page, any other islink opens the web page with the ad's url; any other is_down starts a
     * download instead. A null app does nothing.
     */
    public void goToAppContentPagerOrWeb(VqsAppInfo app, Context context) {
        if (app != null) {
            if (OtherUtils.isEmpty(app.getIs_down())) {// is_down等于空的情况
                if (OtherUtils.isEmpty(app.getIslink())) {// islink为空
                    goToAppContentPager(app, context);
                } else {// islinks情况
                    if ("0".equals(app.getIslink())) {
                        goToAppContentPager(app, context);
                    } else {
                        Intent i = new Intent(context, WebH5ViewActivity.class);
                        Bundle b = new Bundle();
                        b.putString("url", app.getUrl());
                        i.putExtras(b);
                        startActivityForResult(i, 1);
                    }
                }
            } else {// is_down 有值的情况
                if ("0".equals(app.getIs_down())) {// down==0 跳转
                    if (OtherUtils.isEmpty(app.getIslink())) {// islink为空
                        goToAppContentPager(app, context);
                    } else {// islinks情况
                        if ("0".equals(app.getIslink())) {
                            goToAppContentPager(app, context);
                        } else {
                            Intent i = new Intent(context,
                                    WebH5ViewActivity.class);
                            Bundle b = new Bundle();
                            b.putString("url", app.getUrl());
                            i.putExtras(b);
                            startActivityForResult(i, 1);
                        }
                    }
                } else {// 其他值 下载
                    // The download path does not wait for a result; it starts the download and
                    // goes straight to the main screen.
                    ToastUtil.showToast(context,
                            app.getTitle() + "正在下载");
                    DownloadManager.getInstance().DownloadVqsInfo(app,
                            null);
                    gotoMainActivity();
                }
            }
        }
    }

    public void goToAppContentPager(VqsAppInfo app, Context context) {
        Intent i = new Intent(context, AppContentPagerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("appId", app.getAppID());
        bundle.putString("packageName", app.getPackName());
        bundle.putString("other", "4");
        i.putExtras(bundle);
        // The detail page's return lands in onActivityResult, which forwards to MainActivity.
        startActivityForResult(i, 1);
    }

    /**
     * Serves a fixed list of fragments in order; the page count is the list size.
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

    /*************************************************************************************
     * 欢迎页面Fragment
     **************************************************************************************/
    class WelcomeFragment extends Fragment {
        /**
         * Stores the page number as the string argument "index", which onCreateView reads back.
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
            // No arguments means page "1"; a value outside "1" to "4" leaves the layout's own
            // image and no click handler.
            if (args != null) {
                s = args.getString("index");
            } else {
                s = "1";
            }
            View view = inflater.inflate(R.layout.activity_welcome_index,
                    container, false);
            ImageView iv = ViewUtils.find(view, R.id.welcome_index_id);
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
                    // Only the last guide page leads onward: it sets the flag so later launches
                    // take the ad branch of onCreate, then opens the main screen.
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

}
