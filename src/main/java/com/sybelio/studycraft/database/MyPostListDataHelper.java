/*
 * Caches post records in the local mypost table and reads them back one page at a time. A single
 * instance, reached through getInstance(1), holds one writable database that its constructor
 * opens, and every method runs against it. insertOrReplace stores each post as raw JSON together
 * with its create time and timestamp. queryMaxTimestamp and queryMinTimestamp return the stored
 * extremes, or "0" when nothing is found. queryLocalItemList uses the maximum to choose its
 * filter, then parses each row's JSON into a PostItem. Database failures are caught and printed,
 * and come back as -1, false, "0", or an empty or partial list.
 */
package com.sybelio.studycraft.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.api.MyPostListResponseData;
import com.sybelio.studycraft.api.MyPostListResponseData.PostItem;
import com.sybelio.studycraft.channel.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MyPostListDataHelper {

	private TagLogger logger;

	/**
	 * WHERE prefixes that queryLocalItemList completes with a parsed long, e.g. "mypost_timetamp<"
	 * + 1500 gives "mypost_timetamp<1500".
	 */
	private static final String WHERE_TIMESTAMP_LESS_EQUAL = "mypost_timetamp<=";
	private static final String WHERE_TIMESTAMP_LESS = "mypost_timetamp<";

	/**
	 * The instance is built the first time getInstance(1) touches this holder, and JVM class
	 * initialization runs only once, so at most one helper is created.
	 */
	private static final class InstanceHolder {
		static final MyPostListDataHelper instance = new MyPostListDataHelper(
				1);
	}

	/**
	 * Opened once in the constructor from DatabaseHelper's instance for the given type and used by
	 * every method.
	 */
	private final SQLiteDatabase database;

	private MyPostListDataHelper(int type) {
		this.logger = new TagLogger("MyPostListDataHelper");
		this.database = DatabaseHelper.getInstance(type)
				.getWritableDatabase();

	}

	/**
	 * Only type 1 is supported; any other value returns null, so a caller must pass 1 or check the
	 * result.
	 */
	public static MyPostListDataHelper getInstance(int type) {
		MyPostListDataHelper helper = null;
		switch (type) {
		case 1:
			helper = InstanceHolder.instance;
			break;

		default:
			break;
		}

		return helper;
	}

	public long insertOrReplace(String pId, String pTime, String pJson,
			String pTimestamp) {
		logger.info("insertOrReplace id=" + pId + "timestamp=" + TimeFormatter.format(pTimestamp, "MM-dd HH:mm") + "_json=" + pJson);
		// With CONFLICT_REPLACE, a row that clashes with an existing one on a uniqueness
		// constraint of the table replaces it instead of failing.
		ContentValues values = new ContentValues();
		values.put("mypost_id", pId);
		values.put("mypost_create_time", pTime);
		values.put("mypost_json", pJson);
		values.put("mypost_timetamp", pTimestamp);
		// insertWithOnConflict returns the new row ID, or -1 on failure; rowId also stays -1 if
		// the call throws.
		long rowId = -1;
		// Errors as well as exceptions are caught, so neither one escapes and both leave -1.
		try {
			rowId = database.insertWithOnConflict(
					"mypost", null, values,
					SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Error e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowId;
	}

	/**
	 * 查询message是否存在的条件是 messageId字段
	 */
	public boolean isExist(String messageId) {
		// Looks the id up in the communityMessage table; it is true when at least one row matches,
		// false when none match or the query throws.
		Cursor cursor = null;
		try {
			cursor = database.query("communityMessage",
					new String[] { "community_message_id" },
					"community_message_id=?",
					new String[] { messageId }, null, null, null, null);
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

		// Reached on no match or on failure; the cursor is already closed by now, so only its
		// reference is logged.
		logger.error("ifExits " + cursor);
		return false;
	}

	/**
	 * 查询最大的时间戳
	 */
	public String queryMaxTimestamp() {
		// "0" is the fallback when the table is empty or the query fails; queryLocalItemList
		// parses it as 0.
		String result = "0";
		Cursor cursor = null;
		try {

			// Descending order with a limit of "1" returns just the row with the largest
			// timestamp.
			cursor = database
					.query("mypost",
							new String[] { "mypost_timetamp" },
							null,
							null,
							null,
							null,
							"mypost_timetamp DESC", "1");

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					result = cursor
							.getString(cursor
									.getColumnIndex("mypost_timetamp"));

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// The "0" fallback is logged raw; a real value is formatted as month-day and time.
		if (result.equals("0")) {
			logger.info("queryMaxTimesTemp=" + result);
		} else {
			logger.info("queryMaxTimesTemp="
					+ TimeFormatter.format(result, "MM-dd HH:mm"));
		}

		return result;

	}

	/**
	 * 查询最小的时间戳
	 */
	public String queryMinTimestamp() {
		// Same as queryMaxTimestamp with ascending order, so the single row holds the smallest
		// timestamp; "0" again means nothing found.
		String result = "0";
		Cursor cursor = null;
		try {

			cursor = database
					.query("mypost",
							new String[] { "mypost_timetamp" },
							null,
							null,
							null,
							null,
							"mypost_timetamp ASC", "1");

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					result = cursor
							.getString(cursor
									.getColumnIndex("mypost_timetamp"));

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		if (result.equals("0")) {
			logger.info("queryMinTimesTemp=" + result);
		} else {
			logger.info("queryMinTimesTemp="
					+ TimeFormatter.format(result, "MM-dd HH:mm"));
		}

		return result;

	}

	public MyPostListResponseData queryLocalItemList(final String pTimestamp,
			final int pLimitCount) {
		logger.info("queryLocalItemList");
		// pTimestamp must parse as a long; null or non-numeric text makes Long.valueOf throw
		// before the try block, so that exception reaches the caller.
		long timestamp = Long.valueOf(pTimestamp);

		Cursor cursor = null;
		List<PostItem> posts = new ArrayList<PostItem>();
		MyPostListResponseData myWaveListResponseData = new MyPostListResponseData();
		try {
			// Zero or negative loads the newest rows with no filter. A value equal to the stored
			// maximum keeps rows at or below it, so the newest row is included. Any other value
			// keeps only rows strictly below it, so the row at that boundary is skipped. Example:
			// with timestamps 100, 200 and 300, "300" gives <=300 and all three rows; "200" gives
			// <200 and only 100.
			if (timestamp <= 0) {
				// Every branch filters on timestamp but sorts by create time; the limit is passed
				// as text, e.g. 20 becomes "20".
				cursor = database.query(
						"mypost", null, null,
						null, null, null,
						"mypost_create_time DESC", "" + pLimitCount);
			} else if (timestamp == Long.valueOf(queryMaxTimestamp())) {
				cursor = database.query(
						"mypost", null,
						WHERE_TIMESTAMP_LESS_EQUAL + Long.valueOf(pTimestamp),
						null, null, null,
						"mypost_create_time DESC", "" + pLimitCount);
			} else {
				cursor = database.query(
						"mypost", null,
						WHERE_TIMESTAMP_LESS + Long.valueOf(pTimestamp), null,
						null, null,
						"mypost_create_time DESC", "" + pLimitCount);
			}

			posts = new ArrayList<PostItem>();
			while (cursor != null && cursor.moveToNext()) {
				try {
					PostItem item = PostItem
							.parseRawData(cursor
									.getString(cursor
											.getColumnIndex("mypost_json")));

					posts.add(item);

					// The code is overwritten for each row, 0 after a good parse and 2002 after a
					// JSONException, so the last row decides. Rows good, good, bad end as 2002;
					// bad then good ends as 0. With no rows it is never set here.
					myWaveListResponseData.setCode(0);
				} catch (JSONException e) {
					e.printStackTrace();
					myWaveListResponseData.setCode(2002);
				}
			}

			if (posts.size() == 0) {
			}

		} catch (Exception e) {
			// Any other failure keeps the items already parsed, and they are still attached below.
			e.printStackTrace();

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// posts is attached on every path that reaches here, and it may be empty.
		myWaveListResponseData.setPosts(posts);

		return myWaveListResponseData;
	}

	/**
	 * 删除所有的消息
	 */
	public boolean deleteAll() {
		// Removes every mypost row; the result is true unless delete throws.
		try {
			database.delete("mypost", null, null);
			return true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
