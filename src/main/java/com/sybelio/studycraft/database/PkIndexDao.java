/*
 * Caches team battle info as JSON in the pkIndex table, one row per login user id. The shared
 * instance for id 1 upserts rows, reads one back into a TeamBattleInfo, and can clear the table.
 */
package com.sybelio.studycraft.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sybelio.studycraft.api.TeamBattleInfo;

public class PkIndexDao {

	/**
	 * This user id is the row key, passed as a String, and is separate from the int id that
	 * selects the DAO instance.
	 */
	private static final String WHERE_USER_ID = PkIndexColumns.COLUMN_USER_ID + " = ?";
	private static final String[] COLUMNS = { PkIndexColumns.COLUMN_INDEX_JSON };
	private final SQLiteDatabase database;

	public static PkIndexDao getInstance(int userId) {
		PkIndexDao dao = null;
		switch (userId) {
		case 1:
			dao = InstanceHolder.instance;
			break;
		default:
			break;
		}
		return dao;
	}

	private static class InstanceHolder {
		static final PkIndexDao instance = new PkIndexDao(1);
	}

	private PkIndexDao(int userId) {
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(userId);
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * CONFLICT_REPLACE replaces any row that clashes on a unique key. Returns the row id, or -1 on
	 * failure.
	 */
	public long savePkIndex(String userId, String jsonString) {
		ContentValues values = new ContentValues();
		values.put(PkIndexColumns.COLUMN_USER_ID, userId);
		values.put(PkIndexColumns.COLUMN_INDEX_JSON, jsonString);
		try {
			return database.insertWithOnConflict("pkIndex", null, values,
					SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Error err) {
			err.printStackTrace();
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		return -1;
	}

	public TeamBattleInfo getPkIndex(String userId) {
		Cursor cursor = null;
		TeamBattleInfo info = new TeamBattleInfo();
		try {
			cursor = database.query("pkIndex", COLUMNS, WHERE_USER_ID,
					new String[] { userId }, null, null, null, null);
			if (cursor != null) {
				// Only a single matching row is parsed; none, several, or a parse failure all
				// yield the empty TeamBattleInfo.
				if (cursor.moveToFirst() && cursor.isLast()) {
					info = TeamBattleInfo.parseRawData(cursor.getString(cursor
							.getColumnIndex(PkIndexColumns.COLUMN_INDEX_JSON)));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return info;
	}

	/**
	 * True means the delete ran without throwing, even if the table was already empty.
	 */
	public boolean clearPkIndex() {
		try {
			database.delete("pkIndex", null, null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
