/*
 * Shows a page in a plain WebView, taking the address from the launch intent's extras.
 */
package com.jaltalor.game;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 显示协议页面。
 */
public class WActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = pageUrl(getIntent().getExtras());
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    // 页面地址是启动时给的唯一字符串参数
    private static String pageUrl(Bundle extras) {
        if (extras == null) return null;
        // Non-String values are skipped; with several String extras, the one returned depends on
        // the Bundle's key order.
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof String) return (String) value;
        }
        return null;
    }
}
