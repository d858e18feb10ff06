package com.sybelio.studycraft.activity.community;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.ToastUtil;

/**
 * API callback for a post action; reports the result and flips the toggle state.
 *
 */
class CommunitylistDetailFavoriteCallback implements ApiCallback {
    final CommunitylistDetailActivity activity;
    final String actionName;

    CommunitylistDetailFavoriteCallback(CommunitylistDetailActivity activity, String actionName) {
        this.activity = activity;
        this.actionName = actionName;
    }

    /**
     * Both results cancel loadingDialog first, and actionName prefixes the toast. On failure the
     * favorite state stays unchanged.
     */
    @Override
    public void onFailure(int errorCode, String errorMessage) {
        activity.loadingDialog.cancel();
        ToastUtil.showShortToast(actionName + "失败 " + errorMessage).show();
    }

    @Override
    public void onSuccess(Response response) {
        activity.loadingDialog.cancel();
        ToastUtil.showShortToast(actionName + "成功").show();
        // The top flag flips from its own current state, not from the response. Event 1025 is then
        // dispatched for other listeners.
        activity.topic.setTop(!activity.topic.getTop());
        EventCenter.dispatch(new EventCenter.Event(EventCodes.COMMUNITY_TOPICS_CHANGED));
    }
}
