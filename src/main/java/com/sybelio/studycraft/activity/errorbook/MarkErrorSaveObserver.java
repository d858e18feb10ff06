/*
 * Receives the result of saving an error-question mark for MarkErrorQuestionActivity. Both
 * outcomes dismiss the loading dialog, and only while the activity is not finishing. A JSON body
 * with success true closes the screen, starts a background MarkErrorSavedRunnable and posts saved
 * and refresh events. A false flag or an error shows a toast instead.
 */
package com.sybelio.studycraft.activity.errorbook;

import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.error.ErrorInfo;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

class MarkErrorSaveObserver implements GetResourcesObserver {

    final MarkErrorQuestionActivity activity;

    MarkErrorSaveObserver(MarkErrorQuestionActivity activity) {
        this.activity = activity;
    }

    /**
     * Progress updates are not shown.
     */
    @Override
    public void onProgress(int percent, String url) {
    }

    @Override
    public void onResourcesError(String errorUrl, ErrorInfo errorInfo) {
        if (!activity.isFinishing()) {
            activity.loadingDialog.dismiss();
            String message = "保存失败！";
            // The error's own message replaces the fixed fallback text only when it is non-empty.
            if (!StringUtils.isEmpty(errorInfo.getMessage())) {
                message = errorInfo.getMessage();
            }
            ToastUtil.showShortToast(message).show();
        }
    }

    @Override
    public void onResourcesCompleted(String url, CompletedResource completedResource) {
        if (!activity.isFinishing()) {
            activity.loadingDialog.dismiss();
            try {
                JSONObject object = new JSONObject(completedResource.getData());
                // getBoolean throws when "success" is missing or not a boolean. That case, like a
                // body that is not JSON, only prints a stack trace, so the user sees the dialog
                // close with no toast.
                if (object.getBoolean("success")) {
                    // finish() only schedules closing, so the thread start and both events after
                    // it still run.
                    activity.finish();
                    new Thread(new MarkErrorSavedRunnable(this)).start();
                    EventCenter.post(new EventCenter.Event(EventCodes.ERROR_QUESTION_MARK_SAVED));
                    EventCenter.post(new EventCenter.Event(EventCodes.ERRORBOOK_REFRESH_REQUESTED));
                } else {
                    // A missing "message" key gives an empty string, so the toast then shows only
                    // the fixed prefix.
                    ToastUtil.showShortToast("保存失败:" + object.optString("message")).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
