/*
 * Caches homework list JSON per post id in the "class_study" table and returns it as a
 * HomeworkListResponse. One instance, made on first getInstance(1), holds the writable database
 * for all methods. Saves replace conflicting rows, and reads return an empty response when no
 * single row matches.
 */
package com.sybelio.studycraft.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sybelio.studycraft.api.HomeworkListResponse;

public class ClassStudyTable {
	private static final String classStudyPostIdWhere = ClassStudyColumns.classStudyPostIdColumn + "=?";
	private static final String[] classStudyJsonColumns = { ClassStudyColumns.classStudyJsonColumn };
	private final SQLiteDatabase db;

    private static class InstanceHolder {
        static final ClassStudyTable INSTANCE = new ClassStudyTable(1);
    }

    public static ClassStudyTable getInstance(int tableType) {
        switch (tableType) {
            case 1:
                return InstanceHolder.INSTANCE;
        }
        return null;
    }

	private ClassStudyTable(int tableType) {
        db = DatabaseHelper.getInstance(tableType).getWritableDatabase();
	}
	
	/**
	 * classSpaceJson is the homework JSON written to the class study column.
	 */
	public long saveClassStudy(String postId, String classSpaceJson) {
		ContentValues values = new ContentValues();
		values.put(ClassStudyColumns.classStudyPostIdColumn, postId);
		values.put(ClassStudyColumns.classStudyJsonColumn, classSpaceJson);

		long rowId = -1;
		try {
			rowId = db.insertWithOnConflict("class_study", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Error e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowId;
	}

	public HomeworkListResponse getClassStudy(String postId) {
		Cursor c = null;
		HomeworkListResponse response = new HomeworkListResponse();
		// There is no try block in this method, so exceptions from the query or parsing propagate
		// straight to the caller.
		c = db.query("class_study", classStudyJsonColumns, classStudyPostIdWhere,
				new String[] { postId }, null, null, null, null);
		// Parsed only when the query yields exactly one row; otherwise the empty response is
		// returned.
		if (c != null && c.moveToFirst() && c.isLast()) {
			String jsonString = c.getString(c
					.getColumnIndex(ClassStudyColumns.classStudyJsonColumn));
			response = HomeworkListResponse.parseRawData(jsonString);
		}
		if (c != null) {
			c.close();
		}
		return response;
	}

    public boolean deleteAll() {
        boolean deleteRect = false;
        try {
            // True means the delete call did not throw, whether or not any rows existed.
            db.delete("class_study", null, null);
            deleteRect = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deleteRect;
    }
}
