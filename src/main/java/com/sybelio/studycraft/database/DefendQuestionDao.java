/*
 * Caches defend-question JSON in the defendQuestion table, keyed by topic id, with a defend flag
 * beside it. One shared instance, reachable only through getInstance(1), does every read and write
 * through a single database handle taken when it is built. saveDefendQuestion stores rows already
 * flagged as defended and updateDefendState changes that flag. clearNotDefended,
 * deleteDefendQuestion and clearDefendQuestions remove rows by flag, by id, or all at once.
 */
package com.sybelio.studycraft.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sybelio.studycraft.api.KnowledgePointResponse;

public class DefendQuestionDao {

	private static final String WHERE_TOPIC_ID = PkTopicColumns.COLUMN_TOPIC_ID + " = ?";
	/**
	 * Matches rows whose flag is the text '0'; the literal is written into the clause, so the
	 * delete passes no selection arguments.
	 */
	private static final String WHERE_NOT_DEFEND = PkTopicColumns.COLUMN_IS_DEFEND + " = '0' ";
	private static final String DEFEND_TRUE = "1";
	private static final String COLUMNS[] = { PkTopicColumns.COLUMN_TOPIC_JSON, PkTopicColumns.COLUMN_IS_DEFEND };
	private final SQLiteDatabase database;

	/**
	 * Returns the shared instance only for id 1; any other id yields null.
	 */
	public static DefendQuestionDao getInstance(int userId) {
		DefendQuestionDao dao = null;
		switch (userId) {
		case 1:
			dao = InstanceHolder.instance;
			break;
		default:
			break;
		}
		return dao;
	}

	/**
	 * The JVM creates the instance the first time this holder is accessed, not when
	 * DefendQuestionDao itself is loaded.
	 */
	private static class InstanceHolder {
		static final DefendQuestionDao instance = new DefendQuestionDao(1);
	}

	private DefendQuestionDao(int userId) {
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(userId);
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * Every row saved here is marked defended. With CONFLICT_REPLACE, a row that clashes on a
	 * unique key is dropped and this one is inserted. Returns the new row id, or -1 when the
	 * insert fails or throws.
	 */
	public long saveDefendQuestion(String topicId, String jsonString) {
		ContentValues values = new ContentValues();
		values.put(PkTopicColumns.COLUMN_TOPIC_ID, topicId);
		values.put(PkTopicColumns.COLUMN_TOPIC_JSON, jsonString);
		values.put(PkTopicColumns.COLUMN_IS_DEFEND, DEFEND_TRUE);
		try {
			return database.insertWithOnConflict("defendQuestion",
					null, values, SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Error err) {
			err.printStackTrace();
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		return -1;
	}

	public KnowledgePointResponse getDefendQuestion(String topicId) {
		KnowledgePointResponse response = new KnowledgePointResponse();
		Cursor cursor = null;
		try {
			cursor = database.query("defendQuestion", COLUMNS, WHERE_TOPIC_ID,
					new String[] { topicId }, null, null, null, null);
			if (cursor != null) {
				// Parses only when exactly one row matches; zero or several rows leave the empty
				// response built above.
				if (cursor.moveToFirst() && cursor.isLast()) {
					response = KnowledgePointResponse.parseRawData(cursor.getString(cursor
							.getColumnIndex(PkTopicColumns.COLUMN_TOPIC_JSON)));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return response;
	}

	public boolean clearNotDefended() {
		try {
			database.delete("defendQuestion", WHERE_NOT_DEFEND, null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public boolean deleteDefendQuestion(String topicId) {
		try {
			database.delete("defendQuestion", WHERE_TOPIC_ID, new String[] {topicId});
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean clearDefendQuestions() {
		try {
			database.delete("defendQuestion", null, null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public boolean updateDefendState(String topicId, boolean isDefend) {
		int intIsDefend = isDefend ? 1 : 0;
		try{
			ContentValues cv = new ContentValues();
			cv.put(PkTopicColumns.COLUMN_IS_DEFEND, intIsDefend);
			database.update("defendQuestion", cv, WHERE_TOPIC_ID, new String[] {topicId});
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
