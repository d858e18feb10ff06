/*
 * Caches single word-card JSON by card id in one table of the app database and rebuilds Card
 * objects from it. One instance, created on first use for version 1, takes a writable database
 * from DatabaseHelper and holds it. saveWordCard writes or replaces an entry, loadWordCard parses
 * it back, and clearWordCards empties the table. The save and clear methods print their errors
 * instead of throwing them.
 */
package com.sybelio.studycraft.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sybelio.studycraft.api.CardListResponseData.Card;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 闪卡数据存取使用工具类
 * 
 */
public class WordCardDao {

	public static final String wordCardIdColumn = "word_card_id";
	public static final String wordCardJsonColumn = "word_card_json";
	private static final String tableName = "word_card";
	private static final String[] columns = { wordCardJsonColumn };
	private static final String wordCardIdWhere = wordCardIdColumn + "=?";
	private final SQLiteDatabase database;

	/**
	 * 获取WordCardDao实例
	 * 
	 * @param version
	 * @return
	 */
	public static WordCardDao getInstance(int version) {
        switch (version) {
        case 1:
            return InstanceHolder.instance;
        default:
            return null;
        }
	}

	private WordCardDao(int version) {
		SQLiteOpenHelper dbhelper = DatabaseHelper.getInstance(version);
		this.database = dbhelper.getWritableDatabase();
	}

	/**
	 * 存储闪卡数据
	 * 
	 * @param	wordCardId
	 * @param 	wordCardJson
	 * @return
	 */
	public long saveWordCard(String wordCardId, String wordCardJson) {

		ContentValues values = new ContentValues();
		values.put(wordCardIdColumn, wordCardId);
		values.put(wordCardJsonColumn, wordCardJson);

		long rowId = -1;
		try {
			// CONFLICT_REPLACE deletes a row that clashes on a unique constraint before inserting,
			// so saving a card id twice keeps the newer JSON when that column is unique. Returns
			// the row id, or -1.
			rowId = database.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Error e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowId;
	}

	/**
	 * 读取闪卡数据
	 * 
	 * @param	wordCardId
	 * @return
	 */
	public Card loadWordCard(String wordCardId) {
		Card card = new Card();
		// The query sits outside any try, so an error from it reaches the caller; only
		// JSONException is caught further down.
		Cursor cursor = database.query(tableName, columns, wordCardIdWhere, new String[] { wordCardId }, null, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			// Parsing runs only when exactly one row matches; otherwise, or when the JSON does not
			// parse, the empty Card made above is returned.
			if (cursor.isLast()) {
				try {
					card = Card.parse(new JSONObject(cursor.getString(cursor.getColumnIndex(wordCardJsonColumn))));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return card;
	}

	/**
	 * Removes every cached card and returns false only when the delete throws.
	 */
	public boolean clearWordCards() {
		try {
			database.delete(tableName, null, null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private static class InstanceHolder {
		static final WordCardDao instance = new WordCardDao(1);
	}

}
