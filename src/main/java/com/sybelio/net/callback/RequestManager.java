/*
 * Runs HTTP requests either on a process-wide fixed pool of ten threads or directly on the
 * caller's thread through the static performRequest. performRequest checks connectivity, calls
 * HttpUtils.request and reports through the given RequestCallback, using 1003 for no network, 3001
 * for an unexpected exception and 2004 for a null body. It also returns the body string, which is
 * what executeSync reads.
 */
package com.sybelio.net.callback;

import com.sybelio.log.TagLogger;
import com.sybelio.network.HttpUtils;
import com.sybelio.network.HttpUtils.HttpMethod;
import com.sybelio.network.NetworkUtils;
import com.sybelio.util.AppContext;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;

public class RequestManager {
	
	/**
	 * At most ten requests run at once; the rest wait in the pool's unbounded queue.
	 */
	private static final int POOL_SIZE = 10;
	
	private static RequestManager instance;
	
    private final ExecutorService executor;
	
	private RequestManager() {
	    executor = Executors.newFixedThreadPool(POOL_SIZE);
	}
	
	/**
	 * Synchronized lazy creation, so the pool is built once, on first use.
	 */
	public static synchronized RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	public void enqueue(String url, HttpMethod method, RequestCallback callback, List<NameValuePair> postParams, String sessionToken) {
        executor.execute(new RequestTask(url, method, callback, postParams, sessionToken));
	}
	
	/**
	 * Sends no body parameters and no session token.
	 */
	public void enqueue(String url, HttpMethod method, RequestCallback callback) {
	    enqueue(url, method, callback, null, null);
	}

    /**
     * The body is read only when a callback is present, so with a null callback this returns null
     * even after a successful request.
     */
    public static String performRequest(String url, HttpMethod method, RequestCallback callback, List<NameValuePair> postParams, String sessionToken) {
        String body = null;
        if (!NetworkUtils.isNetworkConnected(AppContext.getContext())) {
            if (callback!=null) {
                ResponseException e = new ResponseException("no network", 1003);
                callback.onError(e);
            }
        } else {
            RawResponse httpResponse = null;
            try {
                httpResponse = HttpUtils.request(method, url, postParams, sessionToken);
            } catch (Exception e) {
                e.printStackTrace(); 
                if (callback!=null) {
                    // A ResponseException thrown by the HTTP layer keeps its own code; any other
                    // exception is wrapped with code 3001 and its message.
                    if (e instanceof ResponseException) {
                        callback.onError((ResponseException)e);
                    } else {
                        callback.onError(new ResponseException(e.getMessage(), 3001));
                    }
                }
                return body;
            }
            
            if (callback != null) {
                TagLogger.info("TransactionManager", "Do callback");
                body = httpResponse.getBody();
                // A null body becomes a 2004 error, so onResponse is called only with a non-null
                // body.
                if (body==null) {
                    callback.onError(new ResponseException("no data", 2004));
                } else {
                    callback.onResponse(httpResponse);    
                }
            } else {
                TagLogger.error("TransactionManager", "Have no callback");      
            }
        }
        return body;
    }
	
	/**
	 * Captures one request's arguments so that a pool thread can run performRequest later.
	 */
	private class RequestTask implements Runnable {

        private final String url;
        private final HttpMethod method;
        private final RequestCallback callback;
        private final List<NameValuePair> postParams;
        private final String sessionToken;
	    
        public RequestTask(String url, HttpMethod method, RequestCallback callback, List<NameValuePair> postParams, String sessionToken) {
            this.url = url;
            this.method = method;
            this.callback = callback;
            this.postParams = postParams;
            this.sessionToken = sessionToken;
        }

		@Override
		public void run() { 
		    performRequest(url, method, callback, postParams, sessionToken);		    
		}
	}
}
