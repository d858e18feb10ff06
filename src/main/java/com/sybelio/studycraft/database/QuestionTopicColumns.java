/*
 * Column names QuestionTopicDao uses for topic id and JSON.
 */
package com.sybelio.studycraft.database;

public class QuestionTopicColumns {
    public static final String topicIdColumn = "question_topic_id";
    public static final String topicJsonColumn = "question_topic_json";
}
