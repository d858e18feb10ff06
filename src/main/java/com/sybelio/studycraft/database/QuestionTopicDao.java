/*
 * Caches question-list JSON per topic id in questionList and reads one row back either as a whole
 * QuestionListData or as a single Question. Both readers query the same column by exact id and
 * parse only when exactly one row matches. insert writes or replaces that row through the one
 * shared writable database.
 */
package com.sybelio.studycraft.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sybelio.studycraft.api.QuestionListData;

import org.json.JSONException;

public class QuestionTopicDao {

    private final SQLiteDatabase database;
    private static final String[] queryColumns = {QuestionTopicColumns.topicJsonColumn};
    private static final String topicIdClause = QuestionTopicColumns.topicIdColumn + "=?";

    private QuestionTopicDao(int id) {
        database = DatabaseHelper.getInstance(id).getWritableDatabase();
    }
    /**
     * Only id 1 returns the shared instance; other ids return null.
     */
    public static QuestionTopicDao getInstance(int id) {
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
    public long insert(String topicId, String topicJosn) {
        long rowId = -1;

        ContentValues values = new ContentValues();
        values.put(QuestionTopicColumns.topicIdColumn, topicId);
        values.put(QuestionTopicColumns.topicJsonColumn, topicJosn);

        try {
            rowId = database.insertWithOnConflict("questionList", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rowId;
    }

    /**
     * Returns an empty QuestionListData unless exactly one row matches and its JSON parses; any
     * exception is printed and the empty object kept.
     */
    public QuestionListData findByTopicId(String topicId) {
        QuestionListData listData = new QuestionListData();
        Cursor cursor = null;

        try {
            cursor = database.query("questionList", queryColumns, topicIdClause, new String[]{topicId}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst() && cursor.isLast()) {
                listData = QuestionListData.parseRawData(cursor.getString(cursor.getColumnIndex(QuestionTopicColumns.topicJsonColumn)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return listData;
    }

    /**
     * Parses the same stored JSON as a single Question. Returns null when no row or several rows
     * match, or when the JSON fails to parse. Exceptions other than JSONException reach the caller
     * after the cursor is closed.
     */
    public QuestionListData.Question findDetailByTopicId(String topicId) {
        QuestionListData.Question question = null;
        Cursor cursor = null;

        try {
            cursor = database.query("questionList", queryColumns, topicIdClause, new String[]{topicId}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst() && cursor.isLast()) {
                try {
                    question = QuestionListData.Question.fromJson(cursor.getString(cursor.getColumnIndex(QuestionTopicColumns.topicJsonColumn)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return question;
    }

    /**
     * Deletes every row and returns true unless the delete throws.
     */
    public boolean clearAll() {
        try {
            database.delete("questionList", null, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static class InstanceHolder {
        static final QuestionTopicDao instance =
                new QuestionTopicDao(1);
    }
}
