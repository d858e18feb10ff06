/*
 * Sends a single HTTP request through HttpManager and turns the reply into a RawResponse. request
 * builds a GET, a form or raw POST, or a gzip-compressed JSON POST, sets the Cookie header,
 * executes the request, and gathers the response headers into a map with collectHeaders. A status
 * other than 200 becomes a ResponseException carrying that status and the headers. Otherwise
 * readResponse reads the body, unzipping it when the server marks it gzip and its first bytes
 * confirm it, and returns a JSON string holding both the body and the header list. IO and argument
 * failures are rethrown as ResponseException with their own codes.
 */
package com.sybelio.network;

import com.sybelio.log.TagLogger;
import com.sybelio.net.callback.RawResponse;
import com.sybelio.net.callback.ResponseException;
import com.sybelio.util.IoUtils;
import com.sybelio.util.StringUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that send one HTTP request through HttpManager and wrap the reply in
 * RawResponse.
 */
public class HttpUtils {
    /**
     * Keys of the JSON object that readResponse builds. BODY holds the decoded body text, and
     * HEADER holds an array of [name, value] pairs.
     */
    public static final String HEADER = "header";
    public static final String BODY = "body";
    public static final String SET_COOKIE = "Set-Cookie";
    /**
     * Name of the request header that request fills from its cookies argument.
     */
    public static final String COOKIE = "Cookie";

    /**
     * 4中请求HTTP的方式,比直接用String 更方便使用
     */
    public enum HttpMethod {
        /**
         * request() switches on the constant itself; the value string is only returned by
         * getValue.
         */
        HTTP_METHOD_NULL("null"), HTTP_METHOD_GET("get"), HTTP_METHOD_POST(
                "post"), HTTP_METHOD_POST_COMPRESS("post_compress");

        String value;

