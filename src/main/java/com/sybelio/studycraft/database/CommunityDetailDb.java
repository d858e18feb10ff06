/*
 * Caches post details as raw JSON keyed by post id in the "communityDetail" table. It shares one
 * writable DatabaseHelper connection through a lazily created single instance, returned only for
 * client version 1. insert stores or replaces a post's JSON, getPost parses it back into a
 * ProblemDetailResponse, and clear empties the table.
 */
package com.sybelio.studycraft.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sybelio.studycraft.api.ProblemDetailResponse;

public class CommunityDetailDb {

    private static final String WHERE_POST_ID = CommunityPostColumns.COLUMN_POST_ID + "=?";
    private static final String[] COLUMNS_POST_JSON = new String[] { CommunityPostColumns.COLUMN_POST_JSON };

    private final SQLiteDatabase database;

    /**
     * Any version other than 1 yields null.
     */
    public static CommunityDetailDb getInstance(int clientVersion) {
        switch (clientVersion) {
            case 1:
                return InstanceHolder.instance;
            default:
                return null;
        }
    }

    private CommunityDetailDb(int clientVersion) {
        final DatabaseHelper helper = DatabaseHelper.getInstance(clientVersion);
        database = helper.getWritableDatabase();
    }

    private static class InstanceHolder {

        private final static CommunityDetailDb instance = new CommunityDetailDb(1);
    }

    /**
     * CONFLICT_REPLACE lets a repeated insert that clashes on a unique constraint overwrite the
     * old row. Returns the row id, or -1 on failure, with Exceptions and Errors printed rather
     * than thrown.
     */
    public long insert(String id, String json) {
        final ContentValues values = new ContentValues();
        values.put(CommunityPostColumns.COLUMN_POST_ID, id);
        values.put(CommunityPostColumns.COLUMN_POST_JSON, json);

        long insert = -1;
        try {
            insert = database.insertWithOnConflict("communityDetail", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Error error) {
            error.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return insert;
    }

    public ProblemDetailResponse getPost(String id) {
        ProblemDetailResponse response = new ProblemDetailResponse();
        final String[] selectionArgs = { id };
        final Cursor cursor = database.query("communityDetail", COLUMNS_POST_JSON,
                WHERE_POST_ID, selectionArgs, null, null, null, null);
        if (cursor != null) {
            // Parses only when exactly one row matched; zero or several rows leave the empty
            // response created above.
            if (cursor.moveToFirst() && cursor.isLast()) {
                response = ProblemDetailResponse.parseRawData(
                        cursor.getString(cursor.getColumnIndex(CommunityPostColumns.COLUMN_POST_JSON)));
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        return response;
    }

    /**
     * False only if delete threw.
     */
    public boolean clear() {
        try {
            database.delete("communityDetail", null, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

}
