/*
 * Handles the positive button of a BrightnessDialog: it dismisses the dialog first, then runs the
 * positive callback if one was given.
 */
package com.sybelio.dialog;

import android.view.View;

class BrightnessPositiveClickListener implements View.OnClickListener{
	final BrightnessDialog owner;
	BrightnessPositiveClickListener(BrightnessDialog owner){
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		this.owner.dismiss();
		if(this.owner.positiveCallback != null){
			this.owner.positiveCallback.onAction();
		}
	}
}
