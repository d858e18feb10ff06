/*
 * Handles the server reply to a bean submission from LearnConsolidateActivity. Either outcome
 * first closes the activity's loading dialog. On success, the JSON in the result data updates both
 * labels, stores the integral in preferences and dispatches STUDY_GROUP_BEANS_CONTRIBUTED. On
 * failure or unparsable data, only an error toast appears.
 */
package com.sybelio.studycraft.activity.learningcommunity;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.ApiResult;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

class LearnConsolidateScoreCallback implements ApiCallback {
    final LearnConsolidateActivity activity;

    LearnConsolidateScoreCallback(LearnConsolidateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Response message) {
        activity.loadingDialog.cancel();
        ApiResult res = (ApiResult) message;
        try {
            JSONObject json = new JSONObject(res.getData());
            String hpValue = json.optString("hp");
            // optInt gives 0 when the key is missing or not numeric, so a reply without integral
            // shows and stores 0.
            int integral = json.optInt("integral");
            activity.consolidateView.setText("学社生命值:" + hpValue);
            activity.myBeanView.setText("我的学豆:" + integral);
            PreferenceUtils.putInt("shared_preferences_set", "login_user_integral", integral);
            EventCenter.dispatch(new EventCenter.Event(EventCodes.STUDY_GROUP_BEANS_CONTRIBUTED));
            ToastUtil.showShortToast("提交学豆成功").show();
        } catch (JSONException je) {
            ToastUtil.showShortToast("提交学豆失败").show();
        }
    }

    @Override
    public void onFailure(int code, String error) {
        activity.loadingDialog.cancel();
        ToastUtil.showShortToast("提交学豆失败" + error).show();
    }
}
