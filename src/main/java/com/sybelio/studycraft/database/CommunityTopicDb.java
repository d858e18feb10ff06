/*
 * Caches community topic lists as raw JSON in the "communityList" table, keyed by topic id. It
 * uses one lazily created instance, returned only for client version 1, that shares the
 * DatabaseHelper's writable database. insert stores or replaces a topic's JSON, getTopic parses it
 * into a CommunityListResponse, and clear empties the table.
 */
package com.sybelio.studycraft.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sybelio.studycraft.api.CommunityListResponse;

public class CommunityTopicDb {

    private static final String WHERE_TOPIC_ID = CommunityTopicColumns.COLUMN_TOPIC_ID + "=?";
    private static final String[] COLUMNS_TOPIC_JSON = new String[] { CommunityTopicColumns.COLUMN_TOPIC_JSON };

    private final SQLiteDatabase database;

    public static CommunityTopicDb getInstance(int clientVersion) {
        switch (clientVersion) {
            case 1:
                return InstanceHolder.instance;
            default:
                return null;
        }
    }

    private CommunityTopicDb(int clientVersion) {
        final DatabaseHelper helper = DatabaseHelper.getInstance(clientVersion);
        database = helper.getWritableDatabase();
    }

    private static class InstanceHolder {

        private final static CommunityTopicDb instance = new CommunityTopicDb(1);
    }

    /**
     * With CONFLICT_REPLACE, a second insert that clashes on a unique constraint replaces the
     * first row. Returns the row id or -1; Exceptions and Errors are printed, not thrown.
     */
    public long insert(String id, String json) {
        final ContentValues values = new ContentValues();
        values.put(CommunityTopicColumns.COLUMN_TOPIC_ID, id);
        values.put(CommunityTopicColumns.COLUMN_TOPIC_JSON, json);

        long insert = -1;
        try {
            insert = database.insertWithOnConflict("communityList", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Error error) {
            error.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return insert;
    }

    /**
     * Any exception from the query or parse is printed and the default response returned; the
     * finally block closes the cursor on every path.
     */
    public CommunityListResponse getTopic(String id) {
        CommunityListResponse response = new CommunityListResponse();
        Cursor cursor = null;
        final String[] selectionArgs = { id };
        try {
            cursor = database.query("communityList", COLUMNS_TOPIC_JSON,
                    WHERE_TOPIC_ID, selectionArgs, null, null, null, null);
            if (cursor != null) {
                // Only an exactly single matching row is parsed; no match or duplicates yield the
                // default response.
                if (cursor.moveToFirst() && cursor.isLast()) {
                    response = CommunityListResponse.parseRawData(
                            cursor.getString(cursor.getColumnIndex(CommunityTopicColumns.COLUMN_TOPIC_JSON)));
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
     * False only if delete threw.
     */
    public boolean clear() {
        try {
            database.delete("communityList", null, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
