/*
 * Caches the topic list as JSON rows in the mytopic table and serves pages of it by timestamp.
 * saveTopic upserts a row, and queryMaxTimestamp and queryMinTimestamp report the newest and
 * oldest stored timestamps. queryLocalItemList returns up to count items bounded by a given
 * timestamp, calling queryMaxTimestamp to decide whether that bound is inclusive. One shared
 * instance for user id 1 holds the database handle, and existsCommunityMessage also uses it to
 * look up the communityMessage table.
 */
package com.sybelio.studycraft.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.api.TopicListApiResponseData;
import com.sybelio.studycraft.api.TopicListApiResponseData.TopicItem;
import com.sybelio.studycraft.channel.TimeFormatter;

import java.util.ArrayList;

import org.json.JSONException;

public class MyTopicDao {

	private final SQLiteDatabase database;
	private TagLogger logger = new TagLogger("MyTopicListDataHelper");
	/**
	 * Conditions are built by appending a parsed long to these prefixes, so only digits and a
	 * minus sign ever reach the SQL text.
	 */
	private static final String LESS_THAN_CONDITION = "mytopic_timetamp<";
	private static final String LESS_EQUAL_CONDITION = LESS_THAN_CONDITION
			+ "=";

	public static MyTopicDao getInstance(int userId) {
		MyTopicDao dao = null;
		switch (userId) {
		case 1:
			dao = InstanceHolder.instance;
			break;
		default:
			break;
		}
		return dao;
	}

	private MyTopicDao(int userId) {
		DatabaseHelper dbHelper = DatabaseHelper
				.getInstance(userId);
		database = dbHelper.getWritableDatabase();
	}

	private static class InstanceHolder {
		static final MyTopicDao instance = new MyTopicDao(1);
	}

	/**
	 * The key parameter is stored in mytopic_create_time, the column queryLocalItemList sorts by,
	 * while timestamp feeds its range filter. Returns the row id, or -1 on failure.
	 */
	public long saveTopic(String id, String key, String json, String timestamp) {
		logger.info("insertOrReplace id=" + id + "timestamp="
				+ TimeFormatter.format(timestamp, "MM-dd HH:mm") + "_json=" + json);
		ContentValues values = new ContentValues();
		values.put("mytopic_id", id);
		values.put("mytopic_create_time", key);
		values.put("mytopic_json", json);
		values.put("mytopic_timetamp", timestamp);
		try {
			return database.insertWithOnConflict("mytopic",
					null, values, SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Error err) {
			err.printStackTrace();
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		return -1;
	}

	/**
	 * True when at least one communityMessage row has this id; false when none match or the query
	 * throws.
	 */
	public boolean existsCommunityMessage(String communityMessageId) {
		Cursor cursor = null;
		try {
			cursor = database.query("communityMessage",
					new String[] { "community_message_id" },
					"community_message_id=?", new String[] { communityMessageId },
					null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				logger.error("ifExits " + cursor.getCount());
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		logger.error("ifExits " + cursor);
		return false;
	}

	/**
	 * Reads the single largest mytopic_timetamp using DESC order with limit 1. Returns "0" when
	 * the table is empty or the query fails.
	 */
	public String queryMaxTimestamp() {
		Cursor cursor = null;
		String maxTimes = "0";
		try {
			cursor = database.query("mytopic",
					new String[] { "mytopic_timetamp" }, null,
					null, null, null, "mytopic_timetamp DESC", "1");
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					maxTimes = cursor.getString(cursor
							.getColumnIndex("mytopic_timetamp"));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (maxTimes.equals("0")) {
			logger.info("queryMaxTimesTemp=" + maxTimes);
		} else {
			logger.info("queryMaxTimesTemp="
					+ TimeFormatter.format(maxTimes, "MM-dd HH:mm"));
		}
		return maxTimes;
	}

	/**
	 * Mirror of queryMaxTimestamp using ASC order, so it yields the oldest timestamp, or "0" when
	 * there is none.
	 */
	public String queryMinTimestamp() {
		Cursor cursor = null;
		String minTimes = "0";
		try {
			cursor = database.query("mytopic",
					new String[] { "mytopic_timetamp" }, null,
					null, null, null, "mytopic_timetamp ASC", "1");
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					minTimes = cursor.getString(cursor
							.getColumnIndex("mytopic_timetamp"));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (minTimes.equals("0")) {
			logger.info("queryMinTimesTemp=" + minTimes);
		} else {
			logger.info("queryMinTimesTemp="
					+ TimeFormatter.format(minTimes, "MM-dd HH:mm"));
		}
		return minTimes;
	}

	public TopicListApiResponseData queryLocalItemList(String times, int count) {
		logger.info("queryLocalItemList");
		// Parsed before the try block, so a non-numeric times throws NumberFormatException
		// straight to the caller.
		long lastTime = Long.valueOf(times);
		ArrayList<TopicItem> itemList = new ArrayList<TopicListApiResponseData.TopicItem>();
		Cursor cursor = null;
		TopicListApiResponseData topics = new TopicListApiResponseData();
		try {
			// Zero or below means no bound, so the result is the newest count rows by creation
			// time.
			if (lastTime <= 0) {
				cursor = database.query("mytopic", null,
						null, null, null, null, "mytopic_create_time"
								+ " DESC", count + "");
			} else if (lastTime == Long.valueOf(queryMaxTimestamp()))  {
				cursor = database.query("mytopic", null,
						LESS_EQUAL_CONDITION + Long.valueOf(times),
						null, null, null, "mytopic_create_time"
								+ " DESC", count + "");
			} else {
				cursor = database.query("mytopic", null,
						LESS_THAN_CONDITION + Long.valueOf(times),
						null, null, null, "mytopic_create_time"
								+ " DESC", count + "");
			}
			while (cursor != null && cursor.moveToNext()) {
				try {
					itemList.add(TopicItem.parseRawData(cursor.getString(cursor
							.getColumnIndex("mytopic_json"))));
					// The code is set for each row, so the last parsed row decides between 0 and
					// 2002. An empty result leaves the code as constructed.
					topics.setCode(0);
				} catch (JSONException e) {
					e.printStackTrace();
					topics.setCode(2002);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor != null) {
			cursor.close();
		}
		if (itemList.size() == 0) {
		}
		topics.setTopics(itemList);
		return topics;
	}

	public boolean clearTopics() {
		try {
			database.delete("mytopic", null, null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

}
