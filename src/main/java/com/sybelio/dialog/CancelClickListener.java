package com.sybelio.dialog;

import android.view.View;

/**
 * cancel() goes through AutoCancelProgressDialog, so it logs and then fires the dialog's cancel listener.
 */
class CancelClickListener implements View.OnClickListener{

	final AutoCancelProgressDialog owner;
	
	CancelClickListener(AutoCancelProgressDialog owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		this.owner.cancel();
	}
	
}
