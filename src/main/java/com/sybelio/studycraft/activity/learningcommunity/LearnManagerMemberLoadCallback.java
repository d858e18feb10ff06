/*
 * Handles the member-list request of LearnManagerMemberActivity. Success caches the returned team
 * data under the activity's teamId, marks the error view SUCCESS and refreshes the members.
 * Failure finishes the activity, shows the error, marks the view ERROR and still refreshes.
 */
package com.sybelio.studycraft.activity.learningcommunity;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.TeamResponse;
import com.sybelio.studycraft.database.LearnTeamDataHelper;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.ToastUtil;

class LearnManagerMemberLoadCallback implements ApiCallback {
    final LearnManagerMemberActivity activity;

    LearnManagerMemberLoadCallback(LearnManagerMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Response responseMessage) {
        activity.loadingDialog.cancel();
        TeamResponse resp = (TeamResponse) responseMessage;
        LearnTeamDataHelper.getInstance(1).insertTeam(activity.teamId, resp.getData());
        activity.errorView.setState(CustomErrorInfoView.ViewState.SUCCESS);
        activity.refreshMembers();
    }

    @Override
    public void onFailure(int code, String error) {
        activity.loadingDialog.cancel();
        activity.finish();
        ToastUtil.showShortToast("获取成员信息失败" + error).show();
        // These updates still run after finish, because finish does not end this method.
        activity.errorView.setState(CustomErrorInfoView.ViewState.ERROR);
        activity.refreshMembers();
    }
}
