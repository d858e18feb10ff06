/*
 * WebView client that forwards link navigation, load start, load finish and load errors to one
 * optional PageListener, and cancels loads that hit SSL certificate errors. YrWebView.checkNetwork
 * also calls onReceivedError and onPageFinished on the registered client to report a missing
 * network. Listeners therefore see the same callbacks for real and synthesized failures.
 */
package com.sybelio.webkit;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sybelio.log.TagLogger;

public class BaseWebViewClient extends WebViewClient {

    private TagLogger mLogger = new TagLogger("BaseWebChromeClient");

    /**
     * Null is allowed; every forwarding method then does nothing.
     */
    private PageListener mCallback;

    public BaseWebViewClient(PageListener callback) {
        this.mCallback = callback;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (null != mCallback) {
            mCallback.onUrlOverride(view, url);
        }
        // Always true, so WebView never follows a link itself. The listener must load the URL if
        // the navigation should happen, and with no listener a clicked link goes nowhere.
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl) {
        mLogger.info("onReceivedError error = " + description);
        if (null != mCallback) {
            mCallback.onReceivedError(errorCode, description, failingUrl);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (null != mCallback) {
            mCallback.onPageStarted(view, url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (null != mCallback) {
            mCallback.onPageFinished(view, url);
        }
    }
    
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
            SslError error) {
        // Cancelling stops the load of the resource whose certificate failed instead of proceeding
        // with it.
        handler.cancel();
    }

    /**
     * Every method has an empty body, so subclasses override only the events they care about.
     */
    public abstract static class PageListener {
        /**
         * 网络请求错误
         * 
         * @param errorCode
         * @param description
         * @param failingUrl
         */
        public void onReceivedError(int errorCode, String description, String failingUrl) {
        }

        /**
         * 地址重定向
         * 
         * @param view
         * @param url
         */
        public void onUrlOverride(WebView view, String url) {
        }

        /**
         * 网页开始加载
         * 
         * @param view
         * @param url
         */
        public void onPageStarted(WebView view, String url) {
        }

        /**
         * 网页加载结束
         * 
         * @param view
         * @param url
         */
        public void onPageFinished(WebView view, String url) {
        }
    }

}
