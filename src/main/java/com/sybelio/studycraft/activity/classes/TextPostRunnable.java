package com.sybelio.studycraft.activity.classes;

import java.util.Arrays;

/**
 * Hands the demo texts to the word selection view once the view is laid out.
 */
class TextPostRunnable implements Runnable {
	final DemoWordSelectionActivity activity;
	final String[] texts;

	TextPostRunnable(DemoWordSelectionActivity activity, String[] texts) {
		this.activity = activity;
		this.texts = texts;
	}

	@Override
	public void run() {
		activity.wordSelectionView.setWords(Arrays.asList(texts));
	}
}
