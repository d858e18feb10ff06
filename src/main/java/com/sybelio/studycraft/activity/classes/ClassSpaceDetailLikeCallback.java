package com.sybelio.studycraft.activity.classes;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.ToastUtil;

/**
 * 赞回调
 * 
 */
class ClassSpaceDetailLikeCallback implements ApiCallback {
	final ClassSpaceDetailActivity activity;
	final String message;

	ClassSpaceDetailLikeCallback(ClassSpaceDetailActivity act, String msg) {
		this.activity = act;
		this.message = msg;
	}
	
	@Override
	public void onFailure(int status, String msg) {
	    activity.loadingDialog.cancel();
		ToastUtil.showShortToast(message + "" + msg).show();
	}

	@Override
	public void onSuccess(Response response) {

		activity.loadingDialog.cancel();
		ToastUtil.showShortToast(message + "").show();
		activity.topicDetail.setTop(!activity.topicDetail.getTop());
		EventCenter.dispatch(new EventCenter.Event(EventCodes.COMMUNITY_TOPICS_CHANGED));
	}
	
}
