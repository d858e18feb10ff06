/*
 * Click handler for one dialog option: reports TYPE_TEACHER to the dialog's status listener, then
 * closes the dialog.
 */
package com.sybelio.studycraft.view;

import android.view.View;

class TeacherClickListener implements View.OnClickListener{
	final RegisterStatusDialog owner;
	TeacherClickListener(RegisterStatusDialog o) {
		owner=o;
	}
	@Override
	public void onClick(View v) {
		owner.listener.onStatusSelected(RegisterStatusDialog.TYPE_TEACHER);
		owner.dismiss();
	}
}
