/*
 * Builds a request URL from a parameter provider and sends it, either queued on the shared
 * RequestManager pool or run on the calling thread, then parses the "body" field of the JSON reply
 * into a typed Response through the parser. buildUrl has to run before each request because it
 * renews postParams and switches method to POST when any parameter is marked postBody; both are
 * then handed to the manager. Queued replies arrive on a pool thread in ResponseCallback, which
 * drops stale replies and posts ResponseDelivery or ErrorDelivery to the main looper. executeSync
 * collects errors through SyncCallback in lastErrorCode instead.
 */
package com.sybelio.net.callback;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.sybelio.log.TagLogger;
import com.sybelio.network.HttpUtils.HttpMethod;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest<P extends ParamsProvider, R extends Response> {

    private static TagLogger logger = new TagLogger(BaseRequest.class); 

    /**
     * Process-wide singleton, so every queued send from every request object shares its ten-thread
     * pool.
     */
    private RequestManager manager = RequestManager.getInstance();
    
    /**
     * When set, this receiver takes precedence over callback in both ResponseDelivery and
     * ErrorDelivery.
     */
    protected ResultListener listener;
    
    /**
     * Package-private so the delivery runnables can read it; it is used only when listener is
     * null, and cancel clears it.
     */
    RequestCallback callback = null;
    /**
     * Marks the newest queued send; any older ResponseCallback that finds it is no longer this
     * field discards its result, so only the latest send of this object is delivered. It is
     * volatile so pool threads see the replacement.
     */
    private volatile ResponseCallback currentCallback = null;
    /**
     * Set only by send, so SyncCallback reports the URL of the last queued send, or "" if there
     * was none, rather than the URL that executeSync built.
     */
    String requestUrl = "";

    /**
     * Used for binding <code>Response</code> and class R.
     */
    protected ResponseParser<R> parser;
    
    /**
     * Guards replacing currentCallback together with its enqueue, and the callback check in
     * cancel.
     */
    private final Object lock = new Object();

    /**
     * Bound to the main looper, so every delivery and error report runs on the UI thread, whatever
     * thread the request ran on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Starts as GET and is only ever changed to a POST variant, by send, executeSync or
     * appendParams; nothing here sets it back, so later requests on this instance keep POST.
     */
    private HttpMethod method = HttpMethod.HTTP_METHOD_GET;

    /**
     * Renewed by buildUrl for each request, filled by appendParams from parameters marked postBody,
     * and handed by reference to that request.
     */
    private List<NameValuePair> postParams = new ArrayList<NameValuePair>();

    /**
     * Create a new <code>Request</code> instance with <code>parser</code> and related {@link ResultListener}.
     * @param parser - Used for <code>Response</code> parsing
     * @param listener - Used for registering or switching to another {@link ResultListener}
     */
    public BaseRequest(ResponseParser<R> parser, ResultListener listener) {
        configure(parser, listener);
    }
    
    /**
     * Leaves both receivers null; results are dropped until a configure overload sets one.
     */
    public BaseRequest(ResponseParser<R> parser) {
        this(parser, null);
    }
    
    /**
     * Initialize the class clients  
     * @param parser - Used for <code>Response</code> parsing
     * @param listener - Used for registering or switching to another {@link ResultListener}
     */
    public void configure(ResponseParser<R> parser, ResultListener listener) {
        this.parser = parser;
        this.listener = listener;
    }

    /**
     * Leaves any listener in place, and because deliveries prefer the listener, a callback set
     * here is reached only while listener is null.
     */
    public void configure(ResponseParser<R> parser, RequestCallback callback) {
        this.parser = parser;
        this.callback = callback;
    }

    public void send(P params) {
        send(params,true);
    }
    
    public void send(P params, boolean isWithToken) {
        send(params, isWithToken, HttpMethod.HTTP_METHOD_GET);
    }

    public void send(P params, boolean isWithToken, HttpMethod method) {
        
        String url = null;
        try {
            // A build failure is reported on the main thread with code 2001, and nothing is
            // enqueued.
            url = buildUrl(params);
            requestUrl = url;
            logger.info("request url = " + url);
        } catch (ParseException e1) {
            e1.printStackTrace();
            deliverError(new ResponseException(null, "url error", e1, 2001));
            return;
        }
        String sessionToken = null;
        if (isWithToken) {
        	sessionToken = getSessionToken();
        }

        // A GET argument does not override the field, so a POST chosen earlier or by appendParams
        // stays in effect.
        if (method == HttpMethod.HTTP_METHOD_POST || method == HttpMethod.HTTP_METHOD_POST_COMPRESS) {
            this.method = method;
        }
        synchronized (lock) {
            // A fresh callback instance per send is what makes every earlier in-flight reply
            // stale.
            this.currentCallback = new ResponseCallback();
            manager.enqueue(url, this.method, this.currentCallback, postParams, sessionToken);
        }
    }
    
    /**
     * Returns true only when a RequestCallback was attached; a ResultListener is left in place and
     * still receives results.
     */
    public boolean cancel() {
        synchronized (lock) {
            // Only detaches the callback; an enqueued request still runs.
            boolean hit = false;
            if (this.callback != null) {
                this.callback = null;
                hit = true;
            }
            return hit;
        }
    }

    /**
     * Throws ParseException when the base URI lacks a scheme, authority or path. With null params
     * the base URI is returned unchanged and postParams is left empty.
     */
    protected String buildUrl(P params) throws ParseException {
        Uri uri = getBaseUri();
        if (uri.getAuthority() == null || uri.getPath() == null || uri.getScheme() == null) {
            throw new ParseException("Uri generate error!");
        }
        // A new list, rather than clearing the old one, keeps any list already handed to a queued
        // task intact and stops body fields of the previous build from leaking into this one.
        postParams = new ArrayList<NameValuePair>();
        if (params != null) {
            ParamMap map = buildParams(params);
            uri = appendParams(uri, map);
        }
        return uri.toString();
    }

    /**
     * Default hook that simply asks the provider; subclasses can override it to add or change
     * parameters.
     */
    protected ParamMap buildParams(P params) {
        return params.getParams();
    }
    
    
    /**
     * Entries are visited in ParamMap insertion order. Example: {a:"1" query, b:" " query, c:"x"
     * body} yields "?a=1"; b is dropped as blank, and c goes into postParams, which forces POST.
     */
    protected Uri appendParams(Uri uri, ParamMap paramMap) throws ParseException {
        if (uri == null || uri.getPath() == null || uri.getAuthority() == null || uri.getAuthority().trim().length() == 0) {
            throw new ParseException("Uri authority is empty");
        }
        if(paramMap != null && !paramMap.isEmpty()){
            // Locks the map so code that also synchronizes on it cannot change it during the
            // iteration.
            synchronized (paramMap) {
                for (Iterator<Map.Entry<String, ParamMap.ParamValue>> iter = paramMap.entrySet().iterator(); iter.hasNext();) {
                    Map.Entry<String, ParamMap.ParamValue> entry = iter.next();      
                    if (entry.getValue().postBody) {
                        method = HttpMethod.HTTP_METHOD_POST;
                        addPostParam(postParams, entry.getKey(), entry.getValue().value);
                    } else {
                        String value = entry.getValue().value;
                        if (value != null&&value.trim().length() != 0) {
                            uri = uri.buildUpon().appendQueryParameter(entry.getKey(), value).build();
                        }
                    }
                }
            }
        }
        return uri;
    }
    
    /**
     * Adds nothing when the key is empty or the list is null; exceptions from the list are printed
     * and give false. appendParams ignores the result.
     */
    private static boolean addPostParam(final List<NameValuePair> nameValuePairs, String key, String value) {
        boolean hit = false;
        if (nameValuePairs != null && !StringUtils.isEmpty(key)) {
            try {
                BasicNameValuePair keyValuePair = new BasicNameValuePair(key, value);
                nameValuePairs.add(keyValuePair);
                hit = true;
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
            } catch (ClassCastException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return hit;
    }

    /**
     * Hook called on the request's thread before the error is delivered, for both queued and
     * executeSync failures; the default does nothing.
     */
    protected void onError(String requestUrl, ResponseException e) {
        
    }

    private void deliverError(ResponseException error) {
        handler.post(new ErrorDelivery(this, error));
    }
    
    protected ResultListener getListener() {
        return listener;
    }

    protected Uri buildUri(String protocol, String host, String path) {
        Uri.Builder builder = Uri.parse(protocol+"://"+host).buildUpon();
        builder.path(path);
        return builder.build();
    }
    
    /**
     * Called only when isWithToken is true; the result is passed to the manager as is, including
     * null.
     */
    protected abstract String getSessionToken();
    
    protected abstract Uri getBaseUri();
    
    /**
     * Reset to 0 at the start of each executeSync and written by SyncCallback. It is one field per
     * instance, so concurrent executeSync calls on the same object share it.
     */
    int lastErrorCode;
    
    public R executeSync(P params) {
        return executeSync(params, true);
    }
    

    public R executeSync(P params, boolean isWithToken) {
        return executeSync(params, isWithToken, HttpMethod.HTTP_METHOD_GET);
    }

    /**
     * Blocks the calling thread for the whole HTTP exchange and returns null when the URL cannot
     * be built or parsing fails.
     */
    public R executeSync(P params, boolean isWithToken, HttpMethod method) {

        String url = null;
        R response = null;
        try {
            url = buildUrl(params);
            logger.info("request url = " + url);
        } catch (ParseException e1) {
            e1.printStackTrace();
            return response;
        }
        String sessionToken = null;
        if (isWithToken) {
            sessionToken = getSessionToken();
        }

        if (method == HttpMethod.HTTP_METHOD_POST || method == HttpMethod.HTTP_METHOD_POST_COMPRESS) {
            this.method = method;
        }
        lastErrorCode = 0;
        SyncCallback syncCallback = new SyncCallback(this);
        // Runs the request on the caller's thread; errors reach SyncCallback, and the returned
        // body is null after any error.
        String rawData = RequestManager.performRequest(url, this.method, syncCallback, postParams, sessionToken);
        logger.info("synchronizedRequest rawData = " + rawData);
        try {
            // A null or empty body goes to the parser unchanged; otherwise the "body" field of the
            // JSON envelope is parsed, and optString gives "" when that field is absent.
            if (StringUtils.isEmpty(rawData)) {
                response = parser.parse(rawData);
            } else {
                JSONObject json = new JSONObject(rawData);
                response = parser.parse(json.optString("body"));
            }
            // A transport error code replaces the parser's code only when one was recorded; 0
            // means none was.
            if (response != null && lastErrorCode != 0 ) {
                response.setCode(lastErrorCode);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (JSONException e) {
        } catch (Exception e) {
        }
        return response;
    }


    /**
     * Runs on a pool thread, and each instance belongs to exactly one send.
     */
    private class ResponseCallback implements RequestCallback {
        @Override
        public void onResponse(RawResponse response) {
            // A newer send has replaced this one, so its reply is discarded silently.
            if (currentCallback != this) {
                return;
            }

            R resp;
            try {
                // A malformed envelope or a parser exception is reported as code 2002 with the
                // exception as its cause.
                JSONObject json = new JSONObject(response.getBody());
                resp = parser.parse(json.optString("body"));
            } catch (Exception e) {
                deliverError(new ResponseException(response, "parse error", e, 2002));
                return;
            }
            
            if (resp == null) {
                deliverError(new ResponseException(response, "parse error", 2002));
            } else {
                response.setParsed(resp);
                // Success requires the parsed code to be exactly 0; any other code is delivered as
                // an error carrying that code.
                if (resp.getCode() != 0) {
                    deliverError(new ResponseException(response, "parse error", resp.getCode()));
                } else {
                    handler.post(new ResponseDelivery(BaseRequest.this, response));
                }
            }
        }

        @Override
        public void onError(ResponseException error) {
            // Stale errors are dropped before the onError hook is reached.
            if (currentCallback != this) {
                return;
            }

            // The hook runs on the pool thread before the main-thread delivery is posted.
            BaseRequest.this.onError(requestUrl,error);
            deliverError(error);
        }
    }
}
