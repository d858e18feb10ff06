/*
 * Column names that SelfStudyIndexDao imports statically for its inserts and queries.
 */
package com.sybelio.studycraft.database;

/**
 * 
 * 自主学习列表索引数据存储约定
 * 
 */
public class SelfStudyIndexContract {

	public static final String loginUserIdColumn = "login_user_id";
	public static final String selfStudyIndexJsonColumn = "selfstudy_index_json";

}
