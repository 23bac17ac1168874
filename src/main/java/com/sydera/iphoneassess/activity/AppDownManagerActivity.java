package com.sydera.iphoneassess.activity;

import android.app.Activity;

/**
 * 下载管理页面（本工程中只被启动）
 */
public class AppDownManagerActivity extends Activity {
}
