/*
 * Column names used for defendQuestion rows: the topic id key, the JSON body and the defend flag.
 */
package com.sybelio.studycraft.database;

public class PkTopicColumns {
	public static final String COLUMN_TOPIC_ID = "pk_topic_id";
	public static final String COLUMN_TOPIC_JSON = "pk_topic_json";
	public static final String COLUMN_IS_DEFEND = "pk_is_defend";
}
