/*
 * Stores chat message JSON in the person_talk_msg table under composite message ids and a numeric
 * timestamp, and reads pages back as a ChatMessageList. All methods share one writable database
 * taken when the single instance is built. insert writes or replaces rows. queryMessages pages
 * backwards in time and returns each page oldest first. deleteByConversationId removes one
 * conversation by id prefix. Most failures are printed and turned into -1, null or empty results.
 */
package com.sybelio.studycraft.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sybelio.log.TagLogger;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;
import com.sybelio.studycraft.api.ChatMessageList;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonMessageDao {

    private final SQLiteDatabase database;

    /**
     * Only the JSON column is read; rows are ordered by timestamp in SQL, but the timestamp itself
     * is not returned.
     */
    private static final String[] queryColumns = {PersonMessageDao.messageJsonColumn};

    public static final String messageIdColumn = "person_message_id";
    public static final String messageTimestampColumn = "person_message_timestamp";
    public static final String messageJsonColumn = "person_message_json";
    private static final String messageIdLikeClause = messageIdColumn + " like ";
    /**
     * This bound is inclusive, unlike the strict < used for answers, so a row whose timestamp
     * equals the bound is included.
     */
    private static final String beforeTimestampClause = messageTimestampColumn + "<=";
    private static final String descOrder = messageTimestampColumn + " DESC";

    private PersonMessageDao(int id) {
        database = DatabaseHelper.getInstance(id).getWritableDatabase();
    }
    /**
     * Only id 1 returns the shared instance; other ids return null.
     */
    public static PersonMessageDao getInstance(int id) {
        switch (id) {
            case 1:
                return InstanceHolder.instance;
            default:
                return null;
        }
    }

    /**
     * Returns the row id, or -1 on failure. A non-numeric timestamp throws NumberFormatException
     * to the caller before the try. A constraint clash replaces the old row.
     */
    public long insert(String messageId, String messageJson, String timestamp) {
        long rowId = -1;

        ContentValues values = new ContentValues();
        values.put(messageIdColumn, messageId);
        values.put(messageJsonColumn, messageJson);
        values.put(messageTimestampColumn, Long.valueOf(timestamp));

        try {
            rowId = database.insertWithOnConflict("person_talk_msg", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rowId;
    }

    /**
     * Deletes all rows whose id starts with "<user_id>_<messageId>_", where user_id comes from
     * shared preferences and is empty if unset. For example, user 42 and messageId 7 match ids
     * starting with "42_7_". The prefix is escaped, so "_" and "%" in it match only themselves.
     */
    public void deleteByConversationId(String messageId){
        String conversationPrefix = PreferenceUtils.getString("shared_preferences_set", "user_id", "") + "_" + messageId + "_";
        // The % is added after escaping, so the trailing one is the only wildcard in the pattern.
        String conversationId = StringUtils.escapeLike(conversationPrefix) + "%";
        try {
            int count = database.delete("person_talk_msg", messageIdColumn
                    + " like ? escape '\\'" ,
                    new String[]{conversationId});
            TagLogger.debug("del", "DEL===========>"+count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * messageId is the LIKE pattern as given, so the caller supplies wildcards and escaping. A
     * timestamp of 0 or less takes the newest count messages, and a positive one takes the newest
     * count at or below it, for example 500 with count 20 gives up to 20 rows timed 500 or
     * earlier. Returns null only if the cursor is null. Otherwise the code is 0 when the cursor
     * had rows and 2004 when it had none.
     */
    public  ChatMessageList queryMessages(String messageId, String timestamp, int count) {
        ChatMessageList messageList = null;
        Cursor cursor = null;
        long t = Long.valueOf(timestamp);

        if (t <= 0) {
            cursor = database.query("person_talk_msg", queryColumns,
                    messageIdLikeClause + "? escape '\\'",
                    new String[]{String.valueOf(messageId)}, null, null, descOrder, String.valueOf(count));
        } else {
            cursor = database.query("person_talk_msg", queryColumns,
                    beforeTimestampClause + Long.valueOf(timestamp) + " AND "
                            + messageIdLikeClause + "? escape '\\'",
                    new String[]{String.valueOf(messageId)}, null, null, descOrder, String.valueOf(count));
        }
        if (cursor != null) {
            JSONObject messageJson = null;
            messageList = new ChatMessageList();

            // The array is sized from the row count before any parsing, so its length decides code
            // 0 or 2004 below.
            int len = cursor.getCount();
            ChatMessageList.ChatMessage[] messageArray = new ChatMessageList.ChatMessage[len];
            try {
                if (cursor.moveToFirst()) {
                    while (cursor != null && !cursor.isAfterLast()) {
                        try {
                            messageJson = new JSONObject(cursor.getString(cursor.getColumnIndex(messageJsonColumn)));
                            ChatMessageList.ChatMessage m = ChatMessageList.ChatMessage.fromJson(messageJson);
                            // rows come newest first; fill from the end so the list runs oldest to newest
                            messageArray[--len] = m;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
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
            if (messageArray.length > 0) {
                messageList.setMessages(Arrays.asList(messageArray));
                messageList.setCode(0);
            } else {
                messageList.setCode(2004);
            }
        }
        return messageList;
    }

    /**
     * Deletes every row and returns true unless the delete throws.
     */
    public boolean clearAll() {
        try {
            database.delete("person_talk_msg", null, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Class initialization builds this once, on the first call of getInstance(1).
     */
    private static class InstanceHolder {
        static final PersonMessageDao instance =
                new PersonMessageDao(1);
    }
}
