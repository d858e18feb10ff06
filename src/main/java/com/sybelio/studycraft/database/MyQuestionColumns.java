/*
 * Column-name constants for the myquestion table, which MyQuestionListDataHelper uses for its
 * inserts, filters and ordering.
 */
package com.sybelio.studycraft.database;

public class MyQuestionColumns {
	public static final String COLUMN_ID = "myquestion_id";
	public static final String COLUMN_CREATE_TIME = "myquestion_create_time";
	public static final String COLUMN_JSON = "myquestion_json";
	public static final String COLUMN_TIMESTAMP = "myquestion_timetamp";

}
