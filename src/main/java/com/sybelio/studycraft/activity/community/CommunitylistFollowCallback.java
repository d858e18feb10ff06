/*
 * Completes a follow or unfollow request made from the community list; the cancelling flag records
 * which of the two it was. On success it stores the new follow state on the activity and refreshes
 * the title view with the server's follow count. It then dispatches a change event whose code
 * depends on whether the list is a school bar.
 */
package com.sybelio.studycraft.activity.community;

import android.app.Dialog;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.FollowStatisticsResponseData;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.ToastUtil;

class CommunitylistFollowCallback implements ApiCallback {
    private final CommunitylistActivity activity;
    private final boolean cancelling;
    private final Dialog dialog;

    CommunitylistFollowCallback(CommunitylistActivity communitylistActivity, Dialog dialog, boolean z) {
        this.activity = communitylistActivity;
        this.dialog = dialog;
        this.cancelling = z;
    }

    @Override
    public void onFailure(int i, String str) {
        // The dialog is cancelled first on both the failure and the success path.
        this.dialog.cancel();
        ToastUtil.showShortToast("关注失败 " + str).show();
    }

    @Override
    public void onSuccess(Response response) {
        this.dialog.cancel();
        if (response instanceof FollowStatisticsResponseData) {
            FollowStatisticsResponseData followStatisticsResponseData = (FollowStatisticsResponseData) response;
            // isFollowed becomes the inverse of cancelling: an unfollow leaves it false and a
            // follow leaves it true.
            this.activity.isFollowed = !this.cancelling;
            this.activity.postTitleView.updateState(!this.cancelling, followStatisticsResponseData.getFollowStatistics().getFollowCount(), this.activity.isSchool, this.activity.isSignedIn);
            if (this.activity.isSchool) {
                EventCenter.dispatch(new EventCenter.Event(EventCodes.SCHOOL_BAR_FOLLOW_CHANGED));
            } else {
                EventCenter.dispatch(new EventCenter.Event(1009));
            }
        }
        // This toast appears even when the response is not a FollowStatisticsResponseData, in
        // which case no state has changed.
        ToastUtil.showShortToast((!this.cancelling ? "添加" : "取消") + "关注成功").show();
    }
}
