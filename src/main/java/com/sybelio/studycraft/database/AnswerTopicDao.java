/*
 * Caches answer JSON in the answerList table by topic id and numeric timestamp, and reads it back
 * as AnswerItem maps or a parsed summary. Every method works through one writable database taken
 * from DatabaseHelper when the single instance is built. insert writes or replaces a row. The
 * readers parse each stored JSON string and key the results by that row's timestamp, in the order
 * SQLite returns them. Most read failures are printed rather than thrown, so callers get null,
 * empty or default results.
 */
package com.sybelio.studycraft.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.studycraft.api.AnswerListWithQuestion;
import com.sybelio.studycraft.api.AnswerListResponse;
import com.sybelio.studycraft.api.AnswerListResponse.AnswerItem;

public class AnswerTopicDao {

    private final SQLiteDatabase database;
    /**
     * The map queries read both columns; findSummaryByTopicId reads only the JSON column.
     */
    private static final String[] queryColumns = {"answer_topic_json", "answer_topic_timestamp"};
    /**
     * These clause fragments end in a space so callers can append "?" or a number. The LIKE
     * pattern takes a backslash as its escape character, so a % or _ that follows a backslash
     * matches only itself.
     */
    private static final String topicIdLikeClause = "answer_topic_id like ";
    private static final String ascOrder = "answer_topic_timestamp ASC";
    private static final String topicIdClause = "answer_topic_id =?";
    private static final String descOrder = "answer_topic_timestamp DESC";
    private static final String beforeTimestampClause = "answer_topic_timestamp < ";

    /**
     * Takes the writable database of the DatabaseHelper for this id and keeps it for the DAO's
     * whole life; no method here closes it.
     */
    private AnswerTopicDao(int id) {
        database = DatabaseHelper.getInstance(id).getWritableDatabase();
    }

    /**
     * Only id 1 returns the shared instance and any other id returns null, so callers must check.
     */
    public static AnswerTopicDao getInstance(int id) {
        switch (id) {
            case 1:
                return InstanceHolder.instance;
            default:
                return null;
        }
    }

    /**
     * Returns the new row id, or -1 if the insert fails or throws. A timestamp that is not a
     * decimal long throws NumberFormatException before the try, so it reaches the caller. With
     * CONFLICT_REPLACE, a row that clashes on a constraint is deleted and the new row takes its
     * place.
     */
    public long insert(String topicId, String topicJson, String timestamp) {
        long rowId = -1L;

        ContentValues values = new ContentValues();
        values.put("answer_topic_id", topicId);
        values.put("answer_topic_json", topicJson);
        values.put("answer_topic_timestamp", Long.valueOf(timestamp));

        try {
            rowId = database.insertWithOnConflict("answerList", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rowId;
    }

    /**
     * topicId is used as the LIKE pattern as given, so the caller adds any % wildcard and escapes
     * a literal % or _. Rows come oldest first into a LinkedHashMap keyed by timestamp text, so
     * iteration runs oldest to newest. A later row with the same timestamp replaces the earlier
     * value in its first slot. Rows whose JSON fails to parse are skipped. Returns null only when
     * the cursor is null, otherwise a map that may be empty.
     */
    public Map<String, AnswerItem> queryMapByTopicId(String topicId) {
        Map<String, AnswerItem> answerItems = null;
        Cursor cursor = database.query("answerList", queryColumns,
                topicIdLikeClause + "? escape '\\'",
                new String[]{String.valueOf(topicId)}, null, null, ascOrder, null);
        if (cursor != null) {
            JSONObject answerJson = null;
            answerItems = new LinkedHashMap<>();
            try {
                if (cursor.moveToFirst()) {
                    while (cursor != null && !cursor.isAfterLast()) {
                        try {
                            answerJson = new JSONObject(cursor.getString(cursor.getColumnIndex("answer_topic_json")));
                            AnswerItem item = AnswerItem.fromJson(answerJson);
                            answerItems.put(String.valueOf(cursor.getLong(cursor.getColumnIndex("answer_topic_timestamp"))), item);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Advancing in finally moves the loop past a row whose JSON failed to
                            // parse.
                            cursor.moveToNext();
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
        }
        return answerItems;
    }

    /**
     * Pages backwards through a topic's answers, newest first. A timestamp of 0 or less takes the
     * newest count rows. A positive one takes the newest count rows strictly older than it, for
     * example 500 with count 20 gives up to 20 rows timed 499 or earlier. count is passed as the
     * SQL LIMIT text. The result has code 0 and the answers when any row parsed.
     */
    public AnswerListResponse queryPageBefore(String topicId, String timestamp, String count) {
        AnswerListResponse response = null;
        Cursor cursor = null;
        long t = Long.valueOf(timestamp);

        try {
            if (t <= 0) {
                cursor = database.query("answerList", queryColumns,
                        topicIdLikeClause + "? escape '\\'",
                        new String[]{String.valueOf(topicId)}, null, null, descOrder, count);
            } else {
                cursor = database.query("answerList", queryColumns,
                        topicIdLikeClause + "? escape '\\' AND " + beforeTimestampClause + Long.valueOf(timestamp),
                        new String[]{String.valueOf(topicId)}, null, null, descOrder, count);
            }

            if (cursor != null) {
                JSONObject answerJson = null;
                Map<String, AnswerItem> answerItems = null;
                response = new AnswerListResponse();
                answerItems = new LinkedHashMap<>();

                if (cursor.moveToFirst()) {
                    while (cursor != null && !cursor.isAfterLast()) {
                        try {
                            answerJson = new JSONObject(cursor.getString(cursor.getColumnIndex("answer_topic_json")));
                            AnswerItem item = AnswerItem.fromJson(answerJson);
                            answerItems.put(String.valueOf(cursor.getLong(cursor.getColumnIndex("answer_topic_timestamp"))), item);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            cursor.moveToNext();
                        }
                    }
                }
                // Tests the parsed map rather than the row count, so a page whose rows all failed
                // to parse also gets code 2004.
                if (answerItems.size() > 0) {
                    response.setAnswers(answerItems);
                    response.setCode(0);
                } else {
                    response.setCode(2004);
                }
                return response;
            } else {
                return null;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return response;
    }

    /**
     * Uses an exact match, not LIKE. The JSON is parsed only when exactly one row matches. No
     * rows, several rows or a parse exception all return an empty AnswerListWithQuestion.
     */
    public AnswerListWithQuestion findSummaryByTopicId(String topicId) {
        AnswerListWithQuestion answerList = null;
        Cursor cursor = database.query("answerList", queryColumns,
                topicIdClause,
                new String[]{topicId}, null, null, null, null);
        if (cursor != null) {
            answerList = new AnswerListWithQuestion();
            try {
                if (cursor != null && cursor.moveToFirst() && cursor.isLast()) {
                    answerList = AnswerListWithQuestion.parseRawData(cursor.getString(cursor.getColumnIndex("answer_topic_json")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return answerList;
    }

    /**
     * Deletes every row of answerList and returns true unless the delete throws, in which case it
     * prints the exception and returns false.
     */
    public boolean clearAll() {
        try {
            database.delete("answerList", null, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Class initialization builds the instance once, when getInstance(1) first reaches this class.
     */
    private static class InstanceHolder {
        static final AnswerTopicDao instance =
                new AnswerTopicDao(1);
    }
}
