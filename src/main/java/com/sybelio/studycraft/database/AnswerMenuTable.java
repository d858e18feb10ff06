/*
 * Caches one answer-menu JSON document in the "answerMenu" table and parses it back into a
 * ZoneInfo. A single instance, built on the first getInstance(1) call, holds the writable database
 * for every method. saveAnswerMenu writes under a fixed key, getAnswerMenu reads that same key,
 * and deleteAll clears the table.
 */
package com.sybelio.studycraft.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sybelio.studycraft.api.ZoneInfo;

public class AnswerMenuTable {
	public static final String menuDataIdColumn = "menu_data_id";
	public static final String answerMenuIdColumn = "answer_menu_id";
	public static final String answerMenuJsonColumn = "answer_menu_json";
	private static final String answerMenuIdWhere = answerMenuIdColumn + "=?";
	private static final String[] answerMenuJsonColumns = { answerMenuJsonColumn };
	private final SQLiteDatabase db;

    private static class InstanceHolder {
        static final AnswerMenuTable INSTANCE = new AnswerMenuTable(1);
    }

    /**
     * Only table type 1 maps to an instance; any other value returns null, so callers must pass 1.
     */
    public static AnswerMenuTable getInstance(int tableType) {
        switch (tableType) {
            case 1:
                return InstanceHolder.INSTANCE;
        }
        return null;
    }

	private AnswerMenuTable(int tableType) {
        db = DatabaseHelper.getInstance(tableType).getWritableDatabase();
	}
	
	public long saveAnswerMenu(String json) {
		ContentValues values = new ContentValues();
		// The key column gets the fixed string "menu_data_id" rather than a caller value, so every
		// save uses one key and getAnswerMenu queries with that same key.
		values.put(answerMenuIdColumn, menuDataIdColumn);
		values.put(answerMenuJsonColumn, json);

		long rowId = -1;
		try {
			// With CONFLICT_REPLACE, a row clashing on a unique constraint is removed before the
			// new one goes in; the result is the new row id, or -1 if the call throws.
			rowId = db.insertWithOnConflict("answerMenu", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Error e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowId;
	}

	public ZoneInfo getAnswerMenu() {
		Cursor c = null;
		ZoneInfo menuData = new ZoneInfo();
		try {
			c = db.query("answerMenu", answerMenuJsonColumns, answerMenuIdWhere,
					new String[] { menuDataIdColumn }, null, null, null, null);
			// The JSON is parsed only when exactly one row matches; zero or several rows leave the
			// empty ZoneInfo created above.
			if (c != null && c.moveToFirst() && c.isLast()) {
				String jsonString = c.getString(c
						.getColumnIndex(answerMenuJsonColumn));
				menuData = ZoneInfo.parseRawData(jsonString);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return menuData;
	}

    public boolean deleteAll() {
        boolean deleteRect = false;
        try {
            db.delete("answerMenu", null, null);
            deleteRect = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deleteRect;
    }
}
