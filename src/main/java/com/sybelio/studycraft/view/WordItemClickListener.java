/*
 * Holds the index of one word and, on click, passes that index and the word stored there in the
 * view's list to the listener, if one is set.
 */
package com.sybelio.studycraft.view;

import android.view.View;

class WordItemClickListener implements View.OnClickListener {

	final WordSelectionView wordView;
	final int index;

	WordItemClickListener(WordSelectionView selectionView, int index) {
		this.wordView = selectionView;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		if (wordView.listener != null) {
			// index must still be valid in words when the click arrives.
			wordView.listener.onWordSelected(index, wordView.words.get(index));
		}
	}

}
