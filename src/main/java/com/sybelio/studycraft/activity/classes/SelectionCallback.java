package com.sybelio.studycraft.activity.classes;

import com.sybelio.studycraft.view.WordSelectionView;

/**
 * A chosen word fills the answer text picked with text1..text4 and is marked selected in the view;
 * the view's second callback shows every selection.
 */
class SelectionCallback implements WordSelectionView.SelectionListener {
	final DemoWordSelectionActivity activity;

	SelectionCallback(DemoWordSelectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onWordSelected(int index, String text) {
		// As in FillBlankOptionFragment: a used word is ignored, the blank's earlier word is let go.
		if (!activity.wordSelectionView.isItemSelected(index)) {
			activity.wordSelectionView.deselect(activity.selectedIndex);
			activity.wordSelectionView.select(activity.selectedIndex, index);
			activity.textViews.get(activity.selectedIndex).setText(text);
		}
	}

	@Override
	public void nextRequestCode() {
		activity.showSelectedWords();
	}
}
