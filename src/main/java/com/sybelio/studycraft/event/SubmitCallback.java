/*
 * Callback for PicUploader.submitHomework; both outcomes reach the listener as onComplete with
 * delete set to true.
 */
package com.sybelio.studycraft.event;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.UploadPictureInfo;

class SubmitCallback implements ApiCallback{

	final PicUploader owner;
	
	SubmitCallback(PicUploader owner) {
		this.owner = owner;
	}
	
	@Override
	public void onFailure(int errorCode, String errorMessage) {
		// Failure passes null data, so listeners must handle a null result.
		if (owner.listener != null)
			owner.listener.onComplete(true, null, owner.questionId);
	}
	
	@Override
	public void onSuccess(Response data) {
		// A success response that is not an UploadPictureInfo produces no callback.
		if (owner.listener != null && data instanceof UploadPictureInfo) {
			owner.listener.onComplete(true, data, owner.questionId);
		}

	}
	
}
