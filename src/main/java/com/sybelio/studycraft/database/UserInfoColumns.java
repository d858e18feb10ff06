/*
 * Column names for a user info table: a user id and its JSON.
 */
package com.sybelio.studycraft.database;

public class UserInfoColumns {

	public static final String COLUMN_USER_ID = "user_info_id";
	public static final String COLUMN_USER_JSON = "user_info_json";

}
