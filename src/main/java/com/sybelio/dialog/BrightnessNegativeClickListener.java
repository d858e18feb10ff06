/*
 * Handles the negative button of a BrightnessDialog: it dismisses the dialog first, then runs the
 * negative callback if one was given.
 */
package com.sybelio.dialog;

import android.view.View;

class BrightnessNegativeClickListener implements View.OnClickListener{
	final BrightnessDialog owner;
	BrightnessNegativeClickListener(BrightnessDialog owner){
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		this.owner.dismiss();
		if(this.owner.negativeCallback != null){
			this.owner.negativeCallback.onAction();
		}
	}
}
