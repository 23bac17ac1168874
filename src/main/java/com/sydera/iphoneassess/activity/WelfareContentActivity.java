package com.sydera.iphoneassess.activity;

import android.app.Activity;

/**
 * 福利详情页面（本工程中只被启动）
 */
public class WelfareContentActivity extends Activity {
}
