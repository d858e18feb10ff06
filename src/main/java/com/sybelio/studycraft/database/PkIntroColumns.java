/*
 * Column names for the pkIntro table: the intro id key and the JSON body.
 */
package com.sybelio.studycraft.database;

public class PkIntroColumns {
	public static final String COLUMN_INTRO_JSON = "pk_intro_json";
	public static final String COLUMN_INTRO_ID = "pk_intro_id";
}
