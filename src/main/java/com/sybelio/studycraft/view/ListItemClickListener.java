/*
 * Reports a tapped row to the dialog's listener and then cancels the dialog. With a header,
 * position 0 is the header and is ignored, and the position passed on counts the header, so the
 * first item arrives as 1.
 */
package com.sybelio.studycraft.view;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
	
	final StudyListItemDialog dialog;
	
	ListItemClickListener(StudyListItemDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (dialog.itemListener != null && !(dialog.hasHeader && position == 0)) {
			dialog.itemListener.onItemSelected(position);
			dialog.cancel();
		}
	}

}
