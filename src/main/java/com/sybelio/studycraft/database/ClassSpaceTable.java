/*
 * Caches community list JSON per post id in the "class_space" table and returns it parsed as a
 * CommunityListResponse. The lone instance, made on first getInstance(1), keeps one writable
 * database for saving, reading and deleteAll. Saving the same post id again replaces its row when
 * a unique constraint covers that column.
 */
package com.sybelio.studycraft.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sybelio.studycraft.api.CommunityListResponse;

public class ClassSpaceTable {
	private static final String classSpacePostIdWhere = ClassSpaceColumns.classSpacePostIdColumn + "=?";
	private static final String[] classSpaceJsonColumns = { ClassSpaceColumns.classSpaceJsonColumn };
	private final SQLiteDatabase db;

    private static class InstanceHolder {
        static final ClassSpaceTable INSTANCE = new ClassSpaceTable(1);
    }

    /**
     * Any table type other than 1 returns null.
     */
    public static ClassSpaceTable getInstance(int tableType) {
        switch (tableType) {
            case 1:
                return InstanceHolder.INSTANCE;
        }
        return null;
    }

	private ClassSpaceTable(int tableType) {
        db = DatabaseHelper.getInstance(tableType).getWritableDatabase();
	}
	
	public long saveClassSpace(String postId, String classSpaceJson) {
		ContentValues values = new ContentValues();
		values.put(ClassSpaceColumns.classSpacePostIdColumn, postId);
		values.put(ClassSpaceColumns.classSpaceJsonColumn, classSpaceJson);

		long rowId = -1;
		try {
			// Returns the inserted row id, or -1 when the call throws; a conflicting row is
			// replaced instead of failing the insert.
			rowId = db.insertWithOnConflict("class_space", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Error e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowId;
	}

	public CommunityListResponse getClassSpace(String postId) {
		Cursor c = null;
		CommunityListResponse classSpaceList = new CommunityListResponse();
		try {
			c = db.query("class_space", classSpaceJsonColumns, classSpacePostIdWhere, new String[] { postId }, null, null,
					null, null);
			// Exactly one matching row is required: for post id "5" with no cached row, or with
			// two, the caller gets the empty response built above. There is no catch here, so
			// query or parse exceptions propagate, though the finally block still closes the
			// cursor.
			if (c != null && c.moveToFirst() && c.isLast()) {
				String jsonString = c.getString(c.getColumnIndex(ClassSpaceColumns.classSpaceJsonColumn));
				classSpaceList = CommunityListResponse.parseRawData(jsonString);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return classSpaceList;
	}

    public boolean deleteAll() {
        boolean deleteRect = false;
        try {
            // A null where clause deletes every row; true means only that no exception was thrown.
            db.delete("class_space", null, null);
            deleteRect = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deleteRect;
    }
}
