/*
 * Caches comment-list JSON for each topic id in one table of the app database. The single
 * instance, created on first use for version 1, takes a writable database from DatabaseHelper once
 * and keeps it. saveCommentIndex stores the raw JSON under a topic id, loadCommentIndex parses it
 * back into a CommentListResponse, and clearComments empties the table. Failures are printed and
 * turned into return values instead of being thrown.
 */
package com.sybelio.studycraft.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sybelio.studycraft.api.CommentListResponse;

/**
 * 自主学习作业评论数据存储使用工具类
 * 
 */
public class SelfStudyCommentDao {

	public static final String topicIdColumn = "selfstudy_comment_topic_id";
	public static final String indexJsonColumn = "selfstudy_comment_index_json";
	private static final String tableName = "selfstudy_comment_list";
	private static final String[] columns = { indexJsonColumn };
	private static final String topicIdWhere = topicIdColumn + "=?";
	private final SQLiteDatabase database;

	/**
	 * Only version 1 is served, and any other number returns null. The holder class is initialised
	 * on its first access, so the database is opened at that point, and JVM class initialisation
	 * runs that only once.
	 */
	public static SelfStudyCommentDao getInstance(int version) {
        switch (version) {
        case 1:
            return InstanceHolder.instance;
        default:
            return null;
        }
	}

	private SelfStudyCommentDao(int version) {
		SQLiteOpenHelper dbhelper = DatabaseHelper.getInstance(version);
		this.database = dbhelper.getWritableDatabase();
	}

	/**
	 * 存储评论列表
	 * 
	 * @param	topicId 主题id
	 * @param	indexJson
	 * @return
	 */
	public long saveCommentIndex(String topicId, String indexJson) {
		ContentValues values = new ContentValues();
		values.put(topicIdColumn, topicId);
		values.put(indexJsonColumn, indexJson);

		long rowId = -1;
		try {
			// CONFLICT_REPLACE deletes any row that breaks a uniqueness constraint before
			// inserting, so where the topic column is unique a second save for the same topic
			// overwrites the first. Returns the new row id, or -1 on failure.
			rowId = database.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Error e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowId;
	}

	/**
	 * 读取评论列表
	 * 
	 * @param	topicId 主题id
	 * @return
	 */
	public CommentListResponse loadCommentIndex(String topicId) {
		CommentListResponse commentReponse = new CommentListResponse();
		Cursor cursor = null;
		try {
			cursor = database.query(tableName, columns, topicIdWhere, new String[] { topicId }, null, null, null, null);
			// The JSON is parsed only when exactly one row matches; no match, several matches or a
			// thrown error all return the empty CommentListResponse created above.
			if (cursor != null && cursor.moveToFirst()) {
				if (cursor.isLast()) {
					commentReponse = CommentListResponse.parseRawData(cursor.getString(cursor.getColumnIndex(indexJsonColumn)));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return commentReponse;
	}

	/**
	 * Deletes every row regardless of topic, and returns false only if the delete throws.
	 */
	public boolean clearComments() {
		try {
			database.delete(tableName, null, null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private static class InstanceHolder {
		static final SelfStudyCommentDao instance = new SelfStudyCommentDao(1);
	}
}
