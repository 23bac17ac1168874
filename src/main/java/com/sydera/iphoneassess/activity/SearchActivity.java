package com.sydera.iphoneassess.activity;

import android.app.Activity;

/**
 * 搜索页面（本工程中只被启动）
 */
public class SearchActivity extends Activity {
}
