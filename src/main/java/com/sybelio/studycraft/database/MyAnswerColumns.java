/*
 * Column names of the myanswer table; MyAnswerDataHelper pages by the timestamp column and sorts
 * by the creation-time column.
 */
package com.sybelio.studycraft.database;

public class MyAnswerColumns {
	public static final String MYANSWER_ID = "myanswer_id";
	public static final String MYANSWER_JSON = "myanswer_json";
	public static final String MYANSWER_TIMESTAMP = "myanswer_timetamp";//时间戳
	public static final String MYANSWER_CREATE_TIME = "myanswer_create_time";//创建时间
}
