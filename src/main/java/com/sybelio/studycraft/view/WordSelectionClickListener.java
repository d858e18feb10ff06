/*
 * On click, calls nextRequestCode on the selection view's listener when one is set; the clicked
 * view itself is not used.
 */
package com.sybelio.studycraft.view;

import android.view.View;

class WordSelectionClickListener implements View.OnClickListener {

	final WordSelectionView selectionView;

	WordSelectionClickListener(WordSelectionView selectionView) {
		this.selectionView = selectionView;
	}

	@Override
	public void onClick(View v) {
		if (selectionView.listener != null) {
			selectionView.listener.nextRequestCode();
		}
	}
}
