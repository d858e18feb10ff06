package com.sybelio.dialog;

import android.view.View;

/**
 * cancel() goes through ProgressDialog2, so it logs and then fires the dialog's cancel listener.
 */
class CancelClickListener implements View.OnClickListener{

	final ProgressDialog2 owner;
	
	CancelClickListener(ProgressDialog2 owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		this.owner.cancel();
	}
	
}
