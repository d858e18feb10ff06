/*
 * Handles the reply to removing one member through LearnManagerMemberActivity's adapter. On
 * success it caches the returned team data, removes the member at the stored position, clears the
 * selection, redraws and dispatches STUDY_GROUP_MEMBER_REMOVED. On failure it only closes the
 * loading dialog and shows a toast.
 */
package com.sybelio.studycraft.activity.learningcommunity;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.TeamResponse;
import com.sybelio.studycraft.database.LearnTeamDataHelper;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.ToastUtil;

class LearnManagerMemberRemoveCallback implements ApiCallback {
    final LearnManagerMemberActivity.MemberAdapter adapter;
    final int position;

    LearnManagerMemberRemoveCallback(LearnManagerMemberActivity.MemberAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onSuccess(Response responseMessage) {
        adapter.activity.loadingDialog.cancel();
        TeamResponse resp = (TeamResponse) responseMessage;
        ToastUtil.showShortToast("剔除成功").show();
        LearnTeamDataHelper.getInstance(1).insertTeam(adapter.activity.teamId, resp.getData());
        adapter.activity.members.remove(position);
        // Reset because indexes shift after removal: deleting position 2 of 5 moves the old row 3
        // to index 2, so a kept selection would point at another member.
        adapter.selectedPosition = -1;
        adapter.notifyDataSetChanged();
        EventCenter.dispatch(new EventCenter.Event(EventCodes.STUDY_GROUP_MEMBER_REMOVED));
    }

    @Override
    public void onFailure(int code, String error) {
        adapter.activity.loadingDialog.cancel();
        ToastUtil.showShortToast("提交失败" + error).show();
    }
}
