/*
 * Numeric type codes held as strings, with no 3 or 6, plus the keys for a score and a time taken.
 */
package com.sybelio.studycraft.content;

public class ContentTypeKeys {

	public static final String TYPE_1 = "1";
	public static final String TYPE_2 = "2";
	public static final String TYPE_4 = "4";
	public static final String TYPE_5 = "5";
	public static final String TYPE_7 = "7";
	public static final String TYPE_8 = "8";
	public static final String TYPE_9 = "9";
	public static final String TYPE_10 = "10";

	public static final String SCORE_KEY = "score";//分数
	public static final String TIME_KEY = "time";//用时
	
}
