/*
 * Caches follow-list JSON per school bar id in school_bar_index and reads it back as
 * FollowListData through one shared writable database. insert writes or replaces the row for an
 * id, and findById parses it back.
 */
package com.sybelio.studycraft.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sybelio.studycraft.api.FollowListData;

public class SchoolBarDao {

    private final SQLiteDatabase database;
    /**
     * The column constants below are compile-time strings, so these fields get their values even
     * though they are declared first.
     */
    private static final String[] queryColumns = {SchoolBarDao.schoolBarJsonColumn};
    private static final String idClause = SchoolBarDao.schoolBarIdColumn + "=?";

    public static final String schoolBarIdColumn = "school_bar_id";
    public static final String schoolBarJsonColumn = "school_bar_json";

    private SchoolBarDao(int id) {
        database = DatabaseHelper.getInstance(id).getWritableDatabase();
    }

    /**
     * Only id 1 returns the shared instance; other ids return null.
     */
    public static SchoolBarDao getInstance(int id) {
        switch (id) {
            case 1:
                return InstanceHolder.instance;
            default:
                return null;
        }
    }

    /**
     * Returns the row id, or -1 if the insert fails or throws; a constraint clash replaces the old
     * row.
     */
    public long insert(String schoolBarId, String schoolBarJson) {
        long rowId = -1;
        ContentValues values = new ContentValues();
        values.put(schoolBarIdColumn, schoolBarId);
        values.put(schoolBarJsonColumn, schoolBarJson);
        try {
            rowId = database.insertWithOnConflict("school_bar_index", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowId;
    }

    /**
     * Returns an empty FollowListData unless exactly one row has this exact id and its JSON
     * parses; exceptions are printed and the empty object returned.
     */
    public FollowListData findById(String schoolBarId) {
        FollowListData data = new FollowListData();
        Cursor cursor = null;
        try {
            cursor = database.query("school_bar_index", queryColumns, idClause, new String[]{schoolBarId}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst() && cursor.isLast()) {
                data = FollowListData.parseRawData(cursor.getString(cursor.getColumnIndex(schoolBarJsonColumn)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return data;
    }

    /**
     * Deletes every row and returns true unless the delete throws.
     */
    public boolean clearAll() {
        try {
            database.delete("school_bar_index", null, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static class InstanceHolder {
        static final SchoolBarDao instance =
                new SchoolBarDao(1);
    }
}
