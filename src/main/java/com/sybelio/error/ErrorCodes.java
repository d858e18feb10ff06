/*
 * Integer error codes kept as plain constants and grouped by thousands: 1xxx general, 2xxx
 * request, 3xxx parameter, 4xxx authentication and 5xxx server. Nothing validates or lists them,
 * so callers compare the ints directly, and ErrorInfo starts from ERROR_UNKNOWN when no code is
 * given.
 */
package com.sybelio.error;

/**
 * 
 * 描述：错误码
 */
public class ErrorCodes {
    
    /**
     * Default code of a new ErrorInfo. The numbering has gaps (there is no 1001, 1002, 2003 or
     * 3001), so the values within a group are not consecutive.
     */
    public static final int ERROR_UNKNOWN = 1000;
    
    public static final int ERROR_TIMEOUT = 1003;
    
    public static final int ERROR_REQUEST_INVALID = 2002;
    
    public static final int ERROR_REQUEST_FAILED = 2004;
    
    public static final int ERROR_REQUEST_DENIED = 2005;
    
    public static final int ERROR_REQUEST_EXPIRED = 2006;
    
    public static final int ERROR_REQUEST_CANCELLED = 2007;
    
    public static final int ERROR_REQUEST_LIMIT = 2008;
    
    public static final int ERROR_REQUEST_MISSING_FIELD = 2009;
    
    public static final int ERROR_REQUEST_DUPLICATE = 2010;
    
    public static final int ERROR_REQUEST_CONFLICT = 2011;
    
    public static final int ERROR_PARAM_INVALID = 3002;
    
    public static final int ERROR_PARAM_MISSING = 3003;
    
    public static final int ERROR_PARAM_RANGE = 3004;
    
    public static final int ERROR_PARAM_FORMAT = 3005;
    
    public static final int ERROR_PARAM_TYPE = 3006;
    
    public static final int ERROR_PARAM_UNSUPPORTED = 3007;
    
    public static final int ERROR_AUTH_FAILED = 4000;
    
    public static final int ERROR_AUTH_EXPIRED = 4001;
    
    public static final int ERROR_AUTH_DENIED = 4002;
    
    /**
     * The server codes skip 5003, so a range check such as 5001 to 5008 also accepts a value that
     * has no constant.
     */
    public static final int ERROR_SERVER_INTERNAL = 5001;
    
    public static final int ERROR_SERVER_UNAVAILABLE = 5002;
    
    public static final int ERROR_SERVER_GATEWAY = 5004;
    
    public static final int ERROR_SERVER_OVERLOAD = 5005;
    
    public static final int ERROR_SERVER_MAINTENANCE = 5006;
    
    public static final int ERROR_SERVER_DATA = 5007;
    
    public static final int ERROR_SERVER_BUSY = 5008;
    
}
