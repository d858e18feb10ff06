/*
 * Checked exception for URL building and response parsing that carries an integer error code. The
 * code stays -1 unless a constructor or setErrorCode supplies one. ErrorCode pairs a predefined
 * negative code with a message.
 */
package com.sybelio.net.callback;

public class ParseException extends Exception {

	private static final long serialVersionUID = 6887054417921564883L;
	
    private int errorCode = -1;
    
	public ParseException() {
		super();
	}
	
	/**
	 * Has no message; only the code is set.
	 */
	public ParseException(int errorCode) {
		super();
		this.errorCode = errorCode;
	}

	public ParseException(Exception e) {
		super(e);
	}

	public ParseException(String arg0) {
		super(arg0);
	}

	public ParseException(String arg0, int errorCode) {
		super(arg0);
		this.errorCode = errorCode;
	}

	public ParseException(String arg0, Exception e) {
		super(arg0, e);
	}

	public ParseException(String arg0, Exception e, int errorCode) {
		super(arg0, e);
		this.errorCode = errorCode;
	}

	public ParseException(String arg0, Throwable arg1) {
		super(arg0, arg1);
	}

	public ParseException(Throwable throwable) {
		super(throwable);
	}
	
	/**
	 * Example: API_ERR_PARSE_HEADER gives the message "API error parse header error" and code -2.
	 */
	public ParseException(ErrorCode errorCode) {
	    this(errorCode.message, errorCode.code);
	}
    
    /**
     * Every predefined code is negative.
     */
    public static enum ErrorCode {
        
        API_ERR_PARSE_DEV(-1,"API error parse device info error"),
        API_ERR_PARSE_HEADER(-2, "API error parse header error"),
        API_ERR_PARSE_UPDATE_REQUIRED(-3, "API error update required");
        
        public int code;
        public String message;
        
        ErrorCode(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
    
    
}
