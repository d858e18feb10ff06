/*
 * String keys for a homework value and a homework sub-value.
 */
package com.sybelio.studycraft.constant;

public class HomeworkKeys {

	public static final String HOMEWORK = "homework";
	public static final String HOMEWORK_SUB = "homework_sub";
    
}
