package com.sybelio.studycraft.activity.classes;

import com.sybelio.studycraft.activity.classes.WordTrainActivity.QuestionExtra;

class WordTrainRecordRunnable implements Runnable {

	final WordTrainActivity activity;
	final QuestionExtra extra;

	WordTrainRecordRunnable(WordTrainActivity activity, QuestionExtra extra) {
		this.activity = activity;
		this.extra = extra;
	}

	@Override
	public void run() {
		// The word is marked mastered first, then the question after extra.index is shown.
		activity.markWordAsControlled(extra);
		activity.showQuestion(extra.index + 1, true);
	}

}
