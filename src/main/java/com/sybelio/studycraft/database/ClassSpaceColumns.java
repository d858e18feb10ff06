/*
 * Column names ClassSpaceTable uses for its post id key and JSON.
 */
package com.sybelio.studycraft.database;

public class ClassSpaceColumns {
	public static final String classSpacePostIdColumn = "class_space_post_id";
	public static final String classSpaceJsonColumn = "class_space_json";

}
