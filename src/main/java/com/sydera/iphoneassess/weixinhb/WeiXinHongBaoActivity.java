package com.sydera.iphoneassess.weixinhb;

import android.app.Activity;

/**
 * 抢红包页面（本工程中只被启动）
 */
public class WeiXinHongBaoActivity extends Activity {
}
