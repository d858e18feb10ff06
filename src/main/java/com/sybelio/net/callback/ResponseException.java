/*
 * Checked exception for request failures that carries a numeric code and, for some constructors,
 * the RawResponse. Codes set in this package are 1003, 2001, 2002, 2004 and 3001, or a parsed
 * response's nonzero code. Constructors without a code argument leave it at 0, and that 0 is what
 * a ResultListener then receives.
 */
package com.sybelio.net.callback;

public class ResponseException extends Exception {
    
    private int code;
    /**
     * Null except in the constructors that take a RawResponse.
     */
    private final RawResponse response;
    
    public ResponseException() {
        super();
        this.response = null;
    }

    public ResponseException(RawResponse response) {
        super();
        this.response = response;
    }

    public ResponseException(Throwable throwable) {
        super(throwable);
        this.response = null;
    }
    
    public ResponseException(String error) {
        super(error);
        this.response = null;
    }

    public ResponseException(String error, int code) {
        super(error);
        this.response = null;
        this.code = code;
    }

    public ResponseException(String error, Throwable throwable) {
        super(error, throwable);
        this.response = null;
    }

    public ResponseException(RawResponse response, String error, int code) {
        super(error);
        this.response = response;
        this.code = code;
    }
    
    /**
     * Used for parse failures; it keeps the raw reply and the cause for the receiver.
     */
    public ResponseException(RawResponse response, String error, Throwable throwable, int code) {
        super(error, throwable);
        this.response = response;
        this.code = code;
    }
    
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public RawResponse getResponse() {
        return response;
    }
}