        HttpMethod(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private static TagLogger log = new TagLogger("HttpUtils");

    /**
     * 发起HTTP请求,返回包含body和header的响应
     */
    public static RawResponse request(HttpMethod httpMethod, String url,
            List<NameValuePair> params, String cookies)
            throws Exception {

        HttpUriRequest request = null;

        log.error("HttpUtils httpMethod :"+httpMethod);
        // Cookies are masked as "***" in every log line, so only whether they were given shows up.
        log.error("HttpUtils cookies:"+(cookies == null ? null : "***"));

        try {

            // Each branch sets "Connection: close" and asks for gzip replies, and readResponse
            // later decides whether to unzip.
            switch (httpMethod) {
                case HTTP_METHOD_GET:
                    HttpGet httpGet = new HttpGet(url);
                    request = httpGet;
                    httpGet.addHeader("Accept-Encoding", "gzip");
                    httpGet.setHeader("Connection", "close");
                    break;

                case HTTP_METHOD_POST:
                    HttpPost httpPost = new HttpPost(url);
                    httpPost.setHeader("Accept-Encoding", "gzip");
                    httpPost.setHeader("Connection", "close");
                    // A lone pair named "raw_data" is sent as the whole body in UTF-8 instead of
                    // form fields. For example, params [raw_data={"a":1}] posts the 7 bytes
                    // {"a":1} as they are.
                    if (params.size() == 1
                            && "raw_data".equals(params.get(0).getName())) {
                        byte[] bytes = params.get(0).getValue()
                                .getBytes(HTTP.UTF_8);
                        InputStreamEntity entity = new InputStreamEntity(
                                new ByteArrayInputStream(bytes), bytes.length);
                        // With a known length and chunking off, the body goes out with a
                        // Content-Length header.
                        entity.setChunked(false);
                        httpPost.setEntity(entity);
                    } else {
                        // Any other params list, including one with several pairs or one pair
                        // under another name, is sent URL-encoded as a form.
                        httpPost.setEntity(new UrlEncodedFormEntity(params,
                                HTTP.UTF_8));
                    }
                    request = httpPost;
                    break;

                case HTTP_METHOD_POST_COMPRESS:
                    // 不使用multipart/form-data上传
                    HttpPost httpPostCompress = new HttpPost(url);
                    httpPostCompress.setHeader("Content-Type",
                            "application/json; charset=UTF-8");
                    httpPostCompress.setHeader("Content-Encoding", "gzip");

                    httpPostCompress.setHeader("Accept-Encoding", "gzip");
                    httpPostCompress.setHeader("Connection", "close");

                    // Only the value of the first pair is gzipped and sent, whatever its name, and
                    // later pairs are ignored. This matches the Content-Encoding: gzip header set
                    // above.
                    byte[] compress = StringUtils.gzip(params.get(0)
                            .getValue());
                    InputStreamEntity entity = new InputStreamEntity(
                            new ByteArrayInputStream(compress), compress.length);
                    entity.setChunked(false);
                    request = httpPostCompress;
                    httpPostCompress.setEntity(entity);
                    break;
                default:
                    // do nothing
                    break;
            }

            // The cookie string is set after the switch, so it applies to whichever request was
            // built.
            request.setHeader(COOKIE, cookies);// 设置cookies
            log.info("HTTP Cookie: " + (cookies == null ? null : "***"));
            log.error("HTTP HttpUriRequest: " + request);

            // Execute HTTP request
            HttpResponse response = HttpManager.execute(request);
            // Analyze the response
            StatusLine status = response.getStatusLine();
            Map<String, String> header = new HashMap<String, String>();
            // Fills header with name-to-value pairs and returns the same headers as JSON text,
            // which is used only in the error message below.
            String headerInfo = collectHeaders(response, header);
            log.error("status.getStatusCode():"+status.getStatusCode());
            // Only exactly 200 counts as success, so 204, redirects and other 2xx codes also take
            // the error path.
            if (status.getStatusCode() != 200) {
                // response wasn't good
                log.error("HTTP error: " + status.getReasonPhrase());
                // The unread body is consumed before throwing, so the connection is not left
                // holding it.
                HttpManager.consumeEntity(response.getEntity());
                // The error RawResponse keeps the status code and headers with an empty body, so
                // callers can inspect them through the exception.
                RawResponse response2 = new RawResponse(
                        status.getStatusCode(), "", null, header, false);

                throw new ResponseException(response2, "HTTP error: statuscode="
                        + status.getStatusCode() + " reason="
                        + status.getReasonPhrase() + "  header=" + headerInfo,
                        30001);
            }

            // Read and fill the response
            String data = readResponse(response, url);
            log.info(data);
            return new RawResponse(data, header);

        } catch (IOException e) {
            log.info(e.getMessage());
            e.printStackTrace();
            throw new ResponseException(e.getMessage(),3004);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            throw new ResponseException(e.getMessage(),3002);
        }
    }

    /**
     * Same as the four-argument form with cookies null.
     */
    public static RawResponse request(HttpMethod httpMethod, String url,
            List<NameValuePair> params) throws Exception {
        return request(httpMethod, url, params, null);
    }

    /**
     * Passes null for both params and cookies. Only the POST branches read params, so this form
     * suits GET.
     */
    public static RawResponse request(HttpMethod httpMethod, String url)
            throws Exception {
        return request(httpMethod, url, null, null);
    }

    /**
     * Copies the whole stream into memory and decodes it with the platform default charset. It
     * returns null for a null stream or a failed copy, and readResponse turns that null into an
     * IOException.
     */
    private static String readStream(InputStream stream) {
        String result = null;
        if (stream != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                IoUtils.copy(stream, out);
            } catch (IOException e) {
                return result;
            } finally {
                IoUtils.closeQuietly(out);
            }
            result = out.toString();
            log.error("Http read data length = "
                    + Integer.toString(result.length()));
        }
        return result;
    }

