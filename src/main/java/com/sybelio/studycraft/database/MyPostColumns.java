/*
 * Holds the column names of the mypost table, matching the names in DatabaseHelper's
 * CREATE_MY_POST schema.
 */
package com.sybelio.studycraft.database;

public class MyPostColumns {
    
    public static final String MYPOST_ID = "mypost_id";
    
    public static final String MYPOST_JSON = "mypost_json";
    
    public static final String MYPOST_CREATE_TIME = "mypost_create_time";
    
    public static final String MYPOST_TIMESTAMP = "mypost_timetamp";
    
}
