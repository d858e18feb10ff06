/*
 * Handles the server reply to a comment delete started by CommentAdapter.deleteComment, and both
 * outcomes dismiss the adapter's loading dialog. Success also removes the comment from the
 * adapter's list by equality, redraws the list, posts SELF_STUDY_COMMENT_DELETED and shows a
 * toast. Failure shows a toast with the server message appended.
 */
package com.sybelio.studycraft.adapter;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.CommentListResponse.Comment;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.ToastUtil;

class CommentDeleteCallback implements ApiCallback{
	final CommentAdapter adapter;
	final Comment item;
	CommentDeleteCallback(CommentAdapter adapter, Comment item){
		this.adapter=adapter;
		this.item=item;
	}

	@Override
	public void onFailure(int status, String message) {
		ToastUtil.showShortToast("删除评论失败"+message).show();
		adapter.deleteDialog.dismiss();
	}

	@Override
	public void onSuccess(Response result) {
		adapter.deleteDialog.dismiss();
		adapter.getItems().remove(item);
		adapter.notifyDataSetChanged();
		EventCenter.post(new EventCenter.Event(EventCodes.SELF_STUDY_COMMENT_DELETED));
		ToastUtil.showShortToast("删除成功").show();
	}

}
