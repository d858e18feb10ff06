/*
 * Item click listener for ListDialog. It forwards the tapped position to the dialog's listener and
 * then cancels the dialog; with no listener set, taps leave the dialog open.
 */
package com.sybelio.studycraft.view;

import android.view.View;
import android.widget.AdapterView;

class SelectionItemClickListener implements AdapterView.OnItemClickListener {
	final ListDialog owner;
	SelectionItemClickListener(ListDialog listDialog) {
		owner = listDialog;
	}
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (owner.listener != null) {
			owner.listener.onItemSelected(position);
			owner.cancel();
		}
	}
}
