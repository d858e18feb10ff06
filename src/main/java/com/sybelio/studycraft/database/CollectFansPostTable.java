/*
 * Caches follow-list JSON per post id in the "collect_fans" table and returns it as a
 * FollowListResponse. Column names are public constants on this class itself. A single instance
 * from getInstance(1) shares one writable database across saving, reading and deleteAll.
 */
package com.sybelio.studycraft.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sybelio.studycraft.api.FollowListResponse;

public class CollectFansPostTable {
	public static final String collectFansPostIdColumn = "collect_fans_post_id";
	public static final String collectFansPostJsonColumn = "collect_fans_post_json";
	private static final String collectFansPostIdWhere = collectFansPostIdColumn + "=?";
	private static final String[] collectFansPostJsonColumns = { collectFansPostJsonColumn };
	private final SQLiteDatabase db;

    private static class InstanceHolder {
        static final CollectFansPostTable INSTANCE = new CollectFansPostTable(1);
    }

    /**
     * Returns the shared instance for type 1 and null for anything else.
     */
    public static CollectFansPostTable getInstance(int tableType) {
        switch (tableType) {
            case 1:
                return InstanceHolder.INSTANCE;
        }
        return null;
    }

	private CollectFansPostTable(int tableType) {
        db = DatabaseHelper.getInstance(tableType).getWritableDatabase();
	}

	public long saveCollectFansPost(String postId, String json) {
		ContentValues values = new ContentValues();
		values.put(collectFansPostIdColumn, postId);
		values.put(collectFansPostJsonColumn, json);

		long rowId = -1;
		try {
			// The result is the id of the new or replacing row, or -1 if the call throws or the
			// insert fails.
			rowId = db.insertWithOnConflict("collect_fans", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Error e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowId;
	}

	public FollowListResponse getCollectFansPost(String postId) {
		Cursor c = null;
		FollowListResponse collectResponse = new FollowListResponse();
		// Exceptions from the query or parsing are not caught here and reach the caller.
		c = db.query("collect_fans", collectFansPostJsonColumns, collectFansPostIdWhere, new String[] { postId }, null,
				null, null, null);
		// A post id with no row, or with more than one, yields the empty FollowListResponse; for
		// example, two rows for "9" make isLast false after moveToFirst.
		if (c != null && c.moveToFirst() && c.isLast()) {
			String jsonString = c.getString(c.getColumnIndex(collectFansPostJsonColumn));
			collectResponse = FollowListResponse.parseRawData(jsonString);
		}
		if (c != null) {
			c.close();
		}
		return collectResponse;
	}

    public boolean deleteAll() {
        boolean deleteRect = false;
        try {
            db.delete("collect_fans", null, null);
            deleteRect = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deleteRect;
    }
}
