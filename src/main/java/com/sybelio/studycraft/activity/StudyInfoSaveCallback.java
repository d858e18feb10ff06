/*
 * Handles saving study info. Failure cancels the loading dialog and shows an error toast. Success
 * stores the returned data for the current user, saves the activity's textbook count, sets the
 * study-info-set flag and clears the stored subject book id, then either opens the main screen or,
 * on a first setting, finishes and posts a first-saved event; a study-info-saved event is
 * dispatched in both cases.
 */
package com.sybelio.studycraft.activity;

import android.content.Intent;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.ApiResult;
import com.sybelio.studycraft.database.UserInfoDao;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.PreferenceUtils;

class StudyInfoSaveCallback implements ApiCallback {
    final StudyInfoActivity activity;

    StudyInfoSaveCallback(StudyInfoActivity activity) {
        this.activity = activity;
    }

    public void onFailure(int errorCode, String errorMessage) {
        activity.loadingDialog.cancel();
        ToastUtil.showShortToast("保存学习信息失败" + errorMessage).show();
    }

    public void onSuccess(Response response) {
        activity.loadingDialog.cancel();
        ToastUtil.showShortToast("保存学习信息成功").show();
        //保存用户数据信息
        ApiResult userResponse = (ApiResult) response;
        UserInfoDao userInfoDao = UserInfoDao.getInstance(1);
        userInfoDao.saveUserInfo(activity.userId, userResponse.getData());
        PreferenceUtils.putInt("shared_preferences_set", "study_grade_textbook_num", activity.textbookNum);
        //保存是否设置班级信息
        PreferenceUtils.putBoolean("shared_preferences_set", "study_info_is_seting", true);
        // Resets the stored subject book id to an empty string, so a selection saved earlier is
        // not carried over.
        PreferenceUtils.putString("shared_preferences_set", "subject_book_id", "");
        if (!activity.isFirstSetting) {
        	 Intent intent = new Intent(activity, MainActivity.class);
             activity.startActivity(intent);
             activity.finish();
        } else {
        	activity.finish();
        	// The first-save event is sent with post, while the general saved event below uses
        	// dispatch.
        	EventCenter.post(new EventCenter.Event(EventCodes.STUDY_INFO_FIRST_SAVED));
        }
        
        EventCenter.dispatch(new EventCenter.Event(EventCodes.STUDY_INFO_SAVED));
    }
}
