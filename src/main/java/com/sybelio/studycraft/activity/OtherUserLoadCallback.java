/*
 * Fills OtherUserInfoActivity from a user profile request. On success it copies basic info, follow
 * stats and one-on-one data into the header view and activity fields, then shows content in the
 * SUCCESS state. On failure it toasts the message and shows the error state only when there is
 * nothing to display.
 */
package com.sybelio.studycraft.activity;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.UserProfileDetail;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.ToastUtil;

class OtherUserLoadCallback implements ApiCallback {

    final OtherUserInfoActivity otherUserActivity;

    OtherUserLoadCallback(OtherUserInfoActivity otherUserActivity) {
        this.otherUserActivity = otherUserActivity;
    }


    @Override
    public void onFailure(int errorCode, String errorMessage) {
        ToastUtil.showShortToast("获取用户信息失败" + errorMessage).show();
        // Items already shown stay visible after a failed reload; the error state replaces content
        // only when the list is null or empty.
        if (otherUserActivity.userStateAdapter.getItems() == null
                || otherUserActivity.userStateAdapter.getItems().size() == 0) {
            otherUserActivity.errorView.setViewState(CustomErrorInfoView.ViewState.ERROR);
            otherUserActivity.setContentVisible(false);
        }
    }


    @Override
    public void onSuccess(Response response) {
        UserProfileDetail profile = (UserProfileDetail) response;
        // A null profile skips all field updates but still reaches the SUCCESS state below.
        if (profile != null) {
            otherUserActivity.userHeaderView.setUserData(profile.getBasicInfo(), profile.getFollowStats(), profile
                    .getOneOnOne());
            otherUserActivity.challengeInfo = profile.getOneOnOne();
            otherUserActivity.userInfo = profile.getFollowStats();
            otherUserActivity.userName = profile.getBasicInfo().getNickName();
            otherUserActivity.headerView.setTitle(otherUserActivity.userName);

            // Both sections are optional; a missing section leaves the earlier field values as
            // they were.
            if (profile.getSelfStudy() != null) {
                otherUserActivity.selfStates = profile.getSelfStudy().getMessages();
            }
            if (profile.getOneOnOne() != null) {
                otherUserActivity.userStateAdapter.setItems(profile.getOneOnOne().getMessages());
                otherUserActivity.pkStates = profile.getOneOnOne().getMessages();
            }

        }
        otherUserActivity.errorView.setViewState(CustomErrorInfoView.ViewState.SUCCESS);
        otherUserActivity.setContentVisible(true);
    }
}
