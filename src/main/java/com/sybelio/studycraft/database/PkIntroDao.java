/*
 * Caches a PK intro as JSON in the pkIntro table, keyed by intro id. The single instance for user
 * id 1 upserts rows, reads one back into a PkInfoResponse, and can clear the table.
 */
package com.sybelio.studycraft.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sybelio.studycraft.api.PkInfoResponse;

public class PkIntroDao {
	private static final String WHERE_INTRO_ID = PkIntroColumns.COLUMN_INTRO_ID + " = ?";
	private static final String[] COLUMNS = { PkIntroColumns.COLUMN_INTRO_JSON };
	private final SQLiteDatabase database;

	/**
	 * Returns the shared instance for id 1 and null for any other id.
	 */
	public static PkIntroDao getInstance(int userId) {
		PkIntroDao dao = null;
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
		static final PkIntroDao instance = new PkIntroDao(1);
	}

	private PkIntroDao(int userId) {
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(userId);
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * Returns the inserted row id, or -1 when the insert fails or throws an Exception or Error.
	 */
	public long savePkIntro(String introId, String jsonString) {
		ContentValues values = new ContentValues();
		values.put(PkIntroColumns.COLUMN_INTRO_ID, introId);
		values.put(PkIntroColumns.COLUMN_INTRO_JSON, jsonString);
		try {
			return database.insertWithOnConflict("pkIntro", null, values,
					SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Error err) {
			err.printStackTrace();
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		return -1;
	}

	public PkInfoResponse getPkIntro(String introId) {
		Cursor cursor = null;
		PkInfoResponse response = new PkInfoResponse();
		try {
			cursor = database.query("pkIntro", COLUMNS, WHERE_INTRO_ID,
					new String[] { introId }, null, null, null, null);
			if (cursor != null) {
				// Exactly one matching row is required; otherwise, or when parsing throws, the
				// empty PkInfoResponse built above is returned.
				if (cursor.moveToFirst() && cursor.isLast()) {
					response = PkInfoResponse.parseRawData(cursor.getString(cursor
							.getColumnIndex(PkIntroColumns.COLUMN_INTRO_JSON)));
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

	/**
	 * True when the delete ran without throwing, whether or not any rows existed.
	 */
	public boolean clearPkIntros() {
		try {
			database.delete("pkIntro", null, null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
