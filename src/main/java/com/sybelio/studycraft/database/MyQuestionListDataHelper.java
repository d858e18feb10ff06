/*
 * Caches question records in the local myquestion table and serves them back as pages, using the
 * column names from MyQuestionColumns. One instance, reached through getInstance(1), keeps one
 * writable database opened in its constructor, and all methods share it. insertOrReplace writes
 * each question as raw JSON plus its create time and timestamp. queryMaxTimestamp feeds
 * queryLocalItemList's choice between an inclusive and a strict timestamp filter, and each
 * selected row's JSON is parsed into a QuestionItem. Database failures are printed and come back
 * as -1, false, "0", or an empty or partial list.
 */
package com.sybelio.studycraft.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.api.QuestionListApiResponseData;
import com.sybelio.studycraft.api.QuestionListApiResponseData.QuestionItem;
import com.sybelio.studycraft.channel.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MyQuestionListDataHelper {

	private TagLogger logger;

	/**
	 * Built from COLUMN_TIMESTAMP so the filters follow that constant; queryLocalItemList appends
	 * a long, e.g. 1500 gives "<1500".
	 */
	private static final String WHERE_TIMESTAMP_LESS_EQUAL = MyQuestionColumns.COLUMN_TIMESTAMP
			+ "<=";
	private static final String WHERE_TIMESTAMP_LESS = MyQuestionColumns.COLUMN_TIMESTAMP
			+ "<";

	/**
	 * Class initialization runs once, on the first getInstance(1), so a single helper is created.
	 */
	private static final class InstanceHolder {
		static final MyQuestionListDataHelper instance = new MyQuestionListDataHelper(
				1);
	}

	private final SQLiteDatabase database;

	private MyQuestionListDataHelper(int type) {
		this.logger = new TagLogger("MyQuestionListDataHelper");
		this.database = DatabaseHelper.getInstance(type)
				.getWritableDatabase();

	}

	/**
	 * Any type other than 1 yields null.
	 */
	public static MyQuestionListDataHelper getInstance(int type) {
		MyQuestionListDataHelper helper = null;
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
		// Under CONFLICT_REPLACE, a new row that clashes on a uniqueness constraint of the table
		// replaces the old one.
		ContentValues values = new ContentValues();
		values.put(MyQuestionColumns.COLUMN_ID, pId);
		values.put(MyQuestionColumns.COLUMN_CREATE_TIME, pTime);
		values.put(MyQuestionColumns.COLUMN_JSON, pJson);
		values.put(MyQuestionColumns.COLUMN_TIMESTAMP, pTimestamp);
		// Remains -1 when the insert throws; insertWithOnConflict returns -1 on failure and
		// otherwise the row ID.
		long rowId = -1;
		try {
			rowId = database.insertWithOnConflict(
					"myquestion", null, values,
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
		Cursor cursor = null;
		try {
			// Queries the communityMessage table, not myquestion; one or more matches give true,
			// and no match or an exception gives false.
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

		// The cursor was closed in finally, so only its reference is printed.
		logger.error("ifExits " + cursor);
		return false;
	}

	/**
	 * 查询最大的时间戳
	 */
	public String queryMaxTimestamp() {
		// "0" stands for an empty table or a failed query; queryLocalItemList reads it as 0.
		String result = "0";
		Cursor cursor = null;
		try {

			// Descending order with a limit of "1" leaves only the largest timestamp.
			cursor = database
					.query("myquestion",
							new String[] { MyQuestionColumns.COLUMN_TIMESTAMP },
							null,
							null,
							null,
							null,
							MyQuestionColumns.COLUMN_TIMESTAMP
									+ " DESC", "1");

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					result = cursor
							.getString(cursor
									.getColumnIndex(MyQuestionColumns.COLUMN_TIMESTAMP));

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
		// Ascending order with a limit of "1" picks the smallest timestamp, and the "0" fallback
		// works as in queryMaxTimestamp.
		String result = "0";
		Cursor cursor = null;
		try {

			cursor = database
					.query("myquestion",
							new String[] { MyQuestionColumns.COLUMN_TIMESTAMP },
							null,
							null,
							null,
							null,
							MyQuestionColumns.COLUMN_TIMESTAMP
									+ " ASC", "1");

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					result = cursor
							.getString(cursor
									.getColumnIndex(MyQuestionColumns.COLUMN_TIMESTAMP));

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

	public QuestionListApiResponseData queryLocalItemList(final String pTimestamp,
			final int pLimitCount) {
		logger.info("queryLocalItemList");
		// Parsed outside the try, so a null or non-numeric pTimestamp throws NumberFormatException
		// to the caller.
		long timestamp = Long.valueOf(pTimestamp);

		Cursor cursor = null;
		QuestionListApiResponseData myQuestionListResponseData = new QuestionListApiResponseData();
		List<QuestionItem> questions = new ArrayList<QuestionItem>();
		try {
			// Zero or less returns the newest pLimitCount rows unfiltered. Equality with the
			// stored maximum uses <=, so that newest row is kept. Anything else uses <, so the
			// boundary row, already seen on the previous page, is left out. Example: with stored
			// 100, 200 and 300, "300" returns all three and "200" returns only 100.
			if (timestamp <= 0) {
				cursor = database.query(
						"myquestion", null, null,
						null, null, null,
						MyQuestionColumns.COLUMN_CREATE_TIME
								+ " DESC", "" + pLimitCount);
			} else if (timestamp == Long.valueOf(queryMaxTimestamp())) {
				cursor = database.query(
						"myquestion", null,
						WHERE_TIMESTAMP_LESS_EQUAL + Long.valueOf(pTimestamp),
						null, null, null,
						MyQuestionColumns.COLUMN_CREATE_TIME
								+ " DESC", "" + pLimitCount);
			} else {
				cursor = database.query(
						"myquestion", null,
						WHERE_TIMESTAMP_LESS + Long.valueOf(pTimestamp), null,
						null, null,
						MyQuestionColumns.COLUMN_CREATE_TIME
								+ " DESC", "" + pLimitCount);
			}

			
			while(cursor != null && cursor.moveToNext()){
				try {
					QuestionItem item = QuestionItem.parseRawData(cursor
							.getString(cursor
                                    .getColumnIndex(MyQuestionColumns.COLUMN_JSON)));
					questions.add(item);
					// Logs each parsed question's grade, content, create time and timestamp.
					logger.info("queryLocalItemList    grade=" + item.getGrade()
							+ " content=" + item.getContent() + " createtime="
							+ item.getCreateTime() + " timestamp=" + item.getTimestamp());
					// Set after every row, 0 on success and 2002 on a JSONException, so only the
					// last row counts. Good then bad gives 2002; bad then good gives 0. With no
					// rows the code is left as the new object had it.
					myQuestionListResponseData.setCode(0);
				} catch (JSONException e) {
					
					e.printStackTrace();
					myQuestionListResponseData.setCode(2002);
				}
			}
			if (questions.size() == 0) {
			}

		} catch (Exception e) {
			// Items parsed before another failure stay in questions and are still returned.
			e.printStackTrace();

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Logs the final code before the list, possibly empty, is attached.
		logger.info("error code=" + myQuestionListResponseData.getCode());
		myQuestionListResponseData.setQuestions(questions);

		return myQuestionListResponseData;
	}

	/**
	 * 删除所有的消息
	 */
	public boolean deleteAll() {
		try {
			// Deletes every myquestion row; the result is false only if delete throws.
			database.delete("myquestion", null, null);
			return true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
