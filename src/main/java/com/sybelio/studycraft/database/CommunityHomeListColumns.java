/*
 * Column names for cached home list pages: an index and its JSON.
 */
package com.sybelio.studycraft.database;

public class CommunityHomeListColumns {

    public static final String COLUMN_INDEX = "item_list_index";
    public static final String COLUMN_JSON = "item_list_json";

}
