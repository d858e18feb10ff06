/*
 * Receives the result of posting a question from FAQsPublishActivity, dismisses its loading dialog
 * and reports the outcome by toast. On success it saves the returned integral under the same
 * preference key that PublishHeaderListener reads. It then dispatches the publish and
 * integral-changed events and closes the activity. Both callbacks do nothing once the activity is
 * finishing.
 */
package com.sybelio.studycraft.activity.faqs;

import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.error.ErrorInfo;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.PreferenceUtils;

import org.json.JSONObject;

class PublishResultObserver implements GetResourcesObserver {

    final FAQsPublishActivity activity;

    PublishResultObserver(FAQsPublishActivity publishActivity) {
        activity = publishActivity;
    }

    @Override
    public void onResourcesError(String key, ErrorInfo timeError) {
        if (activity.isFinishing()) {
            return;
        }
        activity.dialog.dismiss();
        ToastUtil.showShortToast("发布失败:" + timeError.getCode()).show();
    }

    @Override
    public void onProgress(int current, String key) {
        /*不关心，忽略回调信息*/
    }

    @Override
    public void onResourcesCompleted(String key, CompletedResource resource) {
        if (activity.isFinishing()) {
            return;
        }
        activity.dialog.dismiss();
        // A null resource only dismisses the dialog, and the screen stays open with no toast.
        if (resource != null) {
            try {
                JSONObject json = new JSONObject(resource.getData());
                if (json.getBoolean("success")) {

                    // The data field must be a JSON object or getJSONObject throws into the catch;
                    // a missing integral field stores 0 through optInt.
                    int retIngetral = json.getJSONObject("data")
                            .optInt("integral");
                    PreferenceUtils.putInt(
                            "shared_preferences_set",
                            "login_user_integral", retIngetral);

                    ToastUtil.showShortToast("发布成功").show();
                    EventCenter.dispatch(new EventCenter.Event(EventCodes.FAQ_QUESTION_OR_ANSWER_PUBLISHED));
                    EventCenter.dispatch(new EventCenter.Event(EventCodes.USER_INTEGRAL_CHANGED));
                    // The activity closes only on success; on a server failure or a parse error it
                    // stays open.
                    activity.finish();
                } else {
                    ToastUtil.showShortToast("发布失败:" + json.optString("message")).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showShortToast("发布失败").show();
            }
        }

    }

}
