package com.sydera.iphoneassess.activity;

import android.app.Activity;

/**
 * 主页面（本工程中只被启动）
 */
public class MainActivity extends Activity {
}
