/*
 * Column-name constants for notification rows: the id, the create time, the JSON body, the
 * timestamp and the read flag.
 */
package com.sybelio.studycraft.database;

public class MyNotifyColumns {
	public static final String COLUMN_ID = "mynotify_id";
	public static final String COLUMN_CREATE_TIME = "mynotify_create_time";
	public static final String COLUMN_JSON = "mynotify_json";
	public static final String COLUMN_TIMESTAMP = "mynotify_timetamp";
	public static final String COLUMN_READ = "mynotify_read";

}
