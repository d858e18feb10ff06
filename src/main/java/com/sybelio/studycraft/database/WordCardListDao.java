/*
 * Caches the word-card list JSON of each homework id in one table of the app database. The single
 * instance, made on first use for version 1, keeps the writable database that it got from
 * DatabaseHelper. saveWordCardList stores the raw JSON, loadWordCardList parses it into
 * WordListResponseData, and clearWordCardLists empties the table. Errors are printed and turned
 * into return values.
 */
package com.sybelio.studycraft.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sybelio.studycraft.api.WordListResponseData;

/**
 * 闪卡集数据存取使用工具类
 * 
 */
public class WordCardListDao {

	public static final String homeworkIdColumn = "homework_id";
	public static final String wordCardJsonColumn = "word_card_json";
	private static final String tableName = "word_card_list";
	private static final String[] columns = { wordCardJsonColumn };
	private static final String homeworkIdWhere = homeworkIdColumn + "=?";
	private final SQLiteDatabase database;

	/**
	 * Returns null for every version except 1; the holder class creates the instance and opens the
	 * database on its first access, once.
	 */
	public static WordCardListDao getInstance(int version) {
        switch (version) {
        case 1:
            return InstanceHolder.instance;
        default:
            return null;
        }
	}

	private WordCardListDao(int version) {
		SQLiteOpenHelper dbhelper = DatabaseHelper.getInstance(version);
		this.database = dbhelper.getWritableDatabase();
	}

	/**
	 * 存储作业闪卡数据
	 * 
	 * @param	homeworkId		作业id
	 * @param	wordCardJson
	 * @return
	 */
	public long saveWordCardList(String homeworkId, String wordCardJson) {

		ContentValues values = new ContentValues();
		values.put(homeworkIdColumn, homeworkId);
		values.put(wordCardJsonColumn, wordCardJson);

		long rowId = -1;
		try {
			// CONFLICT_REPLACE removes a conflicting row before the insert, so when homework_id is
			// unique a repeat save for the same homework replaces the stored list. Returns the new
			// row id, or -1 on failure.
			rowId = database.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Error e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowId;
	}

	/**
	 * 读取作业闪卡数据
	 * 
	 * @param	homeworkId			作业id
	 * @return
	 */
	public WordListResponseData loadWordCardList(String homeworkId) {
		WordListResponseData wordListResponseData = new WordListResponseData();
		Cursor cursor = null;
		try {
			cursor = database.query(tableName, columns, homeworkIdWhere, new String[] { homeworkId }, null, null, null, null);
			// The stored JSON is parsed only when exactly one row has this homework id; with none,
			// with more than one or after an exception, the empty WordListResponseData made above
			// comes back.
			if (cursor != null && cursor.moveToFirst()) {
				if (cursor.isLast()) {
					wordListResponseData = WordListResponseData.parseRawData(cursor.getString(cursor.getColumnIndex(wordCardJsonColumn)));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return wordListResponseData;
	}

	/**
	 * Empties the lists of every homework, and returns false only if the delete throws.
	 */
	public boolean clearWordCardLists() {
		try {
			database.delete(tableName, null, null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private static class InstanceHolder {
		static final WordCardListDao instance = new WordCardListDao(1);
	}
}
