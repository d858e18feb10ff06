/*
 * Handles a tap in the status grid of ModifyConditionPopup by marking that position selected in
 * the status adapter; the grade and subject grids are left unchanged.
 */
package com.sybelio.studycraft.view;

import android.view.View;
import android.widget.AdapterView;

class ConditionStatusItemClickListener implements AdapterView.OnItemClickListener {
	final ModifyConditionPopup owner;
	ConditionStatusItemClickListener(ModifyConditionPopup popup) {
		this.owner = popup;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.statusAdapter.setSelectedIndex(position);
	}
}
