/*
 * Caches recommendation index JSON keyed by a topic id in the "discovery_friends" table, using
 * column names declared here. One lazily created instance, returned only for client version 1,
 * holds the DatabaseHelper's writable database. insert stores or replaces an entry, getIndex
 * parses it into a RecommendListResponseData, and clear removes all entries.
 */
package com.sybelio.studycraft.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sybelio.studycraft.api.RecommendListResponseData;

public class KeyIndexDb {

    public static final String COLUMN_TOPIC_ID = "key_topic_id";
    public static final String COLUMN_INDEX_JSON = "key_index_json";

    private static final String WHERE_TOPIC_ID = KeyIndexDb.COLUMN_TOPIC_ID + "=?";
    private static final String[] COLUMNS_INDEX_JSON = new String[] { KeyIndexDb.COLUMN_INDEX_JSON };

    private final SQLiteDatabase database;

    /**
     * Any version other than 1 returns null, so callers must check.
     */
    public static KeyIndexDb getInstance(int clientVersion) {
        switch (clientVersion) {
            case 1:
                return KeyIndexDb.InstanceHolder.instance;
            default:
                return null;
        }
    }

    private KeyIndexDb(int clientVersion) {
        final DatabaseHelper helper = DatabaseHelper.getInstance(clientVersion);
        database = helper.getWritableDatabase();
    }

    private static class InstanceHolder {

        private final static KeyIndexDb instance = new KeyIndexDb(1);
    }

    /**
     * CONFLICT_REPLACE makes a second insert that clashes on a unique constraint overwrite the old
     * JSON. Returns the row id, or -1 when the insert fails or throws; throwables are printed.
     */
    public long insert(String id, String json) {
        final ContentValues values = new ContentValues();
        values.put(KeyIndexDb.COLUMN_TOPIC_ID, id);
        values.put(KeyIndexDb.COLUMN_INDEX_JSON, json);

        long insert = -1;
        try {
            insert = database.insertWithOnConflict("discovery_friends", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Error error) {
            error.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return insert;
    }

    /**
     * Exceptions are printed and swallowed, leaving the default response; the cursor is closed in
     * finally whatever happens.
     */
    public RecommendListResponseData getIndex(String id) {
        RecommendListResponseData response = new RecommendListResponseData();
        Cursor cursor = null;
        final String[] selectionArgs = { id };
        try {
            cursor = database.query("discovery_friends", KeyIndexDb.COLUMNS_INDEX_JSON,
                    KeyIndexDb.WHERE_TOPIC_ID, selectionArgs, null, null, null, null);
            if (cursor != null) {
                // Parses only when exactly one row matches the id; absent or duplicated ids give
                // the default response.
                if (cursor.moveToFirst() && cursor.isLast()) {
                    response = RecommendListResponseData.parseRawData(
                            cursor.getString(cursor.getColumnIndex(KeyIndexDb.COLUMN_INDEX_JSON)));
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
            database.delete("discovery_friends", null, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
