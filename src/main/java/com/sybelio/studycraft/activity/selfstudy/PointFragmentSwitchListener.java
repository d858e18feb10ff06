/*
 * Passes each selection change from the knowledge tree adapter to sendStatementEvent on the
 * fragment reached through its PointFragmentCallback.
 */
package com.sybelio.studycraft.activity.selfstudy;

import com.sybelio.studycraft.adapter.KnowledgeTreeAdapter;

class PointFragmentSwitchListener implements KnowledgeTreeAdapter.OnSelectionChangeListener {

		PointFragmentSwitchListener(PointFragmentCallback c) {
			callback = c;
		}

		@Override
		public void onSelectionChanged(boolean selected) {
			callback.fragment.sendStatementEvent(selected);
		}

		final PointFragmentCallback callback;
	}
