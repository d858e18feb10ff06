/*
 * Records two flags per training question, wrong and control, in the "word_train" table along with
 * the question's word id. insertQuestion stores them as 1 or 0, isQuestionControl reads the
 * control flag by word id, and loadQuestionFlags copies both flags onto a Question by question id.
 * One instance from getInstance(1) holds the shared writable database.
 */
package com.sybelio.studycraft.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sybelio.studycraft.api.SelfStudyQuestionResult;

public class WordTrainQuestionTable {
    /**
     * Non-final static fields, read once to build the where clauses and the column array below.
     */
    public static String questionIdColumn = "question_id";
	public static String wordIdColumn = "word_id";
	public static String questionIsWrongColumn = "question_is_wrong";
	public static String questionIsControlColumn = "question_is_control";
	private static final String questionIdWhere = questionIdColumn + "=?";
	private static final String wordIdWhere = wordIdColumn + "=?";
	private static final String[] questionFlagColumns = { questionIsWrongColumn, questionIsControlColumn };
	private final SQLiteDatabase db;

    private static class InstanceHolder {
        static final WordTrainQuestionTable INSTANCE = new WordTrainQuestionTable(1);
    }

    public static WordTrainQuestionTable getInstance(int tableType) {
        switch (tableType) {
            case 1:
                return InstanceHolder.INSTANCE;
        }
        return null;
    }

	private WordTrainQuestionTable(int tableType) {
        db = DatabaseHelper.getInstance(tableType).getWritableDatabase();
	}
	
	public long insertQuestion(String questionId, String wordId, boolean isWrong, boolean isControl) {
		ContentValues values = new ContentValues();
		values.put(questionIdColumn, questionId);
		// Booleans are stored as the integers 1 and 0, which the readers compare against 1.
		values.put(questionIsWrongColumn, isWrong ? 1 : 0);
		values.put(questionIsControlColumn, isControl ? 1 : 0);
		values.put(wordIdColumn, wordId);

		long rowId = -1;
		try {
			// A row clashing on a unique constraint is replaced, so inserting a question again
			// overwrites its flags; the result is -1 if the call throws.
			rowId = db.insertWithOnConflict("word_train", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Error e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowId;
	}

	/**
	 * Matches on word id; if that word has two or more question rows the isLast check fails and
	 * false is returned, as it is for no row or a query error.
	 */
	public boolean isQuestionControl(String wordId) {
		Cursor c = null;
		boolean result = false;
		try {
			c = db.query("word_train", questionFlagColumns, wordIdWhere,
					new String[] { wordId + "" }, null, null, null, null);
			if (c != null && c.moveToFirst() && c.isLast()) {
				int controlFlag = c.getInt(c
						.getColumnIndex(questionIsControlColumn));
				result = controlFlag == 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return result;
	}

	/**
	 * Updates the passed question in place; with no single matching row its isSkipped and isLocked
	 * fields keep their previous values.
	 */
	public void loadQuestionFlags(SelfStudyQuestionResult.Question question) {
		Cursor c = null;
		try {
			c = db.query("word_train", questionFlagColumns, questionIdWhere,
					new String[] { question.questionId + "" }, null, null, null, null);
			if (c != null && c.moveToFirst() && c.isLast()) {
				int wrongFlag = c.getInt(c.getColumnIndex(questionIsWrongColumn));
				int controlFlag = c.getInt(c.getColumnIndex(questionIsControlColumn));
				// The control flag sets isSkipped and the wrong flag sets isLocked, so a row
				// inserted with isWrong true and isControl false gives isLocked true and isSkipped
				// false.
				question.isSkipped = controlFlag == 1;
				question.isLocked = wrongFlag == 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

    public boolean deleteAll() {
        boolean deleteRect = false;
        try {
            // Empties the whole table; true only says that no exception was raised.
            db.delete("word_train", null, null);
            deleteRect = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deleteRect;
    }
}
