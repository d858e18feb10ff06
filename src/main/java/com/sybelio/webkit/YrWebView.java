/*
 * WebView subclass that remembers its clients, checks for a network connection before loading
 * pages, forwards taps and scrolls to an optional listener and reports each draw. When offline, a
 * load is not started; the stored WebViewClient instead gets an error with ERROR_CODE_NO_NETWORK
 * followed by onPageFinished. Each instance registers with NetworkConnectivityObservable in its
 * constructor. On SDK versions below 12 it reapplies the APN proxy through reflection on each
 * notification. release() unregisters it; until then the observable holds a reference to the view.
 */
package com.sybelio.webkit;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sybelio.library.R;
import com.sybelio.log.TagLogger;
import com.sybelio.network.NetworkConnectivityObservable;
import com.sybelio.network.NetworkUtils;
import com.sybelio.util.AppContext;
import com.sybelio.util.StringUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Observable;
import java.util.Observer;

import org.apache.http.HttpHost;

public class YrWebView extends WebView implements Observer {

    /**
     * Error code passed to WebViewClient.onReceivedError when a load is refused for lack of
     * network.
     */
    public static final int ERROR_CODE_NO_NETWORK = -1001;

    /**
     * Kept so checkNetwork can call the client directly; only the setWebViewClient override sets
     * it.
     */
    protected WebViewClient mViewClient;
    protected WebChromeClient mChromeClient;
    /**
     * Last non-script URL requested; reload falls back to it when the view reports no current URL.
     */
    protected String mUrl;

    /**
     * Created during field initialisation with the inner forwarder, so it exists before the
     * constructor body runs.
     */
    private GestureDetector mGestureDetector = new GestureDetector(new GestureForwarder());
    private GestureDetector.SimpleOnGestureListener mTapListener;
    private OnDrawListener listener;

    /**
     * Static, so proxy changes from all YrWebView instances share one lock.
     */
    public static final Object PROXY_LOCK = new Object();

    public YrWebView(Context context) {
        this(context, null);
    }

