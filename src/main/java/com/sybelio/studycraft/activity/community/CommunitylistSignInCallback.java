/*
 * Completes a sign-in request from the community list and cancels its progress dialog on both
 * outcomes.
 */
package com.sybelio.studycraft.activity.community;

import android.app.Dialog;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.view.ToastUtil;

class CommunitylistSignInCallback implements ApiCallback {
    private final CommunitylistActivity activity;
    private final Dialog dialog;

    CommunitylistSignInCallback(CommunitylistActivity communitylistActivity, Dialog dialog) {
        this.activity = communitylistActivity;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(int i, String str) {
        this.dialog.cancel();
        ToastUtil.showShortToast("签到失败 " + str).show();
    }

    @Override
    public void onSuccess(Response response) {
        this.dialog.cancel();
        // isSignedIn is set before updateState so the title view sees the new value. An empty
        // string is passed as the follow count on this path.
        this.activity.isSignedIn = true;
        this.activity.postTitleView.updateState(this.activity.isFollowed, "", this.activity.isSchool, this.activity.isSignedIn);
        ToastUtil.showShortToast("签到成功").show();
    }
}
