/*
 * Callback for the question-update request from PicUploader.updateQuestion. It reports the result
 * to the listener and broadcasts it through EventCenter.
 */
package com.sybelio.studycraft.event;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.UploadPictureInfo;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

class PicDeleteCallback implements ApiCallback{

	final PicUploader owner;
	
	PicDeleteCallback(PicUploader owner) {
		this.owner = owner;
	}
	
	@Override
	public void onFailure(int errorCode, String errorMessage) {
		// Falls back to a fixed deletion-failed text when the server gives no message.
		ToastUtil.showShortToast(StringUtils.isEmpty(errorMessage) ? "删除失败!" : errorMessage).show();
		EventCenter.post(new EventCenter.Event(EventCodes.ANSWER_PHOTO_DELETE_FAILED));
	}
	
	@Override
	public void onSuccess(Response data) {
		// The deleted event is posted only when a listener is set and the response is an
		// UploadPictureInfo; otherwise success is silent.
		if (owner.listener != null && data instanceof UploadPictureInfo) {
			owner.listener.onComplete(false,data, owner.questionId);
			EventCenter.post(new EventCenter.Event(EventCodes.ANSWER_PHOTO_DELETED));
		}

	}
	
}
