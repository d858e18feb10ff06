/*
 * Applies a follow-state result to OtherUserInfoActivity. A non-null result is cast to
 * FocusStateResponse, and its focus state is written to the cached userInfo, if loaded, and to the
 * header view.
 */
package com.sybelio.studycraft.activity;

import com.sybelio.studycraft.api.FocusStateResponse;
import com.sybelio.studycraft.event.SubmitHelper;

class OtherUserDataCallback implements SubmitHelper.ResultCallback {
    final OtherUserInfoActivity otherUserActivity;

    OtherUserDataCallback(OtherUserInfoActivity otherUserActivity) {
        this.otherUserActivity = otherUserActivity;
    }

    @Override
    public void onResult(Object obj) {
        // A null result leaves both userInfo and the header untouched.
        if (obj != null) {
            FocusStateResponse res = (FocusStateResponse) obj;

            if (otherUserActivity.userInfo != null) {
                otherUserActivity.userInfo.setFollowing(res.getFocusState());
            }

            otherUserActivity.userHeaderView.updateFollowState(res.getFocusState(), true);
        }
    }

}
