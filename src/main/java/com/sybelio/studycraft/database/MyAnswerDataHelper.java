/*
 * Caches answer JSON in the myanswer table and serves it back in pages. Each row holds an id, a
 * creation time, the JSON and a timestamp; inserts replace conflicting rows, and existsById,
 * queryMaxTimestamp and queryMinTimestamp let callers check what is already stored. queryLocalList
 * reads a page newest first by creation time, comparing against the maximum timestamp to decide
 * whether the row at the given timestamp belongs in the page. Only account 1 gets an instance,
 * created once on first use; other accounts get null.
 */
package com.sybelio.studycraft.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.api.MyAnswerListResponseData;
import com.sybelio.studycraft.channel.TimeFormatter;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 本地数据库，缓存我的答疑信息
 * 
 */
public class MyAnswerDataHelper {
	/**
	 * The strict filter drops rows at the given timestamp; the inclusive one below keeps them.
	 */
	private static final String WHERE_TIMESTAMP_LT = MyAnswerColumns.MYANSWER_TIMESTAMP + "<";
	private static final String WHERE_TIMESTAMP_LE = MyAnswerColumns.MYANSWER_TIMESTAMP + "<=";
	private final SQLiteDatabase database;
	private TagLogger logger = new TagLogger("MyAnswerListDataHelper");

	private MyAnswerDataHelper(int accound) {
		database = DatabaseHelper.getInstance(accound).getWritableDatabase();
	}

	public static MyAnswerDataHelper getInstance(int account) {
		switch (account) {
		case 1:
			return InstanceHolder.INSTANCE;
		default:
			return null;
		}
	}

