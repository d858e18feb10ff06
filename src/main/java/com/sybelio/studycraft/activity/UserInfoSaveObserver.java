/*
 * Observes the profile save request from UserInfoActivity and applies its JSON reply. The progress
 * dialog is cancelled first on both error and completion. A successful reply with user info
 * updates the activity's userInfo, stores the integral in preferences, logs the raw data,
 * dispatches USER_PROFILE_SAVED, caches the data in UserInfoDao and sets resultChanged. Other
 * replies show a failure toast, but a null completion result shows nothing.
 */
package com.sybelio.studycraft.activity;

import android.app.Dialog;

import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.error.ErrorInfo;
import com.sybelio.studycraft.api.UserInfoResponseData;
import com.sybelio.studycraft.database.UserInfoDao;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.PreferenceUtils;

import org.json.JSONObject;

    class UserInfoSaveObserver implements GetResourcesObserver {
    final UserInfoActivity activity;
    final Dialog dialog;

    UserInfoSaveObserver(UserInfoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
        @Override
        public void onResourcesError(String resourceName, ErrorInfo error) {
            dialog.cancel();
            ToastUtil.showShortToast("保存失败" + error).show();
        }

        @Override
        public void onResourcesCompleted(String resourceName, CompletedResource data) {
            dialog.cancel();
            if (data != null) {
                try {
                    JSONObject result = new JSONObject(data.getData());
                    // getBoolean throws if success is missing or not a boolean, and the catch
                    // below turns that into the plain failure toast.
                    boolean success = result.getBoolean("success");
                    if (success) {
                        UserInfoResponseData response = UserInfoResponseData.parseRawData(result
                                .optString("data"));
                        // Both the parsed response and its user info must be non-null, because the
                        // steps below read the user's integral and id.
                        if (response != null && response.getUserInfo() != null) {
                            activity.userInfo = response.getUserInfo();
                            if (activity.userInfo != null) {
                                // Keeps login_user_integral in shared_preferences_set in step with
                                // the profile that was just saved.
                                PreferenceUtils.put(
                                        "shared_preferences_set", "login_user_integral", activity.userInfo
                                                .getIntegral());
                            }
                            activity.log.info(response.getData());
                            EventCenter.dispatch(new EventCenter.Event(EventCodes.USER_PROFILE_SAVED));
                            UserInfoDao.getInstance(1).saveUserInfo(
                                    activity.userInfo.getUserId(),
                                    response.getData());
                            // resultChanged makes UserInfoHeaderListener's back action finish with
                            // result 1 instead of -1.
                            activity.resultChanged = true;
                            activity.avatarPath = "";
                            ToastUtil.showShortToast("保存成功").show();
                            return;
                        }
                        ToastUtil.showShortToast("保存失败").show();
                        return;
                    }
                    // The server refused the save. Its message is appended to the toast, or an
                    // empty string if there is none.
                    ToastUtil.showShortToast("保存失败:" + result.optString("message")).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast("保存失败").show();
                }
            }
        }

        /**
         * Progress is not shown.
         */
        @Override
        public void onProgress(int progress, String msg) {
        }
    }
