package com.drarovo.floatviewfinaldemo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarovo.floatviewfinaldemo.StartUtils;

/**
 * 网页登录/用户中心对话框
 */
public class WebDialog extends Dialog {
    private final WebView webView;
    private final Js js;

    public WebDialog(Context context) {
        super(context);
        js = new Js(context, false);
        webView = newWebView(context, js);
        setContentView(webView);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setLogin(boolean isLogin) {
        js.isLogin = isLogin;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public static WebView newWebView(Context context, Js js) {
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(js, "android");
        return webView;
    }

    /**
     * 网页调用: saveToken(EntityUser 的 json) 换取 access_token, close() 关闭页面
     */
    public static class Js {
        private final Context context;
        boolean isLogin;

        public Js(Context context, boolean isLogin) {
            this.context = context;
            this.isLogin = isLogin;
        }

        @JavascriptInterface
        public void saveToken(String json) {
            StartUtils.get().SaveToken(json, isLogin);
        }

        @JavascriptInterface
        public void close() {
            StartUtils.get().dialogDismiss(context);
        }
    }
}
