/*
 * Caches message JSON in the learn_talk_msg table and reads it back as a MessageListResponse. Each
 * row has an id, the JSON and a numeric timestamp; queries match ids with a LIKE pattern,
 * optionally stop at a timestamp, take the newest rows up to a limit and return them oldest first.
 * Only account 1 gets an instance, built once on first use by the holder class; other accounts get
 * null, which callers must check.
 */
package com.sybelio.studycraft.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sybelio.studycraft.api.MessageListResponse;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class LearnMessageDataHelper {

	private static final String[] COLUMNS_JSON = { "learn_message_json" };
	private static final String ORDER_BY_TIMESTAMP_DESC = "learn_message_timestamp DESC";
	private static final String WHERE_ID_LIKE = "learn_message_id like ";
	private static final String WHERE_TIMESTAMP_LE = "learn_message_timestamp<=";
	private final SQLiteDatabase database;

	public static LearnMessageDataHelper getInstance(int account) {
		switch (account) {
		case 1:
			return InstanceHolder.INSTANCE;
		default:
			return null;
		}
	}

	private LearnMessageDataHelper(int account) {
		database = DatabaseHelper.getInstance(account).getWritableDatabase();
	}

	/**
	 * timeStamp must parse as a long, since Long.valueOf runs before the try and throws otherwise;
	 * returns the new row id, or -1 when the insert fails.
	 */
	public long insertMessage(String id, String json, String timeStamp) {
		ContentValues values = new ContentValues();
		values.put("learn_message_id", id);
		values.put("learn_message_json", json);
		values.put("learn_message_timestamp", Long.valueOf(timeStamp));
		long rowId = -1;
		try {
			rowId = database.insertWithOnConflict("learn_talk_msg", null, values,
					SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Error e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowId;
	}

	public MessageListResponse queryMessages(String args,String timeStamp, int limit) {
	    Cursor cursor = null;
	    // Zero or less starts from the newest row; a positive value keeps only rows stamped at or
	    // before it, so limit 20 with 1700 gives the 20 newest rows stamped 1700 or earlier.
	    if(Long.valueOf(timeStamp) <= 0) {
	        // args is a LIKE pattern, so % and _ in it act as wildcards unless a backslash escapes
	        // them.
	        cursor = database.query("learn_talk_msg", COLUMNS_JSON, WHERE_ID_LIKE + "? escape '\\'",
                    new String[] { String.valueOf(args) }, null, null, ORDER_BY_TIMESTAMP_DESC, "" + limit);
	    }else {
	        cursor = database.query("learn_talk_msg", COLUMNS_JSON, WHERE_TIMESTAMP_LE
                    + Long.valueOf(timeStamp) + " AND " + WHERE_ID_LIKE + "? escape '\\'",
	                                    new String[] { String.valueOf(args) }, null, null, ORDER_BY_TIMESTAMP_DESC, "" + limit);
	    }
		MessageListResponse messageTeamResponse = null;
		if (cursor != null) {
		    messageTeamResponse = new MessageListResponse();
		    // Sizing to getCount lets the reverse fill index exactly: with 3 rows the first,
		    // newest row goes to index 2 and the last to 0.
		    int length = cursor.getCount();
		    MessageListResponse.Message2[] message = new MessageListResponse.Message2[length];
			try {
			    if (cursor.moveToFirst()) {
					// 按时间倒序查询，从数组末尾往前填充
					while (null != cursor && !cursor.isAfterLast()) {
						try {
						    JSONObject jsonObject = new JSONObject(cursor.getString(cursor.getColumnIndex("learn_message_json")));
						    MessageListResponse.Message2 learnMessage = MessageListResponse.Message2.parse(jsonObject);
						    message[--length] = learnMessage;
						} catch (JSONException e) {
						    e.printStackTrace();
						} finally{
						    // Advancing in finally moves past a row even when its JSON fails to
						    // parse, so the loop always ends.
						    cursor.moveToNext();
						}
					}
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
			    if(cursor != null) {
			        cursor.close();
			    }
			}
			// A non-empty result gets code 0 and the list; no matching rows gives code 2004 and no
			// list.
			if (message.length > 0) {
				messageTeamResponse.setMessages(Arrays.asList(message));
				messageTeamResponse.setCode(0);
			}else {
				messageTeamResponse.setCode(2004);
			}
				
		}
		// Null comes back only when the query produced no cursor.
		return messageTeamResponse;
	}
	
	public boolean deleteAll() {
		try {
			database.delete("learn_talk_msg", null, null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private static class InstanceHolder {
		static final LearnMessageDataHelper INSTANCE = new LearnMessageDataHelper(1);
	}

}
