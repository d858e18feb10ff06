/*
 * Column names that PersonPkHistoryDao uses for topic id and JSON.
 */
package com.sybelio.studycraft.database;

public class PersonPkColumns {
    public static final String topicIdColumn = "person_pk_topic_id";
    public static final String indexJsonColumn = "person_pk_index_json";
}
