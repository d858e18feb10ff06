/*
 * Handles the reply to the disband request from LearnManagerActivity. Success shows a toast,
 * dispatches STUDY_GROUP_LEFT, deletes every cached team and message row, and finishes the
 * activity. Failure shows the error text after the failure message and leaves the screen open.
 */
package com.sybelio.studycraft.activity.learningcommunity;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.database.LearnMessageDataHelper;
import com.sybelio.studycraft.database.LearnTeamDataHelper;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.ToastUtil;

class LearnManagerDisbandCallback implements ApiCallback {
    final LearnManagerActivity activity;

    LearnManagerDisbandCallback(LearnManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Response responseMessage) {
        // The loading dialog is closed on both outcomes before anything else runs.
        activity.loadingDialog.cancel();
        ToastUtil.showShortToast("解散社团成功").show();
        EventCenter.dispatch(new EventCenter.Event(EventCodes.STUDY_GROUP_LEFT));
        LearnTeamDataHelper.getInstance(1).deleteAll();
        LearnMessageDataHelper.getInstance(1).deleteAll();
        activity.finish();
    }

    @Override
    public void onFailure(int code, String error) {
        activity.loadingDialog.cancel();
        ToastUtil.showShortToast("解散社团失败" + error).show();
    }
}
