/*
 * Caches chat list entries in the "mychatlist" table, one row per message holding raw JSON,
 * creation time, timestamp and a new-message count. One lazily created instance, returned only for
 * client version 1, shares the DatabaseHelper's writable database. insert and markRead write rows,
 * and queryMaxTimestamp reports the newest stored timestamp. queryAll parses every row back into a
 * ChatListResponse, and deleteById and clear remove rows.
 */
package com.sybelio.studycraft.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.json.JSONException;

import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.api.ChatListResponse;

public class ChatMessageDb {

    private TagLogger logger = new TagLogger("CommunityChatMessageListDataHelper");

    public static final String COLUMN_MESSAGE_ID = "chat_message_id";
    public static final String COLUMN_MESSAGE_JSON = "chat_message_json";
    public static final String COLUMN_CREATE_TIME = "chat_message_createtime";
    public static final String COLUMN_TIMESTAMP = "chat_message_timestamp";
    public static final String COLUMN_NEW = "chat_message_new";

    private final SQLiteDatabase database;

    private ChatMessageDb(int clientVersion) {
        final DatabaseHelper helper = DatabaseHelper.getInstance(clientVersion);
        database = helper.getWritableDatabase();
    }

    /**
     * Java class initialisation builds the instance on the first getInstance(1) call and only
     * once, even across threads.
     */
    private static class InstanceHolder {

        private final static ChatMessageDb instance = new ChatMessageDb(1);
    }

    /**
     * Versions other than 1 return null, so callers must check.
     */
    public static ChatMessageDb getInstance(int clientVersion) {
        switch (clientVersion) {
            case 1:
                return InstanceHolder.instance;
            default:
                return null;
        }
    }

    /**
     * CONFLICT_REPLACE makes a row that clashes on a unique constraint replace the stored one.
     * Returns the row id, or -1 on failure; thrown Exceptions and Errors are printed, not
     * propagated.
     */
    public long insert(String id, String json, String createTime, String timestamp,int _new) {
        final ContentValues values = new ContentValues();
        values.put(COLUMN_MESSAGE_ID, id);
        values.put(COLUMN_MESSAGE_JSON, json);
        values.put(COLUMN_CREATE_TIME, createTime);
        values.put(COLUMN_TIMESTAMP, timestamp);
        values.put(COLUMN_NEW, _new);

        long insert = -1;
        try {
            insert = database.insertWithOnConflict("mychatlist", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Error error) {
            error.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return insert;
    }


    public boolean deleteById(String id) {
        String where = COLUMN_MESSAGE_ID + "=?";
        String[] args = {id};
        return database.delete("mychatlist", where, args) > 0;
    }

    /**
     * DESC order with LIMIT 1 yields the newest timestamp; the result stays "0" when the table is
     * empty or the query throws.
     */
    public String queryMaxTimestamp() {
        String queryMaxTimesTemp = "0";

        Cursor cursor = null;
        try {
            cursor = database.query("mychatlist",
                    null, null, null, null, null,
                    COLUMN_TIMESTAMP + " DESC", "1");
            if (cursor != null && cursor.moveToFirst()) {
                queryMaxTimesTemp = cursor.getString(cursor.getColumnIndex(COLUMN_TIMESTAMP));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        logger.info("queryMaxTimesTemp=" + queryMaxTimesTemp);
        return queryMaxTimesTemp;
    }


    public ChatListResponse queryAll() {
        Cursor cursor = database.query("mychatlist", null, null, null, null, null, COLUMN_CREATE_TIME + " DESC", null);
        ChatListResponse response = new ChatListResponse();
        ArrayList<ChatListResponse.ChatItem> chats = new ArrayList<>();
        // Rows arrive newest creation time first; a row whose JSON fails to parse is dropped from
        // the list.
        while (cursor != null && cursor.moveToNext()) {
            try {
                ChatListResponse.ChatItem notice = new ChatListResponse.ChatItem();
                notice = ChatListResponse.ChatItem.parseRawData(cursor.getString(cursor.getColumnIndex(ChatMessageDb.COLUMN_MESSAGE_JSON)));
                notice.setNewCount(cursor.getInt(cursor.getColumnIndex(ChatMessageDb.COLUMN_NEW)));
                chats.add(notice);
                // The code follows the last row read: rows [good, bad] end with 2002, rows [bad,
                // good] end with 0, and no rows leave it unset.
                response.setCode(0);
            } catch (JSONException e) {
                e.printStackTrace();
                response.setCode(2002);
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        response.setChats(chats);
        return response;
    }
    /**
     * Zeroes the new count that queryAll reports for this id; an unknown id changes nothing and
     * logs 0.
     */
    public void markRead(String one_id) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NEW, 0);

        String where = COLUMN_MESSAGE_ID + "=?";
        String[] args = new String[]{one_id};
        int changeMsg = database.update("mychatlist", values, where, args);
        logger.info("changeMessageStatus=" + changeMsg + "  id=" + one_id);
    }

    /**
     * False only if delete threw.
     */
    public boolean clear() {
        try {
            database.delete("mychatlist", null, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

}
