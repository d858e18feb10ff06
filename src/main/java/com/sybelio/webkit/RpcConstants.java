/*
 * JSON keys for calls between Java and page JavaScript, written by JsCallUtils and read by
 * InternalWebChromeClient.
 */
package com.sybelio.webkit;

/**
 * rpc相关变量
 */
public class RpcConstants {

    /**
     * Text compared against the callback id sent from the page.
     */
    public static final String NULL_LITERAL = "null";

    public enum RpcKey {
        METHOD("method"),
        PARAMS("params"),
        CALLBACK("callback");

        private String key;

        RpcKey(String key) {
            this.setKey(key);
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }
}
