package com.sydera.iphoneassess.mobilephoneclears;

import android.app.Activity;

/**
 * 手机清理页面（本工程中只被启动）
 */
public class MobilePhoneCacheClearActivity extends Activity {
}
