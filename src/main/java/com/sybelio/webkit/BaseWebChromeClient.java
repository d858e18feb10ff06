/*
 * Base WebView chrome client that logs page script events and forwards load progress to an
 * optional ProgressListener. It also answers two platform requests itself: growing the app-cache
 * quota and script timeouts. InternalWebChromeClient extends it to add the prompt-based call
 * channel.
 */
package com.sybelio.webkit;

import android.content.Context;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.sybelio.log.TagLogger;

public class BaseWebChromeClient extends WebChromeClient {

    private final Context mContext;

    /**
     * May be null; onProgressChanged then only logs.
     */
    private ProgressListener mProgressListener;

    private TagLogger mLogger = new TagLogger("BaseWebChromeClient");

    public BaseWebChromeClient(Context context) {
        this(context, null);
    }

    public BaseWebChromeClient(Context context, ProgressListener listener) {
        mContext = context;
        assert null != mContext;
        mProgressListener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        mLogger.info("onProgressChanged progress = " + Integer.toString(newProgress));
        if (null != mProgressListener) {
            mProgressListener.onProgress(view, newProgress);
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        mLogger.info(message);
        // Returning false leaves the alert to WebView's default handling; the message is only
        // logged here.
        return false;
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        mLogger.info("message : " + message + "  linenumber : " + Integer.toString(lineNumber)
                + " SourceID : " + sourceID);
    }

    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
            WebStorage.QuotaUpdater quotaUpdater) {
        // Grants twice the size asked for, whatever the current quota is; e.g. 5,000,000 required
        // bytes become a 10,000,000-byte quota.
        quotaUpdater.updateQuota(requiredStorage * 2);
    }

    @Override
    public boolean onJsTimeout() {
        mLogger.info("onJsTimeout");
        return true;
    }

    /**
     * A class with an empty default body rather than an interface, so an anonymous subclass
     * overrides only onProgress.
     */
    public static class ProgressListener {

        public void onProgress(WebView view, int progress) {
        }
    }
}
