/*
 * Stores practice report JSON keyed by a uid string in the "homework_error_book" table, under the
 * user_info_id and user_info_json columns. saveUserInfo writes with CONFLICT_REPLACE. getUserInfo
 * parses the stored text back through PracticeReport.parseRawData. A read yields null when nothing
 * usable is found, and getInstance yields an instance only for userId 1.
 */
package com.sybelio.studycraft.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sybelio.studycraft.api.PracticeReport;

public class HomeworkErrorBookDao {

    private final SQLiteDatabase database;

    /**
     * Selection and projection for looking up the report row of one uid.
     */
    private static final String USER_INFO_ID_SELECTION = "user_info_id=?";
    private static final String[] USER_INFO_PROJECTION = new String[]{"user_info_json"};

    public static HomeworkErrorBookDao getInstance(int userId) {
        HomeworkErrorBookDao dao = null;

        switch (userId) {
            case 1:
                dao = InstanceHolder.INSTANCE;
                break;
        }

        return dao;
    }

    private HomeworkErrorBookDao(int userId) {
        DatabaseHelper helper = DatabaseHelper.getInstance(userId);
        this.database = helper.getWritableDatabase();
    }

    private static class InstanceHolder {
        static final HomeworkErrorBookDao INSTANCE = new HomeworkErrorBookDao(1);
    }

    /**
     * Returns the new row id, or -1 when the insert fails or throws.
     */
    public long saveUserInfo(String uid, String json) {
        ContentValues values = new ContentValues();
        values.put("user_info_id", uid);
        values.put("user_info_json", json);

        long result = -1;
        try {
            result = this.database.insertWithOnConflict("homework_error_book", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Error error) {
            error.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns null when no row matches, when more than one row matches, when parsing yields null,
     * or when the query throws. The finally block closes the cursor on every path.
     */
    public PracticeReport getUserInfo(String uid) {
        Cursor cursor = null;

        try {
            cursor = this.database.query("homework_error_book", USER_INFO_PROJECTION,
                    USER_INFO_ID_SELECTION, new String[]{uid}, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst() && cursor.isLast()) {
                    PracticeReport report = PracticeReport.parseRawData(cursor.getString(cursor
                            .getColumnIndex("user_info_json")));
                    if (report != null) {
                        return report;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Deletes every stored report; returns false only when delete throws.
     */
    public boolean clear() {
        boolean clear = false;
        try {
            this.database.delete("homework_error_book", null, null);
            clear = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clear;
    }
}
