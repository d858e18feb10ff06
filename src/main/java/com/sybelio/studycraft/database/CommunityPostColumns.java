/*
 * Column names for cached post details: a post id and its JSON.
 */
package com.sybelio.studycraft.database;

public class CommunityPostColumns {

    public static final String COLUMN_POST_ID = "community_post_id";
    public static final String COLUMN_POST_JSON = "community_post_json";
}
