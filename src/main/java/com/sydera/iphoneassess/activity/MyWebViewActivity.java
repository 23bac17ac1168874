package com.sydera.iphoneassess.activity;

import android.app.Activity;

/**
 * H5游戏页面（本工程中只被启动）
 */
public class MyWebViewActivity extends Activity {
}