	/**
	 * Logs the id, formatted timestamp and full JSON before writing; returns the new row id, or -1
	 * when the insert fails.
	 */
	public long insertOrReplace(String id, String createTime, String json, String timestamp) {
		logger.info("insertOrReplace id=" + id + "timestamp=" + TimeFormatter.format(timestamp, "MM-dd HH:mm") + "_json="
                + json);
		ContentValues values = new ContentValues();
		values.put(MyAnswerColumns.MYANSWER_ID, id);
		values.put(MyAnswerColumns.MYANSWER_CREATE_TIME, createTime);
		values.put(MyAnswerColumns.MYANSWER_JSON, json);
		values.put(MyAnswerColumns.MYANSWER_TIMESTAMP, timestamp);
		long rowId = -1;
		try {
			rowId = database.insertWithOnConflict("myanswer", null, values,
					SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Error e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowId;
	}

	public boolean existsById(String id) {
		Cursor cursor = null;
		// Starts false, so a query that throws reports the id as absent; any positive count,
		// duplicates included, counts as found.
		Boolean exits = false;
		try {
			cursor = database.query("myanswer",
					new String[] { MyAnswerColumns.MYANSWER_ID }, MyAnswerColumns.MYANSWER_ID + "=?", new String[] { id }, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				exits = true;
				logger.error("ifExits " + cursor.getCount());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return exits;
	}

	/**
	 * 获取最新的时间戳，没有数据时返回0
	 */
	public String queryMaxTimestamp() {
		Cursor cursor = null;
		// "0" is returned when the table is empty or the query throws, and marks the no-data case
		// for callers.
		String timestamp = "0";
		try {
			// Descending order with limit "1" returns only the row with the largest timestamp.
			cursor = database.query("myanswer", new String[] { MyAnswerColumns.MYANSWER_TIMESTAMP }, null, null, null, null,
					 MyAnswerColumns.MYANSWER_TIMESTAMP + " DESC", "1");

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					timestamp = cursor.getString(cursor.getColumnIndex(MyAnswerColumns.MYANSWER_TIMESTAMP));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}

		// Only a real timestamp goes through TimeFormatter; the "0" default is logged as it is.
		if (timestamp.equals("0")) {
		    logger.info("queryMaxTimesTemp=" + timestamp);
		} else {
		    logger.info("queryMaxTimesTemp=" + TimeFormatter.format(timestamp, "MM-dd HH:mm"));
		}
		return timestamp;
	}
	/**
	 * 获取最早的时间戳，没有数据时返回0
	 */
	public String queryMinTimestamp() {
		Cursor cursor = null;
		String timestamp = "0";
		// Ascending order with limit "1" returns only the row with the smallest timestamp.
		cursor = database.query("myanswer", new String[] { MyAnswerColumns.MYANSWER_TIMESTAMP }, null, null, null, null,
				MyAnswerColumns.MYANSWER_TIMESTAMP + " ASC", "1");

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				timestamp = cursor.getString(cursor.getColumnIndex(MyAnswerColumns.MYANSWER_TIMESTAMP));
			}
		}

		if(cursor != null) {
			cursor.close();
		}
		if (timestamp.equals("0")) {
		    logger.info("queryMinTimesTemp=" + timestamp);
		} else {
		    logger.info("queryMinTimesTemp=" + TimeFormatter.format(timestamp, "MM-dd HH:mm"));
		}
		return timestamp;
	}

	/**
	 * 从本地读取答疑列表，timestamp不大于0时从最新一条开始读取
	 */
	public MyAnswerListResponseData queryLocalList(String timestamp, int count) {
	    logger.info("queryLocalItemList");
	    Cursor cursor = null;
	    // timestamp must parse as a long, or Long.valueOf throws before any query runs.
	    long timeLong = Long.valueOf(timestamp);
	    // Zero or less reads the newest count rows; a value equal to the stored maximum, found by
	    // a second query, keeps rows at or below it so the newest row is included; any other value
	    // keeps only rows strictly below it. With a maximum of 500, passing 500 includes the row
	    // stamped 500, while passing 300 skips the row stamped 300.
	    if (timeLong <= 0) {
	        cursor = database.query("myanswer", null, null, null, null, null,
	                MyAnswerColumns.MYANSWER_CREATE_TIME + " DESC", "" + count);
	    } else if(timeLong == Long.valueOf(queryMaxTimestamp())) {
	        cursor = database.query("myanswer", null, WHERE_TIMESTAMP_LE + Long.valueOf(timestamp), null,
                    null, null, MyAnswerColumns.MYANSWER_CREATE_TIME + " DESC", count + "");
	    }else {
            cursor = database.query("myanswer", null, WHERE_TIMESTAMP_LT + Long.valueOf(timestamp), null,
                    null, null, MyAnswerColumns.MYANSWER_CREATE_TIME + " DESC", count + "");
        }
	    // No code is set when no rows come back; each parsed row sets 0 and each JSON failure sets
	    // 2002, so the last row read decides the final code.
	    MyAnswerListResponseData myAnswerListResponseData = new MyAnswerListResponseData();
	    ArrayList<MyAnswerListResponseData.AnswerItem> answerList = new ArrayList<MyAnswerListResponseData.AnswerItem>();
        if (cursor != null) {
            // moveToNext from the starting position before the first row visits every row, the
            // first one included.
            while (cursor.moveToNext()) {
                try {
                    String answer = cursor.getString(cursor.getColumnIndex(MyAnswerColumns.MYANSWER_JSON));
                    MyAnswerListResponseData.AnswerItem answerItem = MyAnswerListResponseData.AnswerItem.parseRawData(answer);
                    answerList.add(answerItem);
                    logger.info("queryLocalItemList    grade=" + answerItem.getSubject() + " content="
                            + answerItem.getContent() + " createtime=" + answerItem.getCreateTime() + " timestamp=" + answerItem.getTimestamp());
                    myAnswerListResponseData.setCode(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                    myAnswerListResponseData.setCode(2002);
                }
            }
        }
        
        if (cursor != null) {
            cursor.close();
        }
        
        logger.info("error code=" + myAnswerListResponseData.getCode());
        // An empty list is set when nothing matched, not null.
        myAnswerListResponseData.setAnswers(answerList);
        return myAnswerListResponseData;
	}

	/**
	 * Clears every cached answer; returns false only if delete throws.
	 */
	public boolean deleteAll() {
		try {
			database.delete("myanswer", null, null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private static class InstanceHolder {
		static final MyAnswerDataHelper INSTANCE = new MyAnswerDataHelper(1);
	}

}
