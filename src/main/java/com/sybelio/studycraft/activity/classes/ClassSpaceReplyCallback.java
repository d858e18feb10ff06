package com.sybelio.studycraft.activity.classes;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.ProblemDetailResponse;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.PreferenceUtils;

class ClassSpaceReplyCallback implements ApiCallback {

	final ClassSpaceReplyActivity activity;
	
	ClassSpaceReplyCallback(ClassSpaceReplyActivity act) {
		activity = act;
	}
	
	@Override
	public void onFailure(int status, String msg) {
		ToastUtil.showShortToast("发送评论失败" + msg).show();
        activity.submitDialog.dismiss();
	}

	@Override
	public void onSuccess(Response response) {
		activity.submitDialog.cancel();
        ProblemDetailResponse problemDetailReplyResponse = (ProblemDetailResponse) response;
        if (problemDetailReplyResponse != null) {
        	PreferenceUtils.putValue("shared_preferences_set",
                    "login_user_integral", problemDetailReplyResponse.getIntegral());
        	activity.updateList(problemDetailReplyResponse.getPosts());
            EventCenter.post(new EventCenter.Event(EventCodes.CLASS_SPACE_REPLY_COUNT_CHANGED));
            EventCenter
                    .post(new EventCenter.Event(EventCodes.CLASS_SPACE_CHANGED));
            ToastUtil.showShortToast("发送评论成功").show();
            
        } else {
        	ToastUtil.showShortToast("发送评论失败").show();
        }
	}

}