    /**
     * Builds a JSON array of [name, value] header pairs, notes whether Content-Encoding is gzip,
     * and passes the array and url to ApiHelper.recordHeaders. It then reads the entity body and
     * returns {"body": text, "header": pairs} as a string. The entity is consumed and the stream
     * closed on every path.
     */
    private static String readResponse(HttpResponse response, String url)
            throws IOException {
        boolean isContentEncodingGzip = false;
        Header[] headers = response.getAllHeaders();
        JSONArray jsonHeaders = new JSONArray();
        String str1 = null;
        String str2 = null;
        if (headers != null) {
            for (int i = 0; i < headers.length; i++) {
                try {
                    JSONArray element = new JSONArray();
                    str1 = headers[i].getName();
                    str2 = headers[i].getValue();
                    element.put(0, str1);
                    element.put(1, str2);
                    // Once a gzip Content-Encoding header is found, later headers are still added
                    // to the array but no longer tested.
                    if (isContentEncodingGzip == false) {
                        if (!StringUtils.isEmpty(str1)
                                && !StringUtils.isEmpty(str2)
                                && str1.equalsIgnoreCase("Content-Encoding")
                                && str2.equalsIgnoreCase("gzip")) {
                            isContentEncodingGzip = true;
                        }
                    }
                    jsonHeaders.put(element);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        ApiHelper.recordHeaders(jsonHeaders.toString(), url);

        // Try to read the response
        // Get the http entity
        HttpEntity entity = response.getEntity();

        InputStream stream = null;
        try {
            stream = entity.getContent();

            stream = new BufferedInputStream(stream);
            // The buffered wrapper allows mark and reset, so the two bytes peeked below are given
            // back and the decoder still sees the body from its first byte.
            stream.mark(2);

            // Read the first 2 bytes of the stream to determine whether it
            // is GZIP data.
            boolean isGzip = false;

            byte[] bytes = new byte[2];
            // read may return -1 for an empty body, or fewer than two bytes. In that case unread
            // slots stay 0 and the magic cannot match.
            int size = stream.read(bytes);
            stream.reset();
            // Combines the bytes little-endian. The gzip header bytes 0x1f then 0x8b give 0x1f |
            // 0x8b00 = 0x8b1f, which equals GZIPInputStream.GZIP_MAGIC.
            int magic = (bytes[0] & 0xff) | ((bytes[1] << 8) & 0xff00);

            // Both the header and the magic bytes must agree. A gzip header on a plain body, or
            // gzip bytes without the header, leaves the stream undecoded.
            if (isContentEncodingGzip && size != -1
                    && magic == GZIPInputStream.GZIP_MAGIC) {
                isGzip = true;
                log.error("HTTP response is gzip");
            } else {
                log.error("HTTP response is not gzip");
            }

            if (isGzip) {
                stream = new GZIPInputStream(stream);
            }
            String string = readStream(stream);
            if (string == null) {
                throw new IOException("Could not read http response body");
            }

            // A JSONException here is only printed, so the result may lack a key rather than fail.
            JSONObject retInfo = new JSONObject();
            try {
                retInfo.put(BODY, string);
                retInfo.put(HEADER, jsonHeaders);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return retInfo.toString();

        } catch (IllegalStateException e) {
            log.debug("Could not read http response" + e);
            throw new IOException(e.getMessage());
        } catch (IOException e) {
            log.debug("Could not read http response" + e);
            throw new IOException(e.getMessage());
        } finally {
            // Runs on success and on error, after the body has been read or abandoned.
            HttpManager.consumeEntity(entity);
            IoUtils.closeQuietly((Closeable) stream);
        }

    }

    /**
     * Copies every header into the caller's map and returns them as a JSON array string, or ""
     * when the response or header array is null. Repeated names such as several Set-Cookie lines
     * all appear in the JSON, but the map keeps only the last value.
     */
    private static String collectHeaders(HttpResponse response,
            Map<String, String> header) {
        if (response == null) {
            return new String("");
        }
        Header[] headers = response.getAllHeaders();
        JSONArray jsonHeaders = new JSONArray();
        String str1 = null;
        String str2 = null;
        if (headers != null) {
            for (int i = 0; i < headers.length; i++) {
                try {
                    JSONArray element = new JSONArray();
                    str1 = headers[i].getName();
                    str2 = headers[i].getValue();
                    element.put(0, str1);
                    element.put(1, str2);
                    jsonHeaders.put(element);
                    header.put(str1, str2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return new String(jsonHeaders.toString());
        }

        return new String("");
    }
}
