/*
 * Caches notification items in the "mynotify" table of the type-1 database, each stored as raw
 * JSON with its id, creation time, timestamp and read flag. saveNotify inserts or replaces items,
 * and queryNotifyList pages through them newest-first, using a timestamp as the paging key and
 * calling queryMaxTimestamp to decide whether that key is included. markAsRead sets the read flag
 * on one item. The class also checks whether an id exists in the "communityMessage" table and can
 * empty the notification table.
 */
package com.sybelio.studycraft.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.api.MyNotifyListResponseData;
import com.sybelio.studycraft.channel.TimeFormatter;

import java.util.ArrayList;

import org.json.JSONException;

public class MyNotifyListDataHelper {
    private final SQLiteDatabase database;
    /**
     * Prefixes for raw selection strings; the parsed timestamp is appended directly, giving for
     * example "mynotify_timetamp<=500".
     */
    private static final String timestampLessOrEqual = "mynotify_timetamp<=";
    private static final String timestampLessThan = "mynotify_timetamp<";
    private TagLogger logger = new TagLogger("MyNotifyListDataHelper");

    private MyNotifyListDataHelper(int type) {
        database = DatabaseHelper.getInstance(type).getWritableDatabase();
    }

    /**
     * Any type other than 1 returns null.
     */
    public static MyNotifyListDataHelper getInstance(int type) {
        switch (type) {
            case 1:
                return MyNotifyListDataHelperHolder.instance;
        }
        return null;
    }

    /**
     * Returns the new row ID, or -1 if the insert failed or threw; the timestamp is formatted only
     * for the log, and the raw string is what gets stored.
     */
    public long saveNotify(String id, String create_time, String json, String timestamp, int read) {
        logger.info("insertOrReplace id=" + id + "timestamp=" + TimeFormatter.format(timestamp, "MM-dd HH:mm") + "_json=" + json);
        ContentValues values = new ContentValues();
        values.put("mynotify_id", id);
        values.put("mynotify_create_time", create_time);
        values.put("mynotify_json", json);
        values.put("mynotify_timetamp", timestamp);
        values.put("mynotify_read", read);
        long result = -1;
        try {
            result = database.insertWithOnConflict("mynotify", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * True when at least one row of "communityMessage" has this id; the count itself is only
     * logged.
     */
    public boolean existsCommunityMessage(String id) {
        Cursor cursor = null;
        boolean flag = false;
        cursor = this.database.query(
                "communityMessage",
                new String[]{"community_message_id"},
                "community_message_id=?",
                new String[]{id}, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            logger.error("ifExits " + cursor.getCount());
            flag = true;
        } else {
            logger.error("ifExits " + cursor);
        }
        if (cursor != null) {
            cursor.close();
        }
        return flag;
    }

    /**
     * Returns "0" when the table is empty; otherwise returns, as a string, the timestamp of the
     * one row that sorts first in descending order.
     */
    public String queryMaxTimestamp(

    ) {
        String timestamp = "0";
        Cursor cursor = null;
        try {
            cursor = this.database.query("mynotify",
                    new String[]{"mynotify_timetamp"},
                    null, null, null, null, "mynotify_timetamp DESC", "1");
            if (cursor != null && cursor.moveToFirst()) {
                timestamp = cursor.getString(cursor.getColumnIndex("mynotify_timetamp"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        logger.info("queryMaxTimesTemp=" + TimeFormatter.format(timestamp, "MM-dd HH:mm"));
        return timestamp;
    }

    /**
     * Same as queryMaxTimestamp but in ascending order, giving the smallest timestamp, or "0" on
     * an empty table.
     */
    public String queryMinTimestamp(

    ) {
        String timestamp = "0";
        Cursor cursor = null;
        try {
            cursor = database.query("mynotify",
                    new String[]{"mynotify_timetamp"},
                    null, null, null, null, "mynotify_timetamp ASC", "1");
            if (cursor != null && cursor.moveToFirst()) {
                timestamp = cursor.getString(cursor.getColumnIndex("mynotify_timetamp"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        logger.info("queryMinTimesTemp=" + TimeFormatter.format(timestamp, "MM-dd HH:mm"));
        return timestamp;
    }

    /**
     * The timestamp must parse as a long, or Long.valueOf throws NumberFormatException out of this
     * method. Rows are filtered by timestamp but ordered by mynotify_create_time, and at most
     * limit rows come back.
     */
    public MyNotifyListResponseData queryNotifyList(String timestamp, int limit) {
        Cursor cursor = null;
        // no timestamp: newest page; the newest timestamp itself is included, older ones are exclusive
        if (Long.valueOf(timestamp) <= 0) {
            cursor = database.query("mynotify", null, null, null, null, null, "mynotify_create_time DESC", limit + "");
        } else if (Long.valueOf(timestamp) == Long.valueOf(queryMaxTimestamp()).longValue()) {
            // Reached when the key equals queryMaxTimestamp(), which costs one more query and is
            // compared by value after unboxing: with a newest timestamp of 500, key 500 selects
            // rows <=500, while key 300 falls through to the next branch and selects rows <300.
            cursor = database.query("mynotify", null, timestampLessOrEqual + Long.valueOf(timestamp), null, null, null, "mynotify_create_time DESC", limit + "");
        } else {
            cursor = database.query("mynotify", null, timestampLessThan + Long.valueOf(timestamp), null, null, null, "mynotify_create_time DESC", limit + "");
        }
        MyNotifyListResponseData response = new MyNotifyListResponseData();
        ArrayList<MyNotifyListResponseData.NotifyItem> items = new ArrayList<MyNotifyListResponseData.NotifyItem>();
        MyNotifyListResponseData.NotifyItem item = null;
        // A row whose JSON fails to parse is skipped and sets code 2002, but a later good row sets
        // it back to 0, so the code describes only the last row.
        while (cursor != null && cursor.moveToNext()) {
            try {
                item = MyNotifyListResponseData.NotifyItem.parseRawData(cursor.getString(cursor.getColumnIndex("mynotify_json")));
                item.setRead(cursor.getInt(cursor.getColumnIndex("mynotify_read")));
                logger.info("queryLocalItemList read=" + item.getRead() + item.getNoticeId());
                items.add(item);
                response.setCode(0);
            } catch (JSONException e) {
                e.printStackTrace();
                response.setCode(2002);
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        logger.info("error code=" + response.getCode());
        response.setNotices(items);
        return response;
    }

    /**
     * Sets the read flag to 1 on matching rows; update returns how many rows changed, 0 for an
     * unknown id, and the count is only logged.
     */
    public void markAsRead(String id) {
        ContentValues values = new ContentValues();
        values.put("mynotify_read", 1);
        int row = database.update("mynotify", values, "mynotify_id=?", new String[]{id});
        logger.info("changeMessageStatus=" + row + "  id=" + id);
    }

    /**
     * Deletes every row; returns false only if the delete threw.
     */
    public boolean clearNotify() {
        boolean result = false;
        try {
            database.delete("mynotify", null, null);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Created once, on first access to this holder class.
     */
    private static class MyNotifyListDataHelperHolder {
        static final MyNotifyListDataHelper instance = new MyNotifyListDataHelper(1);
    }
}
