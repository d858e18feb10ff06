/*
 * Posts the same O2O_ANSWER_CELL_SELECTED event as the complex-view listener, with the clicked
 * view as payload, for clicks inside an O2OListenItemView.
 */
package com.sybelio.studycraft.view;

import android.view.View;

import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;

class O2OListenItemClickListener implements View.OnClickListener {
	final O2OListenItemView owner;

	O2OListenItemClickListener(O2OListenItemView view) {
		owner = view;
	}

	@Override
	public void onClick(View view) {
		EventCenter.post(new EventCenter.Event(EventCodes.O2O_ANSWER_CELL_SELECTED, view));
	}
}
