/*
 * Keeps per-exam state in the "exam_test" table, keyed by an exam id string: the exam JSON, a
 * current index with a pay time, a small index and an audio count. Each write method tries one
 * operation and falls back to the other when it reports -1 or 0, so a row for an id can be built
 * up column by column through separate calls. Each reader queries the same five-column projection
 * and takes a value only when exactly one row matches, otherwise returning 0 or an empty string.
 * getInstance returns the shared instance only for userId 1, and null otherwise.
 */
package com.sybelio.studycraft.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ExamTestDao {

    /**
     * Column names are public so other code can refer to the same columns.
     */
    public static final String EXAM_ID = "exam_id";
    public static final String EXAM_JSON = "exam_json";
    public static final String AUDIO_TIMES = "audio_times";
    public static final String CURRENT_INDEX = "current_index";
    public static final String SMALL_INDEX = "small_index";
    public static final String PAY_TIME = "pay_time";

    /**
     * Writable handle obtained once in the constructor and kept for the instance's lifetime.
     */
    private final SQLiteDatabase database;

    private static final String ID_SELECTION = EXAM_ID + "=?";
    /**
     * Every getter uses this projection, although each reads only one or two of its columns.
     */
    private static final String[] PROJECTION = new String[]{EXAM_JSON, AUDIO_TIMES,
            CURRENT_INDEX, PAY_TIME, SMALL_INDEX};

    /**
     * Only userId 1 yields an instance; any other id returns null.
     */
    public static ExamTestDao getInstance(int userId) {
        ExamTestDao dao = null;

        switch (userId) {
            case 1:
                dao = InstanceHolder.INSTANCE;
                break;
        }

        return dao;
    }

    private ExamTestDao(int userId) {
        DatabaseHelper helper = DatabaseHelper.getInstance(userId);
        this.database = helper.getWritableDatabase();
    }

    private static class InstanceHolder {
        static final ExamTestDao INSTANCE = new ExamTestDao(1);
    }

    /**
     * Inserts first. Insert reports -1 on failure, for instance when the table rejects a duplicate
     * id, and then the same values are written over the matching row. The result is either a row
     * id or the count of updated rows, so a result of 1 can mean either.
     */
    public long saveExam(String id, String json) {
        ContentValues values = new ContentValues();
        values.put(EXAM_ID, id);
        values.put(EXAM_JSON, json);

        long result = -1;
        try {
            result = database.insert("exam_test", null, values);
            if (result == -1 || result == 0) {
                // just update
                result = database.updateWithOnConflict("exam_test", values, ID_SELECTION,
                        new String[]{"" + id}, SQLiteDatabase.CONFLICT_REPLACE);
            }
        } catch (Error error) {
            error.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Update-then-insert. The update affects 0 rows when no row exists for the id yet, and then a
     * new row is inserted carrying only the id, index and pay time. The result is the updated row
     * count, the new row id, or -1.
     */
    public long updateProgress(String id, int index, long payTime) {
        ContentValues values = new ContentValues();
        values.put(EXAM_ID, id);
        values.put(CURRENT_INDEX, index);
        values.put(PAY_TIME, payTime);

        long result = -1;
        try {
            // just update
            result = database.update("exam_test", values, ID_SELECTION, new String[]{"" + id});
            if (result == -1 || result == 0) {
                // insert a new row
                result = database.insert("exam_test", null, values);
            }
        } catch (Error error) {
            error.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Same update-then-insert pattern as updateProgress, but it touches only the small index
     * column of an existing row.
     */
    public long updateSmallIndex(String id, int smallIndex) {
        ContentValues values = new ContentValues();
        values.put(EXAM_ID, id);
        values.put(SMALL_INDEX, smallIndex);

        long result = -1;
        try {
            // just update
            result = database.update("exam_test", values, ID_SELECTION, new String[]{"" + id});
            if (result == -1 || result == 0) {
                // insert a new row
                result = database.insert("exam_test", null, values);
            }
        } catch (Error error) {
            error.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Same pattern for the audio count; the other columns of an existing row keep their values.
     */
    public long updateAudioTimes(String id, int audioTimes) {
        ContentValues values = new ContentValues();
        values.put(EXAM_ID, id);
        values.put(AUDIO_TIMES, audioTimes);

        long result = -1;
        try {
            // just update
            result = database.update("exam_test", values, ID_SELECTION, new String[]{"" + id});
            if (result == -1 || result == 0) {
                // insert a new row
                result = database.insert("exam_test", null, values);
            }
        } catch (Error error) {
            error.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns the stored count when exactly one row matches; returns 0 when there are no rows,
     * several rows, or an exception.
     */
    public int getAudioTimes(String id) {
        int times = 0;
        Cursor cursor = null;

        try {
            cursor = database.query("exam_test", PROJECTION, ID_SELECTION, new String[]{id}, null,
                    null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst() && cursor.isLast()) {
                    int audioTimes = cursor.getInt(cursor.getColumnIndex(AUDIO_TIMES));
                    return audioTimes;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return times;
    }

    /**
     * Encodes progress as "index_payTime", so index 3 and pay time 120 give "3_120". Returns an
     * empty string when no single row matches or the query throws.
     */
    public String getProgress(String id) {
        String prog = "";
        Cursor cursor = null;

        try {
            cursor = database.query("exam_test", PROJECTION, ID_SELECTION, new String[]{id}, null,
                    null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst() && cursor.isLast()) {
                    long payTime = cursor.getLong(cursor.getColumnIndex(PAY_TIME));
                    int index = cursor.getInt(cursor.getColumnIndex(CURRENT_INDEX));
                    return index + "_" + payTime;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return prog;
    }

    /**
     * Returns 0 when the id has no single matching row or the query throws.
     */
    public int getSmallIndex(String id) {
        int smallIndex = 0;
        Cursor cursor = null;

        try {
            cursor = database.query("exam_test", PROJECTION, ID_SELECTION, new String[]{id}, null,
                    null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst() && cursor.isLast()) {
                    smallIndex = cursor.getInt(cursor.getColumnIndex(SMALL_INDEX));
                    return smallIndex;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return smallIndex;
    }

    /**
     * Returns the stored exam JSON column, or an empty string when no single row matches.
     */
    public String getExamJson(String id) {
        String smallIndex = "";
        Cursor cursor = null;

        try {
            cursor = database.query("exam_test", PROJECTION, ID_SELECTION, new String[]{id}, null,
                    null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst() && cursor.isLast()) {
                    smallIndex = cursor.getString(cursor.getColumnIndex(EXAM_JSON));
                    return smallIndex;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return smallIndex;
    }

    /**
     * Removes every exam row; returns false only when delete throws.
     */
    public boolean clear() {
        boolean clear = false;
        try {
            this.database.delete("exam_test", null, null);
            clear = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clear;
    }
}
