/*
 * Numeric codes 1 to 4 for the four log kinds. fromCode scans the values and returns null for any
 * other code, such as 0 or 5.
 */
package com.sybelio.report;

/**
 * 
 * 描述：日志类型
 * 
 */
public enum LogType {
    
    CRASH_LOG(1),
    
    FILE_LOG(2),
    
    REMOTE_LOG(3),
    
    BEHAVIOUR_LOG(4);
    
    private int code;
    
    LogType(int code) {
        
        this.code = code;
    }
    
    public int getCode() {
        
        return this.code;
    }
    
    public static LogType fromCode(int code) {
        
        for (LogType type : LogType.values()) {
            if (type.getCode() == code) {
                
                return type;
            }
        }
        return null;
    }
}
