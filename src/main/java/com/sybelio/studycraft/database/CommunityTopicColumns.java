/*
 * Column names for cached topics: a topic id and its JSON.
 */
package com.sybelio.studycraft.database;

public class CommunityTopicColumns {

    public static final String COLUMN_TOPIC_ID = "community_topic_id";
    public static final String COLUMN_TOPIC_JSON = "community_topic_json";
}
