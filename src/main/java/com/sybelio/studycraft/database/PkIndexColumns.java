/*
 * Column names for the pkIndex table, keyed by login user id.
 */
package com.sybelio.studycraft.database;

public class PkIndexColumns {
	public static final String COLUMN_INDEX_JSON = "pk_index_json";
	public static final String COLUMN_USER_ID = "login_user_id";
}
