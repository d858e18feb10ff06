/*
 * Caches battle history JSON per topic id in personPkHistoryInfo and reads it back as a
 * BattleHistoryResponse. It works through one shared writable database. insert writes or replaces
 * a row, and findByTopicId parses that row back by exact id match.
 */
package com.sybelio.studycraft.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sybelio.studycraft.api.BattleHistoryResponse;

public class PersonPkHistoryDao {

    private final SQLiteDatabase database;
    private static final String topicIdClause = PersonPkColumns.topicIdColumn + "=?";
    private static final String[] queryColumns = {PersonPkColumns.indexJsonColumn};

    private PersonPkHistoryDao(int id) {
        database = DatabaseHelper.getInstance(id).getWritableDatabase();
    }
    /**
     * Only id 1 returns the shared instance; other ids return null.
     */
    public static PersonPkHistoryDao getInstance(int id) {
        switch (id) {
            case 1:
                return PersonPkHistoryDao.InstanceHolder.instance;
            default:
                return null;
        }
    }

    /**
     * Returns the new row id, or -1 when the insert fails or throws; a constraint clash replaces
     * the old row.
     */
    public long insert(String topicId, String indexJson) {
        long rowId = -1;

        ContentValues values = new ContentValues();
        values.put(PersonPkColumns.topicIdColumn, topicId);
        values.put(PersonPkColumns.indexJsonColumn, indexJson);
        
        try {
            rowId = database.insertWithOnConflict("personPkHistoryInfo", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rowId;
    }

    /**
     * Returns an empty BattleHistoryResponse unless exactly one row matches the exact topic id and
     * its JSON parses. A parse exception is printed and the empty response kept. The cursor is
     * closed however the method exits.
     */
    public BattleHistoryResponse findByTopicId(String topicId) {
        BattleHistoryResponse historyResponse = new BattleHistoryResponse();
        Cursor cursor = null;

        try {
            cursor = database.query("personPkHistoryInfo", queryColumns, topicIdClause, new String[]{topicId}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst() && cursor.isLast()) {
                historyResponse = BattleHistoryResponse.parseRawData(cursor.getString(cursor.getColumnIndex(PersonPkColumns.indexJsonColumn)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return historyResponse;
    }

    /**
     * Deletes every row and returns true unless the delete throws.
     */
    public boolean clearAll() {
        try {
            database.delete("personPkHistoryInfo", null, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static class InstanceHolder {
        static final PersonPkHistoryDao instance =
                new PersonPkHistoryDao(1);
    }
}
