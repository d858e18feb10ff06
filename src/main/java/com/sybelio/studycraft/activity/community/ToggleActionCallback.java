/*
 * Shared result handler for a topic action in CommunitylistDetailActivity, named by actionName in
 * its toasts. Either outcome cancels the loading dialog. A success also updates the topic's best
 * flag and dispatches a topics-changed event.
 */
package com.sybelio.studycraft.activity.community;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCenter.Event;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.ToastUtil;

class ToggleActionCallback implements ApiCallback {
    final CommunitylistDetailActivity activity;
    /**
     * Prefix for both toasts; the failure toast adds a space and the server message after it.
     */
    final String actionName;

    ToggleActionCallback(CommunitylistDetailActivity activity, String actionName) {
        this.activity = activity;
        this.actionName = actionName;
    }

    @Override
    public void onFailure(int requestCode, String message) {
        activity.loadingDialog.cancel();
        ToastUtil.showShortToast(actionName + "失败 " + message).show();
    }

    @Override
    public void onSuccess(Response resp) {
        activity.loadingDialog.cancel();
        ToastUtil.showShortToast(actionName + "成功").show();
        // The best flag flips only after the server succeeds, so a failed request leaves it
        // unchanged.
        activity.topic.setBest(!activity.topic.getBest());
        EventCenter.dispatch(new Event(EventCodes.COMMUNITY_TOPICS_CHANGED));
    }
}
