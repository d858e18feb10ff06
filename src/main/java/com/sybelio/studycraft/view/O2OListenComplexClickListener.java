/*
 * Click listener for option cells of O2OListenComplexView's adapter. It posts an
 * O2O_ANSWER_CELL_SELECTED event that carries the clicked view, so subscribers learn which cell
 * was tapped.
 */
package com.sybelio.studycraft.view;

import android.view.View;

import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;

class O2OListenComplexClickListener implements View.OnClickListener {
	final O2OListenComplexView.OptionAdapter owner;

	O2OListenComplexClickListener(O2OListenComplexView.OptionAdapter adapter) {
		owner = adapter;
	}

	@Override
	public void onClick(View view) {
		EventCenter.post(new EventCenter.Event(EventCodes.O2O_ANSWER_CELL_SELECTED, view));
	}
}
