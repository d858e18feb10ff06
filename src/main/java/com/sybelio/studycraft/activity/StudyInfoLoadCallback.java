/*
 * Handles loading the study info. Both paths cancel the loading dialog. Failure finishes the
 * screen, shows an error toast and reapplies the study info the activity already holds; success
 * clears the grade-or-subject-changed flag, stores the returned school info on the activity and
 * applies it to the views.
 */
package com.sybelio.studycraft.activity;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.SchoolInfoApiResponseData;
import com.sybelio.studycraft.view.ToastUtil;

class StudyInfoLoadCallback implements ApiCallback {
    final StudyInfoActivity activity;

    StudyInfoLoadCallback(StudyInfoActivity activity) {
        this.activity = activity;
    }

    public void onFailure(int errorCode, String errorMessage) {
        activity.loadingDialog.cancel();
        activity.finish();
        ToastUtil.showShortToast("获取学习信息失败" + errorMessage).show();
        // Runs after finish(), which only schedules teardown, so the previously held info is still
        // applied to the views.
        activity.applyStudyInfo(activity.studyInfo);
    }

    public void onSuccess(Response response) {
        activity.loadingDialog.cancel();
        activity.gradeSubjectChanged = false;
        SchoolInfoApiResponseData infoResponse = (SchoolInfoApiResponseData) response;
        SchoolInfoApiResponseData.SchoolInfo studyInfo = infoResponse.getSchoolInfo();
        activity.studyInfo = studyInfo;
        activity.applyStudyInfo(studyInfo);
    }
}
