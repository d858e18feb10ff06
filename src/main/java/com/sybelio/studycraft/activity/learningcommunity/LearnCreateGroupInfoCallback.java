/*
 * Handles the team-info request made by LearnCreateActivity. On success it stores the parsed team
 * on the activity, caches the raw data under the activity's teamId and then fills the form. On
 * failure it finishes the screen and shows the error text.
 */
package com.sybelio.studycraft.activity.learningcommunity;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.TeamResponse;
import com.sybelio.studycraft.database.LearnTeamDataHelper;
import com.sybelio.studycraft.view.ToastUtil;

class LearnCreateGroupInfoCallback implements ApiCallback {
    final LearnCreateActivity activity;

    LearnCreateGroupInfoCallback(LearnCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Response responseMessage) {
        activity.loadingDialog.cancel();
        TeamResponse resp = (TeamResponse) responseMessage;
        activity.team = resp.getTeam();
        LearnTeamDataHelper.getInstance(1).insertTeam(activity.teamId, resp.getData());
        ToastUtil.showShortToast("获取社团信息成功").show();
        // Runs last so fillTeamFields sees the team assigned a few lines above.
        activity.fillTeamFields();
    }

    @Override
    public void onFailure(int code, String error) {
        activity.loadingDialog.cancel();
        activity.finish();
        ToastUtil.showShortToast("获取社团信息失败" + error).show();
    }
}
