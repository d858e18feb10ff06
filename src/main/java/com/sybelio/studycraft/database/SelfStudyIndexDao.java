/*
 * Keeps the self-study list JSON for each login user id in one table of the app database. The one
 * instance, built on first use for version 1, takes a writable database from DatabaseHelper and
 * holds it for good. saveSelfStudyIndex writes the raw JSON keyed by user, loadSelfStudyIndex
 * reads it back and parses it into a SelfstudyIndexResponse, and clearSelfStudyIndex removes every
 * user's entry. Errors are printed and reported through return values, so callers do not have to
 * catch them.
 */
package com.sybelio.studycraft.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sybelio.studycraft.api.SelfstudyIndexResponse;

import static com.sybelio.studycraft.database.SelfStudyIndexContract.loginUserIdColumn;
import static com.sybelio.studycraft.database.SelfStudyIndexContract.selfStudyIndexJsonColumn;

/**
 * 自主学习数据存取使用工具类
 * 
 */
public class SelfStudyIndexDao {

	private static final String tableName = "selfstudyindex";
	private static final String[] columns = { selfStudyIndexJsonColumn };
	private static final String loginUserIdWhere = loginUserIdColumn + " = ?";
	private final SQLiteDatabase database;

	/**
	 * 获取SelfStudyIndexDao实例
	 * 
	 * @param version
	 * @return
	 */
	public static SelfStudyIndexDao getInstance(int version) {
        switch (version) {
        case 1:
            return InstanceHolder.instance;
        default:
            return null;
        }
	}

	private SelfStudyIndexDao(int version) {
		SQLiteOpenHelper dbhelper = DatabaseHelper.getInstance(version);
		this.database = dbhelper.getWritableDatabase();
	}

	/**
	 * 存储自主学习列表数据
	 * 
	 * @param	loginUserId
	 * @param	selfStudyIndexJson
	 * @return
	 */
	public long saveSelfStudyIndex(String loginUserId, String selfStudyIndexJson) {

		ContentValues values = new ContentValues();
		values.put(loginUserIdColumn, loginUserId);
		values.put(selfStudyIndexJsonColumn, selfStudyIndexJson);

		long rowId = -1;
		try {
			// With CONFLICT_REPLACE, a row that clashes on a unique constraint is removed before
			// the insert, so a repeat save for the same user replaces the old JSON when that
			// column is unique. Returns the row id, or -1 when the insert fails.
			rowId = database.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Error e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowId;
	}

	/**
	 * 读取自主学习列表数据
	 * 
	 * @param	loginUserId
	 * @return
	 */
	public SelfstudyIndexResponse loadSelfStudyIndex(String loginUserId) {
		SelfstudyIndexResponse selfStudyIndexResponse = new SelfstudyIndexResponse();
		Cursor cursor = null;
		try {
			cursor = database.query(tableName, columns, loginUserIdWhere, new String[] { loginUserId }, null, null, null, null);
			// Parsing happens only when the query finds exactly one row; with none, with several,
			// or after an exception, the caller gets the empty SelfstudyIndexResponse made above.
			if (cursor != null && cursor.moveToFirst()) {

				if (cursor.isLast()) {
					selfStudyIndexResponse = SelfstudyIndexResponse.parseRawData(cursor.getString(cursor.getColumnIndex(selfStudyIndexJsonColumn)));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return selfStudyIndexResponse;
	}

	/**
	 * Removes the rows of all users at once; the result is false only when the delete throws.
	 */
	public boolean clearSelfStudyIndex() {
		try {
			database.delete(tableName, null, null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private static class InstanceHolder {
		static final SelfStudyIndexDao instance = new SelfStudyIndexDao(1);
	}
}
