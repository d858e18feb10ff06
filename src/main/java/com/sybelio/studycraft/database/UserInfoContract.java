/*
 * Column names shared with UserInfoDao for the user table.
 */
package com.sybelio.studycraft.database;

/**
 * 
 * 用户信息存储约定类
 * 
 */
public class UserInfoContract {

	public static final String userIdColumn = "user_info_id";
	public static final String userInfoJsonColumn = "user_info_json";
}
