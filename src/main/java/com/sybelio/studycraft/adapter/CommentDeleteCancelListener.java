/*
 * Closes the adapter's delete confirmation dialog when the user cancels, leaving the comment in
 * place and sending no request.
 */
package com.sybelio.studycraft.adapter;

import com.sybelio.dialog.DialogFactory.ActionCallback;

class CommentDeleteCancelListener implements ActionCallback{
	final CommentAdapter adapter;
	
	CommentDeleteCancelListener(CommentAdapter adapter){
		this.adapter=adapter;
	}

	@Override
	public void onAction() {
		adapter.confirmDialog.dismiss();
		
	}

}
