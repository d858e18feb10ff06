/*
 * Runs when the user confirms a delete. It first closes the confirmation dialog held by the
 * adapter, then starts the delete request for the comment captured at construction.
 */
package com.sybelio.studycraft.adapter;

import com.sybelio.dialog.DialogFactory.ActionCallback;
import com.sybelio.studycraft.api.CommentListResponse.Comment;

class CommentDeleteConfirmListener implements ActionCallback{

	final CommentAdapter adapter;
	final Comment item;
	
	CommentDeleteConfirmListener(CommentAdapter adapter, Comment item){
		this.adapter=adapter;
		this.item=item;
	}
	@Override
	public void onAction() {
		adapter.confirmDialog.dismiss();
		adapter.deleteComment(item);
	}

}
