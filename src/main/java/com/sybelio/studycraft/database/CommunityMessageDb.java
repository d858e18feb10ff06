/*
 * Caches community notices in the "communityMessage" table and pages through them by category.
 * Each category is a raw selection in TYPE_FILTERS, chosen by a messageFilter index. Indexes
 * outside 0 to 2 throw ArrayIndexOutOfBoundsException, except in queryMaxTimestamp, which catches
 * it and returns "0". insert stores notices, exists checks for one by id, and the markRead methods
 * set the read flag. queryMessages uses queryMaxTimestamp to pick its timestamp bound before
 * turning rows into Notice objects. One lazily created instance, returned only for client version
 * 1, shares the DatabaseHelper's writable database.
 */
package com.sybelio.studycraft.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.json.JSONException;

import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.api.NoticeListResponseData;
import com.sybelio.studycraft.api.NoticeListResponseData.Notice;

public class CommunityMessageDb {

    private TagLogger logger = new TagLogger("CommunityMessageListDataHelper");

    /**
     * Timestamp bounds are built by appending the parsed long straight into the SQL, and these are
     * used only when it is positive, so only its digits ever follow these operators.
     */
    private static final String WHERE_TIMESTAMP_BEFORE = CommunityMessageColumns.COLUMN_TIMESTAMP + "<";
    private static final String WHERE_TIMESTAMP_BEFORE_OR_EQUAL = CommunityMessageColumns.COLUMN_TIMESTAMP + "<=";

    // Selection clauses for each message category, indexed by the message filter
    public static final String[] TYPE_FILTERS = new String[] {
            CommunityMessageColumns.COLUMN_TYPE + "='question_answer' or " +
                    CommunityMessageColumns.COLUMN_TYPE + "='answer_accept' or " +
                    CommunityMessageColumns.COLUMN_TYPE + "='answer_reply'",
            CommunityMessageColumns.COLUMN_TYPE + "='post_add' or " +
                    CommunityMessageColumns.COLUMN_TYPE + "='post_reply'",
            CommunityMessageColumns.COLUMN_TYPE + "='cz_post_add' or " +
                    CommunityMessageColumns.COLUMN_TYPE + "='cz_post_reply'"
    };

    private final SQLiteDatabase database;

    private CommunityMessageDb(int clientVersion) {
        final DatabaseHelper helper = DatabaseHelper.getInstance(clientVersion);
        database = helper.getWritableDatabase();
    }

    private static class InstanceHolder {

        private final static CommunityMessageDb instance = new CommunityMessageDb(1);
    }

    public static CommunityMessageDb getInstance(int clientVersion) {
        switch (clientVersion) {
            case 1:
                return InstanceHolder.instance;
            default:
                return null;
        }
    }

