/*
 * Holds one HTTP reply: its status, body text, headers, a cached flag, and the typed Response
 * attached after parsing. Only parsed can change after construction; ResponseCallback sets it so
 * that ResponseDelivery can hand it to a listener.
 */
package com.sybelio.net.callback;

import java.util.Collections;
import java.util.Map;

public class RawResponse {

    private final int statusCode;
    private final String body;
    private Response parsed;
    private final Map<String, String> headers;
    private final boolean cached;
    
    public RawResponse(int statusCode, String body, Response parsed,
            Map<String, String> headers, boolean cached) {
        super();
        this.statusCode = statusCode;
        this.body = body;
        this.parsed = parsed;
        this.headers = headers;
        this.cached = cached;
    }
    
    /**
     * Assumes status 200 and not cached, uses an empty immutable header map, and starts with no
     * parsed result.
     */
    public RawResponse(String body) {
        this(200, body, null, Collections.<String, String>emptyMap(), false);
    }
    
    /**
     * The header map is stored exactly as passed.
     */
    public RawResponse(String body, Map<String, String> headers) {
        this(200, body, null, headers, false);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public boolean isCached() {
        return cached;
    }

    public Response getParsed() {
        return parsed;
    }

    public void setParsed(Response parsed) {
        this.parsed = parsed;
    }
}
