/*
 * Loads a URL into a supplied WebView with JavaScript and built-in zoom controls enabled, and
 * routes every clicked link back into that same WebView. The constructor only stores the URL and
 * view; nothing is loaded until setwbview is called.
 */
package com.fenlevel.lhbz.biz;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class TwoNewsRequest {
    private String uri;
    private WebView webView;

    public TwoNewsRequest(String urls, WebView web) {
        uri = urls;
        webView = web;
    }

    public void setwbview() {
        webView.loadUrl(uri);
        WebSettings myweb = webView.getSettings();//获取WebView的设置
        myweb.setJavaScriptEnabled(true);//允许WebView使用JavaScript
        myweb.setBuiltInZoomControls(true);//设置显示缩放按钮
        //WebView加载web资源
        //重写一下shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //  如果不需要其他对点击链接事件的处理返回true，否则返回false
                webView.loadUrl(url);
                return true;
            }
        });
    }


}
