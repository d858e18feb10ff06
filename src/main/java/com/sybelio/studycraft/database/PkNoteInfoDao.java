/*
 * Caches a battle record list as JSON in the pkNoteInfo table, keyed by topic id. The shared
 * instance for user id 1 upserts rows, reads one back into a BattleRecordListResponse, and can
 * clear the table.
 */
package com.sybelio.studycraft.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sybelio.studycraft.api.BattleRecordListResponse;

public class PkNoteInfoDao {

	/**
	 * Binding through the placeholder keeps the topic id out of the SQL text.
	 */
	private static final String WHERE_TOPIC_ID = PkNoteInfoColumns.COLUMN_TOPIC_ID + "=?";
	private static final String[] COLUMNS = { PkNoteInfoColumns.COLUMN_INDEX_JSON };
	private final SQLiteDatabase database;

	public static PkNoteInfoDao getInstance(int userId) {
		PkNoteInfoDao dao = null;
		switch (userId) {
		case 1:
			dao = InstanceHolder.instance;
			break;
		default:
			break;
		}
		return dao;
	}

	private PkNoteInfoDao(int userId) {
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(userId);
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * The instance is created the first time this holder is accessed.
	 */
	private static class InstanceHolder {
		static final PkNoteInfoDao instance = new PkNoteInfoDao(1);
	}
	
	/**
	 * Returns the row id, or -1 when the insert fails or throws.
	 */
	public long savePkNoteInfo(String topicId, String jsonString) {
		ContentValues values = new ContentValues();
		values.put(PkNoteInfoColumns.COLUMN_TOPIC_ID, topicId);
		values.put(PkNoteInfoColumns.COLUMN_INDEX_JSON, jsonString);
		try {
			return database.insertWithOnConflict("pkNoteInfo", null, values,
					SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Error err) {
			err.printStackTrace();
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		return -1;
	}
	
	public BattleRecordListResponse getPkNoteInfo(String topicId) {
		Cursor cursor = null;
		BattleRecordListResponse result = new BattleRecordListResponse();
		try {
			cursor = database.query("pkNoteInfo",
					COLUMNS, WHERE_TOPIC_ID, new String[] { topicId }, null, null, null, null);
			if (cursor != null) {
				// Parsing happens only when exactly one row matches; zero rows, several rows, or a
				// thrown exception return the empty BattleRecordListResponse.
				if (cursor.moveToFirst() && cursor.isLast()) {
					result = BattleRecordListResponse.parseRawData(cursor.getString(cursor.getColumnIndex(PkNoteInfoColumns.COLUMN_INDEX_JSON)));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Deletes every row; true only means no exception was thrown.
	 */
	public boolean clearPkNoteInfos() {
		try {
			database.delete("pkNoteInfo", null, null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
