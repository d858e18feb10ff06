package com.sybelio.studycraft.activity.classes;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.ToastUtil;

class ClassSpaceDetailDeleteCallback implements ApiCallback {
	final ClassSpaceDetailActivity activity;
	
	ClassSpaceDetailDeleteCallback(ClassSpaceDetailActivity act) {
		this.activity = act;
	}

	@Override
	public void onFailure(int status, String msg) {
		ToastUtil.showShortToast("删除帖子失败" + msg).show();
        activity.loadingDialog.dismiss();
	}

	@Override
	public void onSuccess(Response response) {
        activity.loadingDialog.dismiss();
        ToastUtil.showShortToast("删除帖子成功").show();
        EventCenter.dispatch(new EventCenter.Event(EventCodes.COMMUNITY_TOPICS_CHANGED));
        activity.finish();

	}

}
