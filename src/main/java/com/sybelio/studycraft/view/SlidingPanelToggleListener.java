/*
 * Click handler that toggles a SlidingUpPanelLayout, and only while the panel is enabled. An
 * expanded or anchored panel collapses. A panel in any other state expands to its anchorPoint.
 */
package com.sybelio.studycraft.view;

import android.view.View;

class SlidingPanelToggleListener implements View.OnClickListener {
	final SlidingUpPanelLayout panel;
	SlidingPanelToggleListener(SlidingUpPanelLayout panel) {
		this.panel = panel;
	}
	@Override
	public void onClick(View view) {
		if(panel.isEnabled()) {
			if(panel.isPanelExpanded() || panel.isPanelAnchored()) {
				panel.collapsePanel();
			} else {
				panel.expandPanel(panel.anchorPoint);
			}
		}
	}

}
