/*
 * Click handler for one dialog option: reports TYPE_OTHER to the dialog's status listener, then
 * closes the dialog.
 */
package com.sybelio.studycraft.view;

import android.view.View;

class FamilyClickListener implements View.OnClickListener{
	final RegisterStatusDialog owner;
	FamilyClickListener(RegisterStatusDialog o) {
		owner=o;
	}
	@Override
	public void onClick(View v) {
		owner.listener.onStatusSelected(RegisterStatusDialog.TYPE_OTHER);
		owner.dismiss();
	}
}
