/*
 * Column names of the community notice table used by CommunityMessageDb.
 */
package com.sybelio.studycraft.database;

public class CommunityMessageColumns {

    public static final String COLUMN_MESSAGE_ID = "community_message_id";
    public static final String COLUMN_NOTICE_ID = "community_message_notice_id";
    /**
     * Values here are matched against the literal type names in CommunityMessageDb.TYPE_FILTERS.
     */
    public static final String COLUMN_TYPE = "community_message_type";
    public static final String COLUMN_CREATE_TIME = "community_message_createtime";
    public static final String COLUMN_TIMESTAMP = "community_message_timestamp";
    /**
     * Read flag: CommunityMessageDb's markRead methods write 1 here.
     */
    public static final String COLUMN_NEW = "community_message_new";
    public static final String COLUMN_JSON = "community_message_json";
}