    /**
     * CONFLICT_REPLACE makes a repeated notice that clashes on a unique constraint overwrite the
     * stored row, including its read flag. Returns the row id or -1, with thrown Exceptions and
     * Errors printed instead of propagated.
     */
    public long insert(String id, String noticeId, String type, String createTime, String timestamp,
            String json, int _new) {
        final ContentValues values = new ContentValues();
        values.put(CommunityMessageColumns.COLUMN_MESSAGE_ID, id);
        values.put(CommunityMessageColumns.COLUMN_NOTICE_ID, noticeId);
        values.put(CommunityMessageColumns.COLUMN_TYPE, type);
        values.put(CommunityMessageColumns.COLUMN_CREATE_TIME, createTime);
        values.put(CommunityMessageColumns.COLUMN_TIMESTAMP, timestamp);
        values.put(CommunityMessageColumns.COLUMN_NEW, _new);
        values.put(CommunityMessageColumns.COLUMN_JSON, json);

        long insert = -1;
        try {
            insert = database.insertWithOnConflict("communityMessage", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Error error) {
            error.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return insert;
    }

    /**
     * True when at least one row has this message id; both outcomes are logged at error level
     * before the cursor closes.
     */
    public boolean exists(String id) {
        String selection = CommunityMessageColumns.COLUMN_MESSAGE_ID + "=?";
        final String[] selectionArgs = { id };
        final Cursor cursor = database.query("communityMessage", new String[] { CommunityMessageColumns.COLUMN_MESSAGE_ID },
                selection, selectionArgs, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            logger.error("ifExits " + cursor.getCount());
            cursor.close();
            return true;
        }
        logger.error("ifExits " + cursor);
        if (cursor != null) {
            cursor.close();
        }

        return false;
    }

    /**
     * Writes 1 to the new column for this id, and queryMessages passes that column to setRead; an
     * unknown id changes nothing and logs 0.
     */
    public void markReadById(String id) {
        ContentValues values = new ContentValues();
        values.put(CommunityMessageColumns.COLUMN_NEW, 1);

        String where = CommunityMessageColumns.COLUMN_MESSAGE_ID + "=?";
        String[] args = new String[]{id};
        int changeMsg = database.update("communityMessage", values, where, args);
        logger.info("changeMessageStatus=" + changeMsg + "  id=" + id);
    }

    /**
     * Marks every notice of one category at once; the filter clause has no placeholders, so no
     * arguments are bound.
     */
    public void markReadByType(int messageFilter) {
        ContentValues values = new ContentValues();
        values.put(CommunityMessageColumns.COLUMN_NEW, 1);

        String where = TYPE_FILTERS[messageFilter];
        int changeMsg = database.update("communityMessage", values, where, null);
        logger.info("changeMessageStatus=" + changeMsg + "  type=" + messageFilter);
    }

    /**
     * Newest stored timestamp in the category via DESC with LIMIT 1. Returns "0" when the category
     * is empty or the query throws, and queryMessages compares against this value.
     */
    public String queryMaxTimestamp(int messageFilter) {
        String queryMaxTimesTemp = "0";

        Cursor cursor = null;
        try {
            cursor = database.query("communityMessage",
                    new String[] {CommunityMessageColumns.COLUMN_TIMESTAMP},
                    TYPE_FILTERS[messageFilter],
                    null, null, null,
                    CommunityMessageColumns.COLUMN_TIMESTAMP + " DESC", "1");
            if (cursor != null && cursor.moveToFirst()) {
                queryMaxTimesTemp = cursor.getString(cursor.getColumnIndex(CommunityMessageColumns.COLUMN_TIMESTAMP));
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

    /**
     * Oldest timestamp in the category, "0" when empty; unlike queryMaxTimestamp, exceptions from
     * the query are not caught here.
     */
    public String queryMinTimestamp(int messageFilter) {
        String queryMinTimestamp = "0";

        final Cursor cursor = database.query("communityMessage",
                new String[] {CommunityMessageColumns.COLUMN_TIMESTAMP},
                TYPE_FILTERS[messageFilter],
                null, null, null,
                CommunityMessageColumns.COLUMN_TIMESTAMP + " ASC", "1");
        if (cursor != null && cursor.moveToFirst()) {
            queryMinTimestamp = cursor.getString(cursor.getColumnIndex(CommunityMessageColumns.COLUMN_TIMESTAMP));
        }

        if (cursor != null) {
            cursor.close();
        }

        logger.info("queryMinTimesTemp=" + queryMinTimestamp);
        return queryMinTimestamp;
    }

    /**
     * Returns up to count notices of one category, newest creation time first, bounded by the
     * given timestamp. timestamp must parse as a long, or Long.valueOf throws
     * NumberFormatException.
     */
    public NoticeListResponseData queryMessages(int messageFilter, String timestamp, int count) {
        Cursor cursor = null;
        long time = Long.valueOf(timestamp);

        // No timestamp: newest page; newest stored timestamp: include it; otherwise strictly older
        if (time <= 0) {
            cursor = database.query("communityMessage",
                    null, TYPE_FILTERS[messageFilter], null, null, null,
                    CommunityMessageColumns.COLUMN_CREATE_TIME + " DESC", count + "");
        } else if (time == Long.valueOf(queryMaxTimestamp(messageFilter))) {
            cursor = database.query("communityMessage",
                    null, WHERE_TIMESTAMP_BEFORE_OR_EQUAL + Long.valueOf(timestamp) + " AND (" + TYPE_FILTERS[messageFilter] + ")", null, null, null,
                    CommunityMessageColumns.COLUMN_CREATE_TIME + " DESC", count + "");
        } else {
            cursor = database.query("communityMessage",
                    null, WHERE_TIMESTAMP_BEFORE + Long.valueOf(timestamp) + " AND (" + TYPE_FILTERS[messageFilter] + ")", null, null, null,
                    CommunityMessageColumns.COLUMN_CREATE_TIME + " DESC", count + "");
        }

        NoticeListResponseData response = new NoticeListResponseData();
        ArrayList<Notice> notices = new ArrayList<>();
        // Key, notice id, type, timestamp and raw JSON come from columns; content fields come from
        // parsing the JSON; read state is the new column.
        while (cursor != null && cursor.moveToNext()) {
            try {
                Notice notice = new Notice();
                notice.setKey(cursor.getString(cursor.getColumnIndex(CommunityMessageColumns.COLUMN_MESSAGE_ID)));
                notice.setNoticeId(cursor.getString(cursor.getColumnIndex(CommunityMessageColumns.COLUMN_NOTICE_ID)));
                notice.setContentType(cursor.getString(cursor.getColumnIndex(CommunityMessageColumns.COLUMN_TYPE)));
                notice.setTimestamp(cursor.getString(cursor.getColumnIndex(CommunityMessageColumns.COLUMN_TIMESTAMP)));
                notice.setRawData(cursor.getString(cursor.getColumnIndex(CommunityMessageColumns.COLUMN_JSON)));

                Notice parsedNotice = Notice.parseRawData(cursor.getString(cursor.getColumnIndex(CommunityMessageColumns.COLUMN_JSON)));

                notice.setContent(parsedNotice.getContent());
                notice.setTopicUserId(parsedNotice.getTopicUserId());
                notice.setScorable(parsedNotice.getScorable());
                notice.setCreateTime(parsedNotice.getCreateTime());
                notice.setQuote(parsedNotice.getQuote());
                notice.setPictureUrl(parsedNotice.getPictureUrl());
                notice.setScore(parsedNotice.getScore());
                notice.setActionUser(parsedNotice.getActionUser());
                notice.setTitle(parsedNotice.getTitle());
                notice.setRead(cursor.getInt(cursor.getColumnIndex(CommunityMessageColumns.COLUMN_NEW)));

                notices.add(notice);
                // The response code tracks the last row only: a page whose final row fails to
                // parse reports 2002 even if earlier rows succeeded. Failed rows are left out of
                // the list, and with no rows the code is never set.
                response.setCode(0);
            } catch (JSONException e) {
                e.printStackTrace();
                response.setCode(2002);
            }

        }
        if (cursor != null) {
            cursor.close();
        }

        response.setNotices(notices);
        return response;
    }

    /**
     * False only if delete threw.
     */
    public boolean clear() {
        try {
            database.delete("communityMessage", null, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

}
