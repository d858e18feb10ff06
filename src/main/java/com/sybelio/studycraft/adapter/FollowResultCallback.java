/*
 * Receives the result of a follow submit from CollectFansAdapter.onClick. On a FocusStateResponse
 * it writes the new focus state into the profile object the row is bound to and refreshes the
 * list; any other result is ignored.
 */
package com.sybelio.studycraft.adapter;

import com.sybelio.studycraft.api.FocusStateResponse;
import com.sybelio.studycraft.api.UserProfile;
import com.sybelio.studycraft.event.SubmitHelper;

class FollowResultCallback implements SubmitHelper.ResultCallback {
    final CollectFansAdapter adapter;
    final UserProfile fan;

    FollowResultCallback(CollectFansAdapter collectFansAdapter, UserProfile userProfile) {
        this.adapter = collectFansAdapter;
        this.fan = userProfile;
    }

    @Override
    public void onResult(Object result) {
        if (result instanceof FocusStateResponse) {
            this.fan.setFocusState(((FocusStateResponse) result).getFocusState());
            this.adapter.notifyDataSetChanged();
        }
    }
}
