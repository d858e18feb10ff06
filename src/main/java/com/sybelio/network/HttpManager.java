/*
 * Builds and holds the Apache HttpClient used for requests, and wraps request execution so that
 * failures come back as responses rather than exceptions. createClient configures HTTP/1.1, UTF-8,
 * timeouts, pool limits, redirects, a user agent, and http and https schemes on a thread-safe
 * connection manager. executeWithContext, used by execute and by UploadTask, builds a fresh client
 * on every call and stores it in the shared static field. It then maps thrown failures to an
 * ErrorHttpResponse with a status from 3001 to 3004. executeOnHost reuses that field as it stands,
 * getRemoteSize issues a HEAD request through execute, and consumeEntity releases a response body
 * without throwing.
 */
package com.sybelio.network;

import com.sybelio.constants.LogPaths;
import com.sybelio.log.TagLogger;
import com.sybelio.util.StringUtils;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;

public class HttpManager {

    private static TagLogger logger = new TagLogger("HttpManager");
    private static final int MAX_REDIRECTS = 5;
    private static final int BUFFER_SIZE = 4096;

    /**
     * Pool limits: at most 40 connections overall and 30 to any single route.
     */
    private static final int MAX_CONNECTIONS = 40;
    private static final int MAX_CONNECTIONS_PER_ROUTE = 30;
    private static final int CONNECT_TIMEOUT = 10 * 1000; // 10 seconds
    private static final int SOCKET_TIMEOUT = 20 * 1000; // 20 seconds
    private static final String USER_AGENT = "17zuoye/1.1 Android";
    // HTTP
    private static final int HTTP_PORT = 80;
    // HTTPS
    private static final int HTTPS_PORT = 443;
    /**
     * Created once at class load, but executeWithContext replaces it on every call, so getClient
     * and executeOnHost see whichever client was built last.
     */
    private static DefaultHttpClient client = createClient();

    public static DefaultHttpClient createClient() {
        HttpParams params = new BasicHttpParams();
        // 线程安全的connection manager需要的基本参数
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        // 指定connection manager产生线程连接数
        HttpProtocolParams.setUseExpectContinue(params, false);
        ConnManagerParams.setMaxTotalConnections(params, MAX_CONNECTIONS);
        // Set the specified connection pool size to the desired size
        // 此处为针对指定host
        ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(MAX_CONNECTIONS_PER_ROUTE));

        // 设置 HttpClient 的最大连接超时
        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
        // soct超时
        HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
        // socket buffer大小
        HttpConnectionParams.setSocketBufferSize(params, BUFFER_SIZE);
        // 设置重定向
        HttpClientParams.setRedirecting(params, true);
        // 设置重定向参数
        params.setIntParameter("http.protocol.max-redirects", MAX_REDIRECTS);

        HttpProtocolParams.setHttpElementCharset(params, "UTF-8");
        
        // An empty app name falls back to the fixed USER_AGENT; otherwise the agent is the app
        // name followed by " (android) ".
        if (StringUtils.isEmpty(LogPaths.getAppName())) {
			HttpProtocolParams.setUserAgent(params, USER_AGENT);
		} else {
			HttpProtocolParams.setUserAgent(params, LogPaths.getAppName()+" (android) ");
		}
      
