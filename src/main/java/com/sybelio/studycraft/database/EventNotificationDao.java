/*
 * Stores and reads one status label per event notification id in the "event_notification" table,
 * which is opened writable through DatabaseHelper for user 1. getInstance returns the single
 * shared instance only for userId 1, and null for any other id, so callers must check the result.
 * saveStatus writes with a replace-on-conflict policy. getById and getAll rebuild Event objects by
 * passing the stored label to EventAction.fromLabel. Most failures are printed and turned into -1,
 * null, an empty list or false rather than thrown.
 */
package com.sybelio.studycraft.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sybelio.studycraft.event.EventNotificationManager.Event;
import com.sybelio.studycraft.event.EventNotificationManager.EventAction;

import java.util.ArrayList;
import java.util.List;

public class EventNotificationDao {

    private final SQLiteDatabase database;

    /**
     * Shared selection that matches rows by id; the int id is bound as a string argument.
     */
    private static final String ID_SELECTION = EventNotificationColumns.EVENT_NOTIFICATION_ID + "=?";
    private static final String[] STATUS_PROJECTION = new String[]{EventNotificationColumns.EVENT_NOTIFICATION_STATUS};
    private static final String[] ALL_PROJECTION = new String[]{EventNotificationColumns.EVENT_NOTIFICATION_ID,
            EventNotificationColumns.EVENT_NOTIFICATION_STATUS};

    /**
     * Only userId 1 maps to an instance; for example, getInstance(2) returns null.
     */
    public static EventNotificationDao getInstance(int userId) {
        EventNotificationDao dao = null;

        switch (userId) {
            case 1:
                dao = InstanceHolder.INSTANCE;
                break;
        }

        return dao;
    }

    /**
     * Opens the writable database once, when the holder first builds the instance.
     */
    private EventNotificationDao(int userId) {
        DatabaseHelper helper = DatabaseHelper.getInstance(userId);
        this.database = helper.getWritableDatabase();
    }

    /**
     * The holder defers construction until the first getInstance(1) call, and class initialization
     * makes that happen once.
     */
    private static class InstanceHolder {
        static final EventNotificationDao INSTANCE = new EventNotificationDao(1);
    }

    /**
     * Returns the new row id from insertWithOnConflict, or -1 when the insert fails or throws.
     * CONFLICT_REPLACE removes a row that clashes on a unique column before inserting, so with a
     * unique id a second save for id 5 overwrites the first status.
     */
    public long saveStatus(int id, String status) {
        ContentValues values = new ContentValues();
        values.put(EventNotificationColumns.EVENT_NOTIFICATION_ID, id);
        values.put(EventNotificationColumns.EVENT_NOTIFICATION_STATUS, status);

        long result = -1;
        try {
            result = database.insertWithOnConflict("event_notification", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Error error) {
            error.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Unlike the other methods, exceptions from delete reach the caller; returns true when at
     * least one row matched the id.
     */
    public boolean deleteById(int id) {
        int number = database.delete("event_notification", ID_SELECTION,
                new String[]{String.valueOf(id)});
        return number > 0;
    }

    /**
     * Returns null when no row exists, when more than one row matches so that isLast fails, or
     * when the query throws.
     */
    public Event getById(int id) {
        Event event = null;
        Cursor cursor = null;
        try {
            cursor = database.query("event_notification", STATUS_PROJECTION, ID_SELECTION,
                    new String[]{String.valueOf(id)}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst() && cursor.isLast()) {
                String status = cursor.getString(cursor.getColumnIndex(EventNotificationColumns.EVENT_NOTIFICATION_STATUS));
                event = new Event(id, EventAction.fromLabel(status));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return event;
    }

    /**
     * Walks every row in query order; an empty table gives an empty list, and an exception mid-way
     * leaves the rows already read in the list.
     */
    public List<Event> getAll() {
        List<Event> list = new ArrayList<Event>();
        Cursor cursor = null;
        try {
            cursor = database.query("event_notification", ALL_PROJECTION, null, null, null, null,
                    null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        Event event = new Event(cursor.getInt(cursor.getColumnIndex(EventNotificationColumns.EVENT_NOTIFICATION_ID)),
                                EventAction.fromLabel(cursor.getString(cursor.getColumnIndex(EventNotificationColumns.EVENT_NOTIFICATION_STATUS))));
                        if (event != null) {
                            list.add(event);
                        }
                    } while (cursor.moveToNext());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Deletes every row; returns false only if delete throws.
     */
    public boolean clear() {
        boolean clear = false;
        try {
            this.database.delete("event_notification", null, null);
            clear = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clear;
    }
}
