/*
 * Caches homework detail JSON by homework id in the "homework_detail" table and turns it back into
 * a HomeWorkDetailResponse on read. saveHomework writes with CONFLICT_REPLACE. getHomework parses
 * the stored text through HomeWorkDetailResponse.parseRawData. As with the other data access
 * classes here, getInstance returns an instance only for userId 1.
 */
package com.sybelio.studycraft.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sybelio.studycraft.api.HomeWorkDetailResponse;

public class HomeworkDetailDao {
    public static final String HOMEWORK_ID = "homework_id";
    public static final String HOMEWORK_JSON = "homework_json";

    private final SQLiteDatabase database;

    private static final String ID_SELECTION = HOMEWORK_ID + "=?";
    private static final String[] PROJECTION = new String[]{HOMEWORK_JSON};

    public static HomeworkDetailDao getInstance(int userId) {
        HomeworkDetailDao dao = null;

        switch (userId) {
            case 1:
                dao = InstanceHolder.INSTANCE;
                break;
        }

        return dao;
    }

    private HomeworkDetailDao(int userId) {
        DatabaseHelper helper = DatabaseHelper.getInstance(userId);
        this.database = helper.getWritableDatabase();
    }

    private static class InstanceHolder {
        static final HomeworkDetailDao INSTANCE = new HomeworkDetailDao(1);
    }

    /**
     * Returns the new row id, or -1 when the insert fails or throws.
     */
    public long saveHomework(String id, String json) {
        ContentValues values = new ContentValues();
        values.put(HOMEWORK_ID, id);
        values.put(HOMEWORK_JSON, json);

        long result = -1;
        try {
            result = database.insertWithOnConflict("homework_detail", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Error error) {
            error.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * When no single row matches, the result is a freshly constructed empty response rather than
     * null; otherwise it is whatever parseRawData returns for the stored text. Query exceptions
     * are not caught here and reach the caller.
     */
    public HomeWorkDetailResponse getHomework(String id) {
        HomeWorkDetailResponse response = new HomeWorkDetailResponse();
        Cursor cursor = null;

        cursor = this.database.query("homework_detail", PROJECTION, ID_SELECTION, new String[]{id},
                null, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.isLast()) {
                response = HomeWorkDetailResponse.parseRawData(cursor.getString(cursor
                        .getColumnIndex(HOMEWORK_JSON)));
            }
            cursor.close();
        }
        return response;
    }

    /**
     * Empties the table; returns false only when delete throws.
     */
    public boolean clear() {
        boolean clear = false;
        try {
            this.database.delete("homework_detail", null, null);
            clear = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clear;
    }
}
