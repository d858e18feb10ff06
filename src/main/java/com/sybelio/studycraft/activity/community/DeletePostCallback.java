/*
 * Reports the result of a delete-post request to CommunitylistDetailActivity. A failure shows a
 * toast with the server message and dismisses the loading dialog. A success dismisses the dialog,
 * shows a toast, dispatches a topics-changed event and then finishes the activity.
 */
package com.sybelio.studycraft.activity.community;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCenter.Event;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.ToastUtil;

class DeletePostCallback implements ApiCallback {
	final CommunitylistDetailActivity activity;

	DeletePostCallback(CommunitylistDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int requestCode, String message) {
		ToastUtil.showShortToast("删除帖子失败" + message).show();
		activity.loadingDialog.dismiss();
	}

	@Override
	public void onSuccess(Response resp) {
		activity.loadingDialog.dismiss();
		ToastUtil.showShortToast("删除帖子成功").show();
		// Dispatched before finish(), while the detail activity is still running.
		EventCenter.dispatch(new Event(EventCodes.COMMUNITY_TOPICS_CHANGED));
		activity.finish();
	}
}
