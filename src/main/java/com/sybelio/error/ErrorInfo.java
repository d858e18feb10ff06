/*
 * Mutable holder for one error: an int code, a message, and an optional Exception and Error. Each
 * constructor fills only what it takes and leaves the rest at the field defaults; setters change
 * any part afterwards, and getErrorMessage returns the same value as getMessage.
 */
package com.sybelio.error;

/**
 * 
 * 文件名： ErrorInfo.java
 * 
 * 描述：错误信息类
 */
public class ErrorInfo {
    
    /**
     * These defaults (ERROR_UNKNOWN, an empty message and null throwables) survive the
     * no-argument, code-only and message-only constructors; the four-argument constructor
     * overwrites all of them and can therefore store a null message.
     */
    private int code = ErrorCodes.ERROR_UNKNOWN;
    
    private String message = "";
    
    private Exception exception = null;
    
    private Error error = null;
    
    public ErrorInfo() {
        
    }
    
    public ErrorInfo(int code) {
        
        super();
        this.code = code;
    }
    
    public ErrorInfo(int code, String message, Exception exception, Error error) {
        
        super();
        this.code = code;
        this.message = message;
        this.exception = exception;
        this.error = error;
    }
    
    public ErrorInfo(String message) {
        
        super();
        this.message = message;
    }
    
    public Exception getException() {
        
        return exception;
    }
    
    public void setException(Exception e) {
        
        this.exception = e;
    }
    
    public int getCode() {
        
        return code;
    }
    
    public void setCode(int code) {
        
        this.code = code;
    }
    
    public String getMessage() {
        
        return message;
    }

    /** Another name of getMessage. */
    public String getErrorMessage() {
        return getMessage();
    }
    
    public void setMessage(String message) {
        
        this.message = message;
    }
    
    public Error getError() {
        
        return error;
    }
    
    public void setError(Error error) {
        
        this.error = error;
    }
    
}
