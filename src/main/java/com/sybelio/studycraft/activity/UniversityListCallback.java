/*
 * Handles the college list request for the study-info screen. Both paths cancel the loading
 * dialog; failure shows a toast, while success stores the college items and their names on the
 * activity and opens the school selection dialog with them.
 */
package com.sybelio.studycraft.activity;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.CollegeListResponse;
import com.sybelio.studycraft.view.ToastUtil;

class UniversityListCallback implements ApiCallback {
    final StudyInfoActivity activity;

    UniversityListCallback(StudyInfoActivity activity) {
        this.activity = activity;
    }

    public void onFailure(int errorCode, String errorMessage) {
        activity.loadingDialog.cancel();
        ToastUtil.showShortToast("未获取到大学列表" + errorMessage).show();
    }

    public void onSuccess(Response response) {
        CollegeListResponse collegeListResponse = (CollegeListResponse) response;

        activity.loadingDialog.cancel();
        // Items and names are kept side by side so a choice in the dialog maps back to a
        // schoolList entry.
        activity.schoolList = collegeListResponse.getColleges();
        activity.schoolNames = collegeListResponse.getCollegeNames();
        activity.showSchoolDialog(activity.schoolList, activity.schoolNames);
    }
}
