/*
 * Column names for the cached record's id and its JSON text.
 */
package com.sybelio.studycraft.database;

/**
 * 数据库中缓存我的信息接口数据
 */
public class MyInfoColumns {
    public static final String MYINFO_ID = "myinfo_id";
    public static final String MYINFO_JSON = "myinfo_json";
}