        // 设置http和https支持
        SchemeRegistry schReg = new SchemeRegistry();
        schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), HTTP_PORT));
        // If configuring the hostname verifier throws, the catch still registers the default SSL
        // factory unchanged, so https is registered on both paths.
        try {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            schReg.register(new Scheme("https", sf, HTTPS_PORT));
        } catch (Exception e) {
            e.printStackTrace();
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            schReg.register(new Scheme("https", sf, HTTPS_PORT));
        }
      
        // The thread-safe manager lets one client serve concurrent requests within the pool limits
        // set above.
        ClientConnectionManager conManager = new ThreadSafeClientConnManager(params, schReg);
        return new DefaultHttpClient(conManager, params);
    }

    public static DefaultHttpClient getClient() {
        return client;
    }

    private HttpManager() {
    }

    /**
     * Returned in place of a thrown failure: its status line carries the 300x code and the
     * exception message, getError returns the throwable, and no entity is set, so getEntity gives
     * null.
     */
    public static class ErrorHttpResponse extends BasicHttpResponse {
        private Throwable error;

        public ErrorHttpResponse(final StatusLine statusline) {
            super(statusline);
        }

        public Throwable getError() {
            return error;
        }

        public void setError(final Throwable error) {
            this.error = error;
        }
    }

    /**
     * Same as executeWithContext with no context, so failures inside client.execute also come back
     * as an ErrorHttpResponse.
     */
    public static HttpResponse execute(final HttpUriRequest request) throws IOException {
        return executeWithContext(request, null);
    }

    public static HttpResponse executeWithContext(final HttpUriRequest request, HttpContext context) throws IOException {
        logger.debug("Request: " + request);
        HttpResponse response = null;
        ErrorHttpResponse errorResponse = null;
        // A new client, with a new connection pool, is built for every request and replaces the
        // previous one in the static field.
        client = createClient();
        // No cookie store is attached; UploadTask supplies its cookies itself through a Cookie
        // header.
        client.setCookieStore(null);
        try {
            if (context != null) {
                response = client.execute(request, context);
            } else {
                response = client.execute(request);
            }
        } catch (IllegalArgumentException e) {
			if (null != e) {
				logger.debug("http error : " + e);
				errorResponse = new ErrorHttpResponse(new BasicStatusLine(request.getProtocolVersion(),
						3002, e.getMessage()));
				errorResponse.setError(e);
			}
		} catch (ClientProtocolException e) {
			if (null != e) {
				logger.debug("http error : " + e);
				errorResponse = new ErrorHttpResponse(new BasicStatusLine(request.getProtocolVersion(),
						3003, e.getMessage()));
				errorResponse.setError(e);
			}
		} catch (IOException e) {
			if (null != e) {
				logger.debug("http error : " + e);
				errorResponse = new ErrorHttpResponse(new BasicStatusLine(request.getProtocolVersion(),
						3004, e.getMessage()));
				errorResponse.setError(e);
			}
		} catch (Exception e) {
			if (null != e) {
				logger.debug("http error : " + e);
				errorResponse = new ErrorHttpResponse(new BasicStatusLine(request.getProtocolVersion(),
						3001, e.getMessage()));
				errorResponse.setError(e);
			}
		} catch (Error e) {
			if (null != e) {
				logger.debug("http error : " + e);
				errorResponse = new ErrorHttpResponse(new BasicStatusLine(request.getProtocolVersion(),
						3001, e.getMessage()));
				errorResponse.setError(e);
			}
		}
        if (errorResponse != null) {
            response = errorResponse;
        }
        return response;
    }

    /**
     * Unlike executeWithContext, this reuses the current static client and turns every Exception
     * into a 3001 response with a fixed reason phrase; Errors still propagate.
     */
    public static HttpResponse executeOnHost(final HttpHost host, final HttpRequest request) throws IOException {
        logger.debug("Request: " + request);
        HttpResponse response = null;
        client.setCookieStore(null);
        try {
            response = client.execute(host, request);
        } catch (Exception e) {
            response = new BasicHttpResponse(new BasicStatusLine(request.getProtocolVersion(),
                    3001, "NPE occurs due to a bug of apache http when using proxy."));
        }
        return response;
    }

    /**
     * A non-200 status throws IOException, including the 300x codes from a failed request.
     * Otherwise the first Content-Length header is parsed, or -1 is returned when there is none; a
     * non-numeric value throws NumberFormatException.
     */
    public static long getRemoteSize(final String url) throws ClientProtocolException, IOException {
        logger.debug("Query remote size: " + url);

        HttpHead httpHead = new HttpHead(url);
        HttpResponse response = execute(httpHead);
        if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
            throw new IOException("Unexpected Http status code " + response.getStatusLine().getStatusCode());
        }

        long v = -1;
        final Header[] l = response.getHeaders(HTTP.CONTENT_LEN);
        if (l.length > 0) {
            v = Long.parseLong(l[0].getValue());
        }
        return v;
    }

    /**
     * Accepts null and logs an IOException instead of throwing it, so it can run in a finally
     * block without replacing the method's result.
     */
    public static void consumeEntity(final HttpEntity entity) {
        if (entity != null) {
            try {
                entity.consumeContent();
            } catch (IOException e) {
                logger.error("Could not consume content", e);
            }
        }
    }

}
