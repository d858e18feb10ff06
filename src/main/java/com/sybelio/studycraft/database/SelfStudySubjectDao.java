/*
 * Stores subject JSON by subject id in one table of the app database and rebuilds it as
 * StudyReport objects. A single instance, created on first use for version 1, obtains a writable
 * database from DatabaseHelper once and keeps it. saveSubject writes or replaces the JSON,
 * loadSubject parses it back, and clearSubjects empties the table. Exceptions are printed and
 * folded into return values.
 */
package com.sybelio.studycraft.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sybelio.studycraft.api.StudyReport;

import static com.sybelio.studycraft.database.SelfStudySubjectContract.subjectIdColumn;
import static com.sybelio.studycraft.database.SelfStudySubjectContract.subjectJsonColumn;

/**
 * selfStudySubject表操作控制类
 * 
 */
public class SelfStudySubjectDao {

	private static final String tableName = "selfStudySubject";
	private static final String[] columns = { subjectJsonColumn };
	private static final String subjectIdWhere = subjectIdColumn + "=?";
	private final SQLiteDatabase database;

	/**
	 * 获取SelfStudySubjectDao实例
	 * 
	 * @param version
	 * @return
	 */
	public static SelfStudySubjectDao getInstance(int version) {
        switch (version) {
        case 1:
            return InstanceHolder.instance;
        default:
            return null;
        }
	}

	private SelfStudySubjectDao(int version) {
		SQLiteOpenHelper dbhelper = DatabaseHelper.getInstance(version);
		this.database = dbhelper.getWritableDatabase();
	}

	/**
	 * 存储自主学习主题数据
	 * 
	 * @param	subjectId
	 * @param	subjectJson
	 * @return
	 */
	public long saveSubject(String subjectId, String subjectJson) {

		ContentValues values = new ContentValues();
		values.put(subjectIdColumn, subjectId);
		values.put(subjectJsonColumn, subjectJson);

		long rowId = -1;
		try {
			// CONFLICT_REPLACE drops a conflicting row before the insert, so when subjectId is a
			// unique column a later save overwrites the earlier one. The result is the inserted
			// row id, or -1 when the insert fails or throws.
			rowId = database.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Error e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowId;
	}

	/**
	 * 读取自主学习主题数据
	 * 
	 * @param	subjectId
	 * @return
	 */
	public StudyReport loadSubject(String subjectId) {
		StudyReport studyReport = new StudyReport();
		Cursor cursor = null;
		try {
			cursor = database.query(tableName, columns, subjectIdWhere, new String[] { subjectId }, null, null, null, null);
			// The JSON is parsed only when a single row matches the subject id; zero rows, several
			// rows or an exception leave the empty StudyReport made above as the result.
			if (cursor != null && cursor.moveToFirst()) {

				if (cursor.isLast()) {
					studyReport = StudyReport.parseRawData(cursor.getString(cursor.getColumnIndex(subjectJsonColumn)));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return studyReport;
	}

	/**
	 * Clears all subjects, not just one, and reports false only when the delete throws.
	 */
	public boolean clearSubjects() {
		try {
			database.delete(tableName, null, null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private static class InstanceHolder {
		static final SelfStudySubjectDao instance = new SelfStudySubjectDao(1);
	}
}
