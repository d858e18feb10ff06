/*
 * Caches user profile JSON by user id in one table of the app database. The sole instance, made on
 * first use for version 1, gets a writable database from DatabaseHelper and keeps it. saveUserInfo
 * stores the raw JSON, loadUserInfo parses it and extracts the UserInfo, and clearUserInfo wipes
 * the table. Failures are printed, never thrown.
 */
package com.sybelio.studycraft.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sybelio.studycraft.api.UserInfoResponseData;
import com.sybelio.studycraft.api.UserInfoResponseData.UserInfo;

import static com.sybelio.studycraft.database.UserInfoContract.userIdColumn;
import static com.sybelio.studycraft.database.UserInfoContract.userInfoJsonColumn;

/**
 * 用户信息数据存取使用工具类
 * 
 */
public class UserInfoDao {

	private static final String tableName = "UserInfo";
	private static final String[] columns = { userInfoJsonColumn };
	private static final String userIdWhere = userIdColumn + "=?";
	private final SQLiteDatabase database;

	/**
	 * Only version 1 maps to the shared instance; the holder class opens the database once, on
	 * first access.
	 */
	public static UserInfoDao getInstance(int version) {
        switch (version) {
        case 1:
            return InstanceHolder.instance;
        default:
            return null;
        }
	}

	private UserInfoDao(int version) {
		SQLiteOpenHelper dbhelper = DatabaseHelper.getInstance(version);
		this.database = dbhelper.getWritableDatabase();
	}

	public long saveUserInfo(String userId, String userInfoJson) {

		ContentValues values = new ContentValues();
		values.put(userIdColumn, userId);
		values.put(userInfoJsonColumn, userInfoJson);

		long rowId = -1;
		try {
			// CONFLICT_REPLACE removes a row that violates a unique constraint first, so a repeat
			// save for the same user overwrites it where the id column is unique. Returns the row
			// id, or -1.
			rowId = database.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Error e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowId;
	}

	/**
	 * Unlike the other loaders, this one returns null rather than an empty object: no matching
	 * row, several matching rows, a null parse result or an exception all give null.
	 */
	public UserInfo loadUserInfo(String userId) {
		Cursor cursor = null;
		UserInfo userInfo = null;
		try {
			cursor = database.query(tableName, columns, userIdWhere, new String[] { userId }, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {

				if (cursor.isLast()) {
					UserInfoResponseData result = UserInfoResponseData.parseUserInfo(cursor.getString(cursor.getColumnIndex(userInfoJsonColumn)));
					if (result != null) {
						userInfo = result.getUserInfo();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return userInfo;
	}

	/**
	 * Deletes all users' rows, and returns false only if the delete throws.
	 */
	public boolean clearUserInfo() {
		try {
			database.delete(tableName, null, null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private static class InstanceHolder {
		static final UserInfoDao instance = new UserInfoDao(1);
	}
}
