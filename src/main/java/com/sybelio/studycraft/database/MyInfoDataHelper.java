/*
 * Stores the user info as raw JSON in the "myinfo" table of the database that DatabaseHelper opens
 * for type 1. saveMyInfo writes a row keyed by id, queryMyInfo parses the stored rows back into a
 * MyInfoResponseData, and clearMyInfo empties the table. All callers share one instance obtained
 * through getInstance(1).
 */
package com.sybelio.studycraft.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.api.MyInfoResponseData;

import org.json.JSONException;

public class MyInfoDataHelper {
    private final SQLiteDatabase database;
    private TagLogger logger = new TagLogger("MyInfoDataHelper");

    /**
     * Private so instances come only from the holder class, which opens the writable database
     * once, when it is first initialised.
     */
    private MyInfoDataHelper(int type) {
        database = DatabaseHelper.getInstance(type).getWritableDatabase();
    }

    /**
     * Only type 1 is supported; any other value returns null, so callers must check the result.
     */
    public static MyInfoDataHelper getInstance(int type) {
        switch (type) {
            case 1:
                return MyInfoDataHelperHolder.instance;
        }
        return null;
    }

    /**
     * Returns the new row ID from insertWithOnConflict, or -1 if the insert failed or threw; with
     * CONFLICT_REPLACE a row clashing on a unique constraint is replaced rather than rejected.
     */
    public long saveMyInfo(String id, String json) {
        logger.info("insertOrReplace id=" + id + "_json=" + json);
        ContentValues values = new ContentValues();
        values.put("myinfo_id", id);
        values.put("myinfo_json", json);
        long result = -1;
        try {
            result = database.insertWithOnConflict("myinfo", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The code reflects only the last row read: a row A that parses followed by a row B that fails
     * leaves item holding A but the code at 2002. With no rows, item stays null and no code is set
     * here.
     */
    public MyInfoResponseData queryMyInfo() {
        Cursor cursor = null;
        MyInfoResponseData response = new MyInfoResponseData();
        MyInfoResponseData.UserInfo item = null;
        try {
            cursor = database.query("myinfo", null, null, null, null, null, null, null);
            // the last row that parses is the one that is kept
            while (cursor != null && cursor.moveToNext()) {
                try {
                    logger.info("mMyInfoItem=..." + cursor.getString(cursor.getColumnIndex("myinfo_id")));
                    item = MyInfoResponseData.UserInfo.parseRawData(cursor.getString(cursor.getColumnIndex("myinfo_json")));
                    logger.info("mMyInfoItem=" + item.getRawJson());
                    response.setCode(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                    response.setCode(2002);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        logger.info("error code=" + response.getCode());
        response.setUserInfo(item);
        return response;
    }

    public boolean clearMyInfo() {
        boolean result = false;
        try {
            database.delete("myinfo", null, null);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The JVM initialises this holder on first access, so the helper is created lazily and just
     * once.
     */
    private static class MyInfoDataHelperHolder {
        static final MyInfoDataHelper instance = new MyInfoDataHelper(1);
    }
}
