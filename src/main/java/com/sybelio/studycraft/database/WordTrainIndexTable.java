/*
 * Stores per-homework JSON and a saved progress index in the "word_train_index" table, both
 * matched on the home_work_id column. The JSON methods use the homework id as given, while the
 * index methods append "_" and the user id from preferences. updateHomeWorkIndex only updates, so
 * it changes nothing until a row with that combined id exists, for instance one written by
 * saveHomeWorkJson with the combined id. One instance from getInstance(1) shares the writable
 * database.
 */
package com.sybelio.studycraft.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sybelio.studycraft.api.SelfStudyQuestionResult;
import com.sybelio.util.PreferenceUtils;

public class WordTrainIndexTable {
    /**
     * These static fields are not final; the where clause and column arrays below take their
     * values once, at class initialization.
     */
    public static String homeWorkIdColumn = "home_work_id";
    public static String homeworkIndexColumn = "homework_index";
	public static String homeWorkJsonColumn = "home_work_json";
	private static final String homeWorkIdWhere = homeWorkIdColumn + "=?";
	private static final String[] indexColumns = { homeworkIndexColumn };
	private static final String[] jsonColumns = { homeWorkJsonColumn };
	private final SQLiteDatabase db;

    private static class InstanceHolder {
        static final WordTrainIndexTable INSTANCE = new WordTrainIndexTable(1);
    }

    public static WordTrainIndexTable getInstance(int tableType) {
        switch (tableType) {
            case 1:
                return InstanceHolder.INSTANCE;
        }
        return null;
    }

	private WordTrainIndexTable(int tableType) {
        db = DatabaseHelper.getInstance(tableType).getWritableDatabase();
	}
	
	/**
	 * Inserts first and falls back to updating rows with the same id when insert returns -1, as it
	 * does when a constraint blocks it. After the fallback the return value is the number of rows
	 * updated, for example 1, not a row id; it stays -1 if either call throws.
	 */
	public long saveHomeWorkJson(String homeWorkId, String jsonString) {
		ContentValues values = new ContentValues();
		values.put(homeWorkIdColumn, homeWorkId);
		values.put(homeWorkJsonColumn, jsonString);
		long rowId = -1;
		try {
			rowId = db.insert("word_train_index", null, values);
			if (rowId == -1) {
				rowId = db.updateWithOnConflict("word_train_index", values, homeWorkIdWhere,
						new String[] { homeWorkId + "" }, SQLiteDatabase.CONFLICT_REPLACE);
			}
		} catch (Error e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowId;
	}

    /**
     * Returns the number of rows updated: 0 when no row has the combined id (homework "42" for
     * user "7" looks for "42_7"), or -1 if the update throws. With no stored user id the key
     * becomes "42_".
     */
    public long updateHomeWorkIndex(String homeWorkId, int home_work_index){
        // Index rows are keyed by the homework id joined with the current user id
        String homeWorkIdAndUserId = homeWorkId + "_" + PreferenceUtils.getString("shared_preferences_set",
                "user_id", "");
        ContentValues values = new ContentValues();
        values.put(homeworkIndexColumn, home_work_index);
        long rowId = -1;
        try {
            rowId = db.updateWithOnConflict("word_train_index", values, homeWorkIdWhere,
                    new String[] { homeWorkIdAndUserId + "" }, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowId;
    }

    /**
     * Returns 0 when no single row matches or the query throws, so a missing row and a stored
     * index of 0 look the same.
     */
    public int getHomeWorkIndex(String homeWorkId) {
        String homeWorkIdAndUserId = homeWorkId + "_" + PreferenceUtils.getString("shared_preferences_set",
                "user_id", "");

        Cursor c = null;
        int homeWorkIndex = 0;
        try {
            c = db.query("word_train_index", indexColumns, homeWorkIdWhere, new String[] { homeWorkIdAndUserId + "" }, null, null, null, null);
            if (c != null && c.moveToFirst() && c.isLast()) {
                homeWorkIndex = c.getInt(c.getColumnIndex(homeworkIndexColumn));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return homeWorkIndex;
    }

	public SelfStudyQuestionResult getHomeWork(String homeWorkId) {
		Cursor c = null;
        SelfStudyQuestionResult selfStudyQuestionResult = new SelfStudyQuestionResult();
		try {
			// Looks up by the bare homework id, not the user-suffixed id used by the index
			// methods.
			c = db.query("word_train_index", jsonColumns, homeWorkIdWhere, new String[] { homeWorkId }, null, null, null, null);
			if (c != null && c.moveToFirst() && c.isLast()) {
				String jsonString = c.getString(c.getColumnIndex(homeWorkJsonColumn));
                selfStudyQuestionResult = SelfStudyQuestionResult.parseRawData(jsonString);
            }
            // Error code 0 is set whether or not a row was found, so a missing cache returns an
            // empty result with code 0; it is skipped only when the query or parse throws.
            selfStudyQuestionResult.setErrorCode(0);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return selfStudyQuestionResult;
	}

    public boolean deleteAll() {
        boolean deleteRect = false;
        try {
            db.delete("word_train_index", null, null);
            deleteRect = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deleteRect;
    }
}
