package com.sybelio.studycraft.activity.classes;

import com.sybelio.studycraft.view.WordSelectionView;

/**
 * A chosen word fills the answer text picked with text1..text4; the view's second callback shows
 * every selection.
 */
class SelectionCallback implements WordSelectionView.SelectionListener {
	final DemoWordSelectionActivity activity;

	SelectionCallback(DemoWordSelectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onWordSelected(int index, String text) {
		activity.textViews.get(activity.selectedIndex).setText(text);
	}

	@Override
	public void nextRequestCode() {
		activity.showSelectedWords();
	}
}
