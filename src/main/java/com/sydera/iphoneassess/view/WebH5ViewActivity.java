/*
 * Builds a full-screen WebView in code with JavaScript on, and loads the URL from the launching
 * intent's "url" extra.
 */
package com.sydera.iphoneassess.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 用 WebView 打开 extra "url" 的网页
 */
public class WebH5ViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // 链接在本页面内打开
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // Nothing is saved or restored, so each recreation of the activity loads the page from the
        // start.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
