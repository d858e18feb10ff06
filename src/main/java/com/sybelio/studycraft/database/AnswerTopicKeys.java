/*
 * Key names for an answer topic's id, timestamp and stored JSON.
 */
package com.sybelio.studycraft.database;

public class AnswerTopicKeys {
	public static final String ANSWER_TOPIC_ID = "answer_topic_id";
	public static final String ANSWER_TOPIC_TIMESTAMP = "answer_topic_timestamp";
	public static final String ANSWER_TOPIC_JSON = "answer_topic_json";

}
