/*
 * Receives one text message from whatever code holds the callback.
 */
package com.sybelio.log;

public interface MessageCallback {
    void onMessage(String message);
}
