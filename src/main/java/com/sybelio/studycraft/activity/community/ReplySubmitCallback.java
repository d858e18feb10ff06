/*
 * Handles the result of submitting a reply from CommunitylistItemReplyActivity. On success, a
 * non-null ProblemDetailResponse stores the integral, appends its posts and dispatches the new
 * reply count. It also posts COMMUNITY_COMMENT_SENT, then shows a toast and the SUCCESS state. On
 * failure, a toast shows the message and loadingDialog is dismissed.
 */
package com.sybelio.studycraft.activity.community;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.ProblemDetailResponse;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.PreferenceUtils;

class ReplySubmitCallback implements ApiCallback {
    final CommunitylistItemReplyActivity activity;

    ReplySubmitCallback(CommunitylistItemReplyActivity communitylistitemreplyactivity) {
        activity = communitylistitemreplyactivity;
    }

    @Override
    public void onFailure(int i, String s)
    {
        // The toast is a fixed prefix with the failure message appended directly, with no
        // separator.
        ToastUtil.showShortToast((new StringBuilder()).append("\u53D1\u9001\u8BC4\u8BBA\u5931\u8D25").append(s).toString())
                .show();
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onSuccess(Response response)
    {
        // The dialog is cancelled before the null check, so it closes on both branches.
        activity.loadingDialog.cancel();
        ProblemDetailResponse problemdetailresponse = (ProblemDetailResponse)response;
        if (problemdetailresponse != null)
        {
            PreferenceUtils.putValue("shared_preferences_set", "login_user_integral", problemdetailresponse.getIntegral());
            activity.addReplies(problemdetailresponse.getPosts());
            // The payload is the response's itemCount, boxed as an Integer.
            EventCenter.dispatch(new EventCenter.Event(EventCodes.COMMUNITY_REPLY_COUNT_CHANGED, Integer.valueOf(problemdetailresponse.getItemCount())));
            EventCenter.post(new EventCenter.Event(EventCodes.COMMUNITY_COMMENT_SENT));
            ToastUtil.showShortToast("\u53D1\u9001\u8BC4\u8BBA\u6210\u529F").show();
            // SUCCESS replaces an empty-list error view that ReplyDataCallback may have set, so
            // the first reply becomes visible.
            activity.errorView.setState(CustomErrorInfoView.ViewState.SUCCESS);
        } else
        {
            ToastUtil.showShortToast("\u53D1\u9001\u8BC4\u8BBA\u5931\u8D25").show();
        }
    }
}
