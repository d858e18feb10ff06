/*
 * Handles the result of saving class info. Both paths first cancel the activity's progress dialog,
 * then show a toast and log an analytics event with the outcome. On success it stores the returned
 * user data for the current user, records the textbook count and the class-info-set flag in shared
 * preferences, leaves the screen and dispatches a study-info-saved event.
 */
package com.sybelio.studycraft.activity;

import android.content.Intent;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.UserInfoResponseData;
import com.sybelio.studycraft.database.UserInfoDao;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.PreferenceUtils;

class SetingClassSaveCallback implements ApiCallback {
    final SetingClassInfoActivity activity;

    SetingClassSaveCallback(SetingClassInfoActivity activity) {
        this.activity = activity;
    }

    public void onFailure(int errorCode, String errorMessage) {
        activity.progressDialog.cancel();
        ToastUtil.showShortToast("设置班级失败" + errorMessage).show();
        com.umeng.analytics.MobclickAgent.onEvent(activity, "studyinfo_save_type", "保存失败");
    }

    public void onSuccess(Response response) {
        activity.progressDialog.cancel();
        ToastUtil.showShortToast("设置班级信息成功").show();
        com.umeng.analytics.MobclickAgent.onEvent(activity, "studyinfo_save_type", "保存成功");
        //保存用户数据信息
        UserInfoResponseData userResponse = (UserInfoResponseData) response;
        UserInfoDao userInfoDao = UserInfoDao.getInstance(1);
        userInfoDao.saveUserInfo(activity.userId, userResponse.getData());
        activity.log.info(userResponse.getData());
        UserInfoResponseData.UserInfo userInfo = userResponse.getUserInfo();
        // Any link of this chain may be null; in that case the stored textbook count keeps its
        // previous value instead of being reset to zero.
        if (userInfo != null && userInfo.getLearnInfo() != null && userInfo.getLearnInfo().getTextbooks() != null) {
            PreferenceUtils.putInt("shared_preferences_set", "study_grade_textbook_num", userInfo.getLearnInfo().getTextbooks().size());
        }
        //保存是否设置班级信息
        PreferenceUtils.putBoolean("shared_preferences_set", "study_info_is_seting", true);
       
        // On a later edit the main screen is started before this one finishes; on the first
        // setting the screen only finishes, returning to the screen below it.
        if (!activity.isFirstSetting) {
        	 Intent intent = new Intent(activity, MainActivity.class);
             activity.startActivity(intent);
             activity.finish();
        } else {
        	activity.finish();
        }
        // Dispatched on both branches, after the navigation step has been started.
        EventCenter.dispatch(new EventCenter.Event(EventCodes.STUDY_INFO_SAVED));
    }
}
