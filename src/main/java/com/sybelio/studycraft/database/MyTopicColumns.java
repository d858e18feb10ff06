/*
 * Column-name constants for topic rows: the id, the create time, the JSON body and the timestamp.
 */
package com.sybelio.studycraft.database;

public class MyTopicColumns {
	public static final String COLUMN_ID = "mytopic_id";
	public static final String COLUMN_CREATE_TIME = "mytopic_create_time";
	public static final String COLUMN_JSON = "mytopic_json";
	public static final String COLUMN_TIMESTAMP = "mytopic_timetamp";

}
