/*
 * Handles the server reply to a quit-team request. Both outcomes dismiss the activity's
 * loadingDialog and show a toast. Only success dispatches the STUDY_GROUP_LEFT event.
 */
package com.sybelio.studycraft.activity.studygroup;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.ToastUtil;

// 退出学社（/team/quit/）结果：成功后发出1013（无学社），首页随之重新加载
class QuitTeamListener implements ApiCallback {
	private final StudyGroupIndexActivity activity;

	QuitTeamListener(StudyGroupIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Response response) {
		activity.loadingDialog.dismiss();
		ToastUtil.showShortToast("已退出学社").show();
		// The page is not reloaded here; this event is the only signal sent on success.
		EventCenter.dispatch(new EventCenter.Event(EventCodes.STUDY_GROUP_LEFT));
	}

	@Override
	public void onFailure(int errorCode, String errorMessage) {
		activity.loadingDialog.dismiss();
		// The server message is appended right after the fixed text, for example 退出学社失败 followed
		// by the message.
		ToastUtil.showShortToast("退出学社失败" + errorMessage).show();
	}
}
