/*
 * Column names ClassStudyTable uses for its post id key and JSON.
 */
package com.sybelio.studycraft.database;

public class ClassStudyColumns {
	public static final String classStudyPostIdColumn = "class_study_post_id";
	public static final String classStudyJsonColumn = "class_study_json";

}
