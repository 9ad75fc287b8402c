/*
 * A single static call configures a WebView and installs a client that forwards page start and
 * page finish to an optional listener.
 */
package com.briretix.tiantong.student.config;

import android.graphics.Bitmap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Common WebView setup of the H5 pages: JavaScript and DOM storage on for the pages' scripts and
 * bridges, links kept inside the WebView, and page start and finish handed to the caller.
 */
public class WebViewConfig {

    public static void settingWebView(WebView webView, OnWebViewClientListener listener) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // This replaces any WebViewClient set earlier, and a client set after this call would in
        // turn drop the listener forwarding.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The super call runs first, so the default handling completes before the listener
                // sees the event; a null listener simply skips the forwarding.
                super.onPageStarted(view, url, favicon);
                if (listener != null) {
                    listener.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (listener != null) {
                    listener.onPageFinished(view, url);
                }
            }
        });
    }

    public interface OnWebViewClientListener {
        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);
    }
}
