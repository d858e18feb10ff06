/*
 * Shows the question after the one in the given QuestionExtra, passing true as the second
 * argument. For example, index 4 leads to showQuestion(5, true).
 */
package com.sybelio.studycraft.activity.classes;

import com.sybelio.studycraft.activity.classes.WordTrainActivity.QuestionExtra;

class WordTrainNextRunnable implements Runnable {

	final WordTrainActivity activity;
	final QuestionExtra extra;

	WordTrainNextRunnable(WordTrainActivity activity, QuestionExtra extra) {
		this.activity = activity;
		this.extra = extra;
	}

	@Override
	public void run() {
		int nextIndex = extra.index + 1;
		activity.showQuestion(nextIndex, true);
	}
	
}
