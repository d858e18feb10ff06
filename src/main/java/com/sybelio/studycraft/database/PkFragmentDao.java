/*
 * Caches a season detail response as JSON in the pkFragmentIndex table, keyed by post id. The
 * single instance for user id 1 saves with replace-on-conflict, reads back one row and parses it
 * into a SeasonDetailResponse, and can empty the table.
 */
package com.sybelio.studycraft.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sybelio.studycraft.api.SeasonDetailResponse;

public class PkFragmentDao {

	private static final String WHERE_POST_ID = "person_pk_fragemnt_post_id=?";
	private static final String[] COLUMNS = { "person_pk_fragemnt_post_json" };
	private final SQLiteDatabase database;

	/**
	 * Only id 1 maps to the shared instance; every other id returns null.
	 */
	public static PkFragmentDao getInstance(int userId) {
		PkFragmentDao dao = null;
		switch (userId) {
		case 1:
			dao = InstanceHolder.instance;
			break;
		default:
			break;
		}
		return dao;
	}

	private PkFragmentDao(int userId) {
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(userId);
		database = dbHelper.getWritableDatabase();
	}

	private static class InstanceHolder {
		static final PkFragmentDao instance = new PkFragmentDao(1);
	}
	
	/**
	 * Returns the inserted row id, or -1 when the insert fails or throws.
	 */
	public long saveFragmentPost(String postId, String fragmentJson) {
		ContentValues values = new ContentValues();
		values.put("person_pk_fragemnt_post_id", postId);
		values.put("person_pk_fragemnt_post_json", fragmentJson);
		try {
			return database.insertWithOnConflict("pkFragmentIndex", null, values,
					SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Error err) {
			err.printStackTrace();
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		return -1;
	}
	
	public SeasonDetailResponse getFragmentPost(String postId) {
		Cursor cursor = null;
		SeasonDetailResponse response = new SeasonDetailResponse();
		try {
			cursor = database.query("pkFragmentIndex",
					COLUMNS, WHERE_POST_ID, new String[] { postId }, null, null, null, null);
			if (cursor != null) {
				// Requires exactly one matching row; otherwise the fresh empty response is
				// returned.
				if (cursor.moveToFirst() && cursor.isLast()) {
					response = SeasonDetailResponse.parseRawData(cursor.getString(cursor.getColumnIndex("person_pk_fragemnt_post_json")));
				}
			}
		} catch (Exception e) {
			// If parseRawData throws, the assignment above never runs, so code 2002 is set on the
			// default response instead.
			response.setCode(2002);
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return response;
	}

	public boolean clearFragmentPosts() {
		try {
			database.delete("pkFragmentIndex", null, null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