    public YrWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        NetworkConnectivityObservable.getInstance().addObserver(this);
        applyProxySettings();
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        this.mChromeClient = client;
        super.setWebChromeClient(client);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        this.mViewClient = client;
        super.setWebViewClient(client);
    }

    public void setTapListener(GestureDetector.SimpleOnGestureListener listener) {
        mTapListener = listener;
    }

    public void setDrawListener(OnDrawListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null != listener) {
            listener.onDrawComplete();
        }
    }

    @Override
    public void loadUrl(String url) {
        // Script URLs, including those built by JsCallUtils, and empty URLs skip the network check
        // and do not replace mUrl.
        if (StringUtils.isEmpty(url) || url.startsWith("javascript:")) {
            super.loadUrl(url);
        } else {
            mUrl = url;
            if (checkNetwork(url)) {
                super.loadUrl(url);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Fed before super, so the detector sees every event whatever the page does with it.
        mGestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void reload() {
        if (checkNetwork(getUrl())) {
            // An empty current URL, e.g. after the first load was refused offline, makes it load
            // the remembered mUrl instead of reloading.
            if (StringUtils.isEmpty(getUrl())) {
                super.loadUrl(mUrl);
            } else {
                super.reload();
            }
        }
    }

    /**
     * Returns false when offline. If a client is set, it first reports failingUrl to that client
     * as an error with ERROR_CODE_NO_NETWORK and then as finished, so listeners that stop a
     * progress indicator on finish still do so.
     */
    private boolean checkNetwork(String failingUrl) {
        boolean available = true;
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            if (mViewClient != null) {
                String error = AppContext.getContext().getString(R.string.no_network);
                mViewClient.onReceivedError(this, ERROR_CODE_NO_NETWORK, error, failingUrl);
                mViewClient.onPageFinished(this, failingUrl);
            }
            available = false;
        }
        return available;
    }

    @Override
    public void update(Observable observable, Object data) {
        applyProxySettings();
    }

    public void release() {
        NetworkConnectivityObservable.getInstance().deleteObserver(this);
    }

    private void applyProxySettings() {
        // Build.VERSION.SDK holds the API level as a string, e.g. "10", parsed here to compare
        // with 12; from 12 upward nothing is done.
        int sdkVersion = Integer.valueOf(Build.VERSION.SDK);

        if (sdkVersion < 12) {
            if (NetworkUtils.canUseApnProxy(getContext())) {
                TagLogger.error("YrWebView", "setting proxy server!");
                setProxyHost(NetworkUtils.queryApnProxy(getContext()));
            } else {
                TagLogger.error("YrWebView", "disabling proxy server!");
                setProxyHost(null);
            }
        }
    }

    // Sets the proxy host on the internal webkit request queue via reflection
    private boolean setProxyHost(HttpHost host) {
        // Three reflective lookups, each returning false with a log on failure. They read the
        // static sNetwork of android.webkit.Network after calling its getInstance, then that
        // object's mRequestQueue, then the mProxyHost field of android.net.http.RequestQueue. Only
        // then is host written, with null clearing the proxy.
        boolean retVal = false;
        Object network;

        Field networkField;
        Object nwInstance;
        Object requestQueue;
        try {
            Class webNetwork = Class.forName("android.webkit.Network");
            networkField = webNetwork.getDeclaredField("sNetwork");
            Method nwInstMethod = webNetwork.getDeclaredMethod("getInstance", Context.class);
            nwInstance = nwInstMethod.invoke(null, getContext());
            network = getFieldValue(networkField, null);
        } catch (Exception ex) {
            TagLogger.error("YrWebView", "error getting network: exception--> " + ex.toString());
            return retVal;
        }
        if (network == null) {
            TagLogger.error("YrWebView", "error getting network : null");
            return retVal;
        }
        try {
            Class webReqQ = Class.forName("android.webkit.Network");
            Field reqQField = webReqQ.getDeclaredField("mRequestQueue");
            requestQueue = getFieldValue(reqQField, network);
        } catch (Exception ex) {
            TagLogger.error("YrWebView", "error getting field value");
            return retVal;
        }
        if (requestQueue == null) {
            TagLogger.error("YrWebView", "Request queue is null");
            return retVal;
        }
        Field proxyHost;
        try {
            Class requestQueueClass = Class.forName("android.net.http.RequestQueue");
            proxyHost = requestQueueClass.getDeclaredField("mProxyHost");
        } catch (Exception ex) {
            TagLogger.error("YrWebView", "error getting proxy host field");
            return retVal;
        }
        // The accessible flag is changed and restored under the shared lock, so concurrent callers
        // do not see each other's temporary flag.
        synchronized (PROXY_LOCK) {
            boolean temp = proxyHost.isAccessible();
            try {
                proxyHost.setAccessible(true);
                proxyHost.set(requestQueue, host);
                retVal = true;
            } catch (Exception e) {

                TagLogger.error("YrWebView", "error setting proxy host");
            } finally {
                proxyHost.setAccessible(temp);
            }
        }
        return retVal;
    }

    /**
     * Makes the field accessible, reads it, then restores the previous flag; a null instance reads
     * a static field.
     */
    private Object getFieldValue(Field field, Object instance) throws IllegalArgumentException,
            IllegalAccessException {
        boolean temp = field.isAccessible();
        field.setAccessible(true);
        Object retVal = field.get(instance);
        field.setAccessible(temp);

        return retVal;
    }

    /**
     * Only confirmed single taps and scrolls reach mTapListener. Its return values are ignored,
     * and the default false is returned.
     */
    class GestureForwarder extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (mTapListener != null) {
                mTapListener.onSingleTapConfirmed(e);
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (mTapListener != null) {
                mTapListener.onScroll(e1, e2, distanceX, distanceY);
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    };
}
