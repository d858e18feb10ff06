/*
 * Stores team JSON with its team id in the learn_team_info table and looks it up by that id,
 * parsing it into a TeamResponse. Only account 1 gets an instance, created once on first use;
 * other accounts get null.
 */
package com.sybelio.studycraft.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sybelio.studycraft.api.TeamResponse;

/**
 * 
 * 类描述：  对数据库的修改和添加
 */
public class LearnTeamDataHelper {

	private static final String[] COLUMNS_JSON = { LearnTeamColumns.LEARN_TEAM_JSON };
	private static final String WHERE_TEAM_ID = LearnTeamColumns.LEARN_TEAM_ID + "=?";
	private final SQLiteDatabase database;

	public static LearnTeamDataHelper getInstance(int account) {
		switch (account) {
		case 1:
			return InstanceHolder.INSTANCE;
		default:
			return null;
		}
	}

	private LearnTeamDataHelper(int account) {
		database = DatabaseHelper.getInstance(account).getWritableDatabase();
	}

	/**
	 * Returns the new row id, or -1 if the insert fails; a conflicting row is replaced rather than
	 * kept.
	 */
	public long insertTeam(String teamId, String teamJson) {
		ContentValues values = new ContentValues();
		values.put(LearnTeamColumns.LEARN_TEAM_ID, teamId);
		values.put(LearnTeamColumns.LEARN_TEAM_JSON, teamJson);
		long rowId = -1;
		try {
			rowId = database.insertWithOnConflict("learn_team_info", null, values,
					SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Error e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowId;
	}

	public TeamResponse queryTeam(String uuid) {
		// An empty TeamResponse is the default, so callers never get null; a parse that throws
		// also leaves this default.
		TeamResponse teamTeamResponse = new TeamResponse();
		Cursor cursor = null;
		try {
			cursor = database.query("learn_team_info", COLUMNS_JSON, WHERE_TEAM_ID, new String[] { uuid }, null, null, null, null);
			if (cursor != null) {
				try {
					// moveToFirst followed by isLast accepts exactly one matching row; zero or
					// several leave the empty default.
					if (cursor.moveToFirst() && cursor.isLast()) {
						teamTeamResponse = TeamResponse.parseRawData(cursor.getString(cursor.getColumnIndex(LearnTeamColumns.LEARN_TEAM_JSON)));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the cursor on every path, including thrown exceptions.
			if(cursor != null) {
				cursor.close();
			}
		}
		
		return teamTeamResponse;
	}
	
	public boolean deleteAll() {
		try {
			database.delete("learn_team_info", null, null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private static class InstanceHolder {
		static final LearnTeamDataHelper INSTANCE = new LearnTeamDataHelper(1);
	}

}
