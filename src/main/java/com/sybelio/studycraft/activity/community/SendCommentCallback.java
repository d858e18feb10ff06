/*
 * Handles the result of a send-comment request for CommunitylistDetailActivity. A failure shows a
 * toast with the message and dismisses the loading dialog. A success cancels the dialog and, given
 * a non-null ProblemDetailResponse, appends the returned posts to the thread and stores the user's
 * new integral in preferences. It then announces the integral change, dispatches a topics-changed
 * event carrying the item count and average score, and posts a comment-sent event. A null response
 * shows a failure toast instead.
 */
package com.sybelio.studycraft.activity.community;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.ProblemDetailResponse;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCenter.Event;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.PreferenceUtils;

class SendCommentCallback implements ApiCallback {
    final CommunitylistDetailActivity activity;

    SendCommentCallback(CommunitylistDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int requestCode, String message) {
        ToastUtil.showShortToast("发送评论失败" + message).show();
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onSuccess(Response resp) {
        activity.loadingDialog.cancel();
        ProblemDetailResponse postData = (ProblemDetailResponse) resp;
        if (postData != null) {
            activity.addReplies(postData.getPosts());
            PreferenceUtils.setValue("shared_preferences_set",
                    "login_user_integral", postData.getIntegral());
            EventCenter.dispatch(new Event(EventCodes.USER_INTEGRAL_CHANGED));
            CommunitylistDetailActivity.DetailExtras extras = new CommunitylistDetailActivity.DetailExtras();
            extras.itemCount = postData.getItemCount();
            extras.avgScore = postData.getAvgScore();
            EventCenter.dispatch(new Event(EventCodes.COMMUNITY_TOPICS_CHANGED, extras));
            // Sent with post rather than dispatch, unlike the two events above.
            EventCenter.post(new Event(EventCodes.COMMUNITY_COMMENT_SENT));
            ToastUtil.showShortToast("发送评论成功").show();
        } else {
            ToastUtil.showShortToast("发送评论失败").show();
        }
    }
}
