/*
 * Receives a status code and a body string through separate calls.
 */
package com.sybelio.net.callback;

public interface StatusListener {
    public void onStatusCode(int code);
    
    public void onBody(String body);
}
