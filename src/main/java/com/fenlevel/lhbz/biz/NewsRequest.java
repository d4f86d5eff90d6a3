/*
 * Wraps a WebView for showing news pages. The constructor hides both scroll bars. setwbview loads
 * the URI with JavaScript enabled and a fixed user-agent string, and keeps link clicks in the same
 * WebView.
 */
package com.fenlevel.lhbz.biz;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class NewsRequest {

    private String uri;
    private WebView webView;

    public NewsRequest(String uri,WebView webView) {
        this.uri = uri;
        this.webView = webView;
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
    }
    public void setwbview(){
        webView.loadUrl(uri);

        WebSettings myweb  = webView.getSettings();
        // This replaces the whole default user-agent with the fixed string, so the server sees
        // only that value on requests from this WebView.
        webView.getSettings().setUserAgentString("lhbz");
        myweb.setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading here and returning true stops the system from opening the link
                // elsewhere.
                webView.loadUrl(url);
                return true;
            }
        });
    }
}
