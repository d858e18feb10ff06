/*
 * Handles the result of submitting a comment from CommunitylistDetailActivity. Both callbacks do
 * nothing once the activity is finishing, and otherwise they cancel the activity's loadingDialog
 * first. On completion, the raw data is parsed as JSON with a success flag and a nested data
 * string. That string becomes a ProblemDetailResponse: its posts are appended to the activity, its
 * integral is stored in preferences, and its counts are sent out through EventCenter. Each failure
 * path that is reached ends in a short toast.
 */
package com.sybelio.studycraft.activity.community;

import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.error.ErrorInfo;
import com.sybelio.studycraft.api.ProblemDetailResponse;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.PreferenceUtils;

import org.json.JSONObject;

class CommentSubmitObserver implements GetResourcesObserver {
    final CommunitylistDetailActivity activity;

    CommentSubmitObserver(CommunitylistDetailActivity communitylistdetailactivity) {
        activity = communitylistdetailactivity;
    }

    /**
     * Progress updates are ignored. Only the error and completion callbacks change the screen.
     */
    @Override
    public void onProgress(int i, String s)
    {
    }

    @Override
    public void onResourcesError(String s, ErrorInfo errorinfo)
    {
        // The finishing check keeps the dialog and toast from acting on an activity that is
        // already closing.
        if (!activity.isFinishing())
        {
            activity.loadingDialog.cancel();
            // The toast text is a fixed prefix with the ErrorInfo message appended.
            ToastUtil.showShortToast((new StringBuilder()).append("\u53D1\u5E03\u5931\u8D25:").append(errorinfo.getErrorMessage()).toString())
                    .show();
        }
    }

    @Override
    public void onResourcesCompleted(String s, CompletedResource completedresource)
    {
        if (!activity.isFinishing())
        {
            activity.loadingDialog.cancel();
            // A null resource leaves the screen unchanged apart from the cancelled dialog, and no
            // toast is shown.
            if (completedresource != null)
            {
                try
                {
                    JSONObject jsonobject = new JSONObject(completedresource.getData());
                    // getBoolean throws if the success key is missing or not a boolean, which
                    // falls into the catch below and shows the generic failure toast.
                    if (jsonobject.getBoolean("success"))
                    {
                        ProblemDetailResponse problemdetailresponse = ProblemDetailResponse.parseRawData(jsonobject.optString("data"));
                        // When parseRawData returns null, the else branch shows the failure toast
                        // without touching the list.
                        if (problemdetailresponse != null)
                        {
                            activity.addReplies(problemdetailresponse.getPosts());
                            // The integral is stored before USER_INTEGRAL_CHANGED is dispatched,
                            // so a listener that reads the preference on that event sees the new
                            // value.
                            PreferenceUtils.putValue("shared_preferences_set", "login_user_integral", problemdetailresponse.getIntegral());
                            EventCenter.dispatch(new EventCenter.Event(EventCodes.USER_INTEGRAL_CHANGED));
                            // DetailExtras carries itemCount and avgScore as the payload of
                            // COMMUNITY_TOPICS_CHANGED.
                            CommunitylistDetailActivity.DetailExtras scoreInfo = new CommunitylistDetailActivity.DetailExtras();
                            scoreInfo.itemCount = problemdetailresponse.getItemCount();
                            scoreInfo.avgScore = problemdetailresponse.getAvgScore();
                            EventCenter.dispatch(new EventCenter.Event(EventCodes.COMMUNITY_TOPICS_CHANGED, scoreInfo));
                            EventCenter.post(new EventCenter.Event(EventCodes.COMMUNITY_COMMENT_SENT));
                            ToastUtil.showShortToast("\u53D1\u9001\u8BC4\u8BBA\u6210\u529F").show();
                            // The input is cleared only on this success branch, so text from a
                            // failed send stays in the box.
                            activity.publishView.clearInput();
                        } else
                        {
                            ToastUtil.showShortToast("\u53D1\u9001\u8BC4\u8BBA\u5931\u8D25").show();
                        }
                    } else
                    {
                        ToastUtil.showShortToast((new StringBuilder()).append("\u53D1\u9001\u8BC4\u8BBA\u5931\u8D25:").append(jsonobject.optString("message")).toString())
                                .show();
                    }
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                    ToastUtil.showShortToast("\u53D1\u9001\u8BC4\u8BBA\u5931\u8D25").show();
                }
            }
        }
    }
}
