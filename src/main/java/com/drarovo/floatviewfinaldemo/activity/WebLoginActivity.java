package com.drarovo.floatviewfinaldemo.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebView;

import com.drarovo.floatviewfinaldemo.dialog.WebDialog;

/**
 * 网页登录页(extras: url, isLogin), StartUtils 以 3210 启动, "activity_finish" 广播关闭
 */
public class WebLoginActivity extends Activity {
    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = WebDialog.newWebView(this, new WebDialog.Js(this, getIntent().getBooleanExtra("isLogin", false)));
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter("activity_finish"));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        super.onDestroy();
    }
}
