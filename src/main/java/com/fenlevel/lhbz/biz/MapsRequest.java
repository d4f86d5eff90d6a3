/*
 * Wraps a WebView so that setwbview loads the given URI with JavaScript and built-in zoom enabled,
 * and keeps any followed link inside the same WebView.
 */
package com.fenlevel.lhbz.biz;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MapsRequest {

    private String uri;
    private WebView webView;

    public MapsRequest(String uri,WebView webView) {
        this.uri = uri;
        this.webView = webView;
    }
    public void setwbview(){
        webView.loadUrl(uri);
        WebSettings myweb  = webView.getSettings();
        myweb.setJavaScriptEnabled(true);
        myweb.setBuiltInZoomControls(true);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true stops the system from handing it to
                // another app, so navigation stays in this view.
                webView.loadUrl(url);
                return true;
            }
        });
    }
}
