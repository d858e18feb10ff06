/*
 * Column names for a learn message row: its id, its JSON body and its timestamp.
 */
package com.sybelio.studycraft.database;

public class LearnMessageColumns {
    public static final String LEARN_MESSAGE_ID = "learn_message_id";
    public static final String LEARN_MESSAGE_JSON = "learn_message_json";
    public static final String LEARN_MESSAGE_TIMESTAMP = "learn_message_timestamp";
}
