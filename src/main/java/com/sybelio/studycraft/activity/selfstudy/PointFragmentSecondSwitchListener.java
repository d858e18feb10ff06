/*
 * Forwards the adapter's selection changes to the fragment held by a PointFragmentSecondCallback,
 * passing the new state to its sendStatementEvent.
 */
package com.sybelio.studycraft.activity.selfstudy;

import com.sybelio.studycraft.adapter.KnowledgeTreeAdapter;

class PointFragmentSecondSwitchListener implements KnowledgeTreeAdapter.OnSelectionChangeListener {

		PointFragmentSecondSwitchListener(PointFragmentSecondCallback c) {
			callback = c;
		}

		@Override
		public void onSelectionChanged(boolean selected) {
			callback.fragment.sendStatementEvent(selected);
		}

		final PointFragmentSecondCallback callback;
	}
