/*
 * Caches community home list pages as raw JSON in the "community_home_list" table, keyed by an
 * index string. One lazily built instance, returned only for client version 1, holds the writable
 * DatabaseHelper connection. insert stores or replaces a page, getItemList parses it back into a
 * CommunityHomeResponse, and clear drops all pages.
 */
package com.sybelio.studycraft.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sybelio.studycraft.api.CommunityHomeResponse;

public class CommunityHomeListDb {

    private static final String WHERE_ITEM_INDEX = CommunityHomeListColumns.COLUMN_INDEX + "=?";
    private static final String[] COLUMNS_ITEM_JSON = new String[] { CommunityHomeListColumns.COLUMN_JSON };

    private final SQLiteDatabase database;

    public static CommunityHomeListDb getInstance(int clientVersion) {
        switch (clientVersion) {
            case 1:
                return InstanceHolder.instance;
            default:
                return null;
        }
    }

    private CommunityHomeListDb(int clientVersion) {
        final DatabaseHelper helper = DatabaseHelper.getInstance(clientVersion);
        database = helper.getWritableDatabase();
    }

    private static class InstanceHolder {

        private final static CommunityHomeListDb instance = new CommunityHomeListDb(1);
    }

    /**
     * With CONFLICT_REPLACE, storing a page again under an index that clashes on a unique
     * constraint replaces the old row. Returns the row id or -1; thrown Exceptions and Errors are
     * printed, not propagated.
     */
    public long insert(String index, String json) {
        final ContentValues values = new ContentValues();
        values.put(CommunityHomeListColumns.COLUMN_INDEX, index);
        values.put(CommunityHomeListColumns.COLUMN_JSON, json);

        long insert = -1;
        try {
            insert = database.insertWithOnConflict("community_home_list", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Error error) {
            error.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return insert;
    }

    public CommunityHomeResponse getItemList(String index) {
        CommunityHomeResponse response = new CommunityHomeResponse();
        final String[] selectionArgs = { index };
        final Cursor cursor = database.query("community_home_list", COLUMNS_ITEM_JSON,
                WHERE_ITEM_INDEX, selectionArgs, null, null, null, null);
        if (cursor != null) {
            // Requires exactly one matching row: if the index is absent or matches more than once,
            // the caller gets the default, unparsed response.
            if (cursor.moveToFirst() && cursor.isLast()) {
                response = CommunityHomeResponse.parseRawData(
                        cursor.getString(cursor.getColumnIndex(CommunityHomeListColumns.COLUMN_JSON)));
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        return response;
    }

    /**
     * Returns false only when delete throws.
     */
    public boolean clear() {
        try {
            database.delete("community_home_list", null, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

}
