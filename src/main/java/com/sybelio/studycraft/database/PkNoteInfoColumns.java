/*
 * Column names for pkNoteInfo; these strings equal names used in PkTopicColumns and
 * PkIndexColumns.
 */
package com.sybelio.studycraft.database;

public class PkNoteInfoColumns {
	public static final String COLUMN_TOPIC_ID  = "pk_topic_id";
	public static final String COLUMN_INDEX_JSON = "pk_index_json";
}
