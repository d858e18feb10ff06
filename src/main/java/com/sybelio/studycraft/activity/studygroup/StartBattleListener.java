/*
 * Handles the result of the match request. Success reloads the study group home with
 * REQUEST_FIRST, and failure shows a toast with the server message.
 */
package com.sybelio.studycraft.activity.studygroup;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.view.ToastUtil;

// 发起匹配（/pk/match/）结果：成功后重新加载学社状态
class StartBattleListener implements ApiCallback {
	private final StudyGroupIndexActivity activity;

	StartBattleListener(StudyGroupIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Response response) {
		// Unlike QuitTeamListener, this callback dismisses no loading dialog.
		activity.loadData(StudyGroupIndexActivity.REQUEST_FIRST);
	}

	@Override
	public void onFailure(int errorCode, String errorMessage) {
		ToastUtil.showShortToast("发起竞技失败" + errorMessage).show();
	}
}
