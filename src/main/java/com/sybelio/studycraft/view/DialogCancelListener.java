/*
 * Sends a cancel click to the InputDialog's ResultListener with false and the current input text,
 * without dismissing the dialog.
 */
package com.sybelio.studycraft.view;

import android.view.View;

class DialogCancelListener implements View.OnClickListener {
	InputDialog dialog;
	DialogCancelListener(InputDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.resultListener.onResult(false, dialog.inputEdit.getText().toString());
	}
}
