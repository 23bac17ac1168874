package com.sydera.iphoneassess.activity;

import android.app.Activity;

/**
 * 应用详情页面（本工程中只被启动）
 */
public class AppContentPagerActivity extends Activity {
}
