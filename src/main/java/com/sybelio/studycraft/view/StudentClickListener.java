/*
 * Click handler for one dialog option: reports TYPE_STUDENT to the dialog's status listener, then
 * closes the dialog.
 */
package com.sybelio.studycraft.view;

import android.view.View;

class StudentClickListener implements View.OnClickListener{
	final RegisterStatusDialog owner;
	StudentClickListener(RegisterStatusDialog o) {
		owner=o;
	}
	@Override
	public void onClick(View v) {
		owner.listener.onStatusSelected(RegisterStatusDialog.TYPE_STUDENT);
		owner.dismiss();
	}
}
