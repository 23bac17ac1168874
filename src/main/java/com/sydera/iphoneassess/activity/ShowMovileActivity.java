/*
 * Plays a video from the intent's "url" extra and shows a web ad page until the player is
 * prepared, then hides the ad. The "sptype" extra chooses portrait or landscape, and the screen is
 * kept awake. The playback position passes through the position field: onPause stores it,
 * onSaveInstanceState writes it out and onCreate reads it back. onResume seeks to it once, after
 * onStart has set the address and started playing. A custom MediaController hides the back button
 * along with itself, and both the end of the video and the back button close the activity.
 */
package com.sydera.iphoneassess.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.constant.Constant;
import com.sydera.iphoneassess.view.MyVedioView;

public class ShowMovileActivity extends BaseActivity implements View.OnClickListener {
    private MyVedioView myVedioView;
    private WebView mWebView;
    private LinearLayout layout;
    private Uri mUri;
    private ImageButton imageButton;
    /**
     * -1 means no position is pending. onPause (or a restored state) stores the position and
     * onResume uses it once.
     */
    private int position = -1;
    /**
     * "1" requests portrait; any other value, or a missing extra, leads to the landscape branch.
     */
    private String sptype;
    // 是否显示广告隐藏视频控件
    private boolean isShow = true;
    /**
     * On a message with what 1 it shows the video view and clears isShow; other messages are
     * ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                myVedioView.setVisibility(View.VISIBLE);
                isShow = false;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sptype = getIntent().getStringExtra("sptype");
        if ("1".equals(sptype)) {
            // 竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            // 横屏
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        // 保持屏幕处于唤醒状态
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_showmovie);

        myVedioView = findViewById(R.id.showmovie_vedioView);
        mWebView = findViewById(R.id.show_webview);
        imageButton = findViewById(R.id.show_movie_backIb);
        WebSettings ws = mWebView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setSupportZoom(false);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setDefaultTextEncodingName("utf-8");
        // 允许JS自动打开窗口
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ws.setBuiltInZoomControls(true);
        mWebView.setWebViewClient(new myWebClient());
        // The ad starts loading at once and stays visible until the video's onPrepared hides the
        // WebView.
        mWebView.loadUrl(Constant.VEDIO_AD_URL);
        imageButton.setOnClickListener(this);
        // 设置焦点
        myVedioView.requestFocus();
        myVedioView.setMediaController(new MyMediaController(this));
        // 设置视频地址
        if (getIntent().getStringExtra("url") != null) {
            mUri = Uri.parse(getIntent().getStringExtra("url"));
        }

        if (savedInstanceState != null) {
            // A saved position of 0 is skipped, because playback starts from 0 anyway. onResume
            // seeks to it, after onStart has set the video address.
            if (savedInstanceState.getInt("position") != 0) {
                position = savedInstanceState.getInt("position");
            }
        }

        myVedioView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer arg0) {
                // 视频准备好后隐藏广告
                mWebView.setVisibility(View.GONE);
            }
        });
        // Reaching the end of the video closes the activity.
        myVedioView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer arg0) {
                myVedioView.pause();
                finish();
            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // After onPause the player may be released already, so the position kept there counts.
        outState.putInt("position", Math.max(position, myVedioView.getCurrentPosition()));
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        // The address is set and playback started on every onStart, so the video is reloaded
        // whenever the activity becomes visible again. onResume then seeks to the position kept in
        // onPause.
        myVedioView.setVideoURI(mUri);
        myVedioView.start();
        super.onStart();
    }

    @Override
    protected void onPause() {
        // The position is kept, because a stopped or released player discards it.
        position = myVedioView.getCurrentPosition();
        myVedioView.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Seeks only to a positive position, then resets to -1 so the seek happens once per pause,
        // and plays on from there.
        if (position > 0) {
            myVedioView.seekTo(position);
            position = -1;
        }
        myVedioView.start();
        super.onResume();

    }

    /**
     * 重写视频浮动控件
     */
    class MyMediaController extends MediaController {

        public MyMediaController(Context context) {
            super(context);
        }

        @Override
        public void hide() {
            // Hiding the controller also hides the back button.
            imageButton.setVisibility(View.GONE);
            super.hide();
        }

        @Override
        public boolean isShowing() {
            // The back button is made visible every time the showing state is queried, not only
            // when the controller is actually shown.
            imageButton.setVisibility(View.VISIBLE);
            return super.isShowing();
        }

    }

    class myWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets this WebView load each link in the ad page itself instead of
            // handing it to another app.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_movie_backIb:
                // Playback is stopped before the activity closes.
                myVedioView.stopPlayback();
                finish();
                break;

            default:
                break;
        }
    }

}
