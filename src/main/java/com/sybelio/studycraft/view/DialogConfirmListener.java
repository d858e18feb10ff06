/*
 * Sends a confirm click to the InputDialog's ResultListener with true and the current input text;
 * the dialog stays open.
 */
package com.sybelio.studycraft.view;

import android.view.View;

class DialogConfirmListener implements View.OnClickListener {
	InputDialog dialog;
	DialogConfirmListener(InputDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.resultListener.onResult(true, dialog.inputEdit.getText().toString());
	}
}
