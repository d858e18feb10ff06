/*
 * Handles the response to the phone registration request sent from RegisterPhoneActivity. Both
 * outcomes log a register_save_type analytics event and close the submit dialog only if it is
 * showing. A failure shows a message. A success re-parses the returned user data, saves the
 * account locally, sets the push alias and leaves the move to class setup to an OpenClassInfoTask
 * run by AdController.
 */
package com.sybelio.studycraft.activity.register;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.MyApplication;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.UserInfoResponseData;
import com.sybelio.studycraft.database.UserInfoDao;
import com.sybelio.studycraft.event.AdController;
import com.sybelio.studycraft.event.PushManager;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

class RegisterPhoneCallback implements ApiCallback {
    final RegisterPhoneActivity activity;

    RegisterPhoneCallback(RegisterPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String message) {
        MobclickAgent.onEvent(activity, "register_save_type", "失败");
        if (activity.submitDialog.isShowing()) {
            activity.submitDialog.dismiss();
        }
        // A non-empty server message always wins. Only when it is empty is the code mapped to a
        // string resource, and any code other than 1003, 1001 or 2002 leaves msg null, so no toast
        // appears.
        if (!StringUtils.isEmpty(message)) {
            ToastUtil.showShortToast("" + message).show();
        } else {
            String msg = null;
            if (1003 == code) {
                msg = activity.getString(R.string.error_no_network);
            } else if (1001 == code) {
                msg = activity.getString(R.string.error_network_connect);
            } else if (2002 == code) {
                msg = activity.getString(R.string.error_data_parse);
            }
            if (!StringUtils.isEmpty(msg)) {
                ToastUtil.showShortToast("" + msg).show();
            }
        }
    }

    @Override
    public void onSuccess(Response response) {
        MobclickAgent.onEvent(activity, "register_save_type", "成功");
        if (activity.submitDialog.isShowing()) {
            activity.submitDialog.dismiss();
        }
        // A response of any other type gets no toast and no navigation, only the analytics event
        // and the dialog dismissal above.
        if (response instanceof UserInfoResponseData) {
            UserInfoResponseData data = (UserInfoResponseData) response;
            // The previous user data is cleared before parsing, so it is already gone even when
            // the parse below fails and registration is reported as failed.
            MyApplication.getInstance().clearUserData();
            UserInfoResponseData success = UserInfoResponseData.parseRawData(data.getData());
            if (success == null || success.getUserInfo() == null) {
                ToastUtil.showShortToast("注册失败").show();
            } else {
                ToastUtil.showShortToast("注册成功").show();
                // The raw data is stored under the new user id. The login info pairs that id with
                // the phone and password the activity held when the request was sent.
                UserInfoDao.getInstance(1)
                           .saveUserInfo(success.getUserInfo()
                                                .getUserId(), success.getData());
                MyApplication.getInstance().saveLoginInfo(activity.phone, activity.password, success.getUserInfo()
                                                                                                   .getUserId(), success.getUserInfo()
                                                                                                                        .getGender(), success.getUserInfo()
                                                                                                                                            .getIntegral());
                PushManager.getInstance()
                           .setAlias(success.getUserInfo()
                                            .getUserId());
                // Navigation does not happen here. OpenClassInfoTask keeps this callback so it can
                // reach the activity when AdController runs it.
                AdController.runAfterLogin(new OpenClassInfoTask(this));
            }
        }
    }
}
