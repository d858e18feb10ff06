/*
 * Handles taps in the week popup list: selects the tapped item's season parsed as an int, not its
 * position, then makes the popup submit.
 */
package com.sybelio.studycraft.view;

import android.view.View;
import android.widget.AdapterView;

class RankWeekItemClickListener implements AdapterView.OnItemClickListener{
	final RankWeekPopup owner;
	RankWeekItemClickListener(RankWeekPopup o) {
		owner=o;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		owner.adapter.setSelectedIndex(Integer.parseInt(owner.adapter.getItems().get(position).getSeason()));
		owner.submit();
	}
}
