/*
 * Handles the reply to an add-to-error-book request made by AddErrorBookActivity. Either way the
 * activity's loading dialog is dismissed first. A failure shows a toast. A HomeworkInfo success
 * opens SeeErrorActivity in analysis mode on the current question, closes this screen and posts an
 * event that questions were added.
 */
package com.sybelio.studycraft.activity.errorbook;

import android.content.Intent;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.HomeworkInfo;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.ExamResultDialog;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

class AddErrorBookCallback implements ApiCallback {

    final AddErrorBookActivity activity;

    AddErrorBookCallback(AddErrorBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int errorCode, String message) {
        // Skips all UI work once the activity is finishing, so a late network reply never touches
        // a dialog or toast whose screen is already closing.
        if (!activity.isFinishing()) {
            activity.loadingDialog.dismiss();
            // An empty or null server message falls back to a fixed text, so the user always sees
            // some toast on failure.
            if (StringUtils.isEmpty(message)) {
                ToastUtil.showShortToast("数据上传失败!").show();
            } else {
                ToastUtil.showShortToast("" + message).show();
            }
        }
    }

    @Override
    public void onSuccess(Response response) {
        if (!activity.isFinishing()) {
            activity.loadingDialog.dismiss();
            // Any other response type only dismisses the dialog and leaves the user on this
            // screen, with no toast and no event.
            if (response instanceof HomeworkInfo) {
                Intent intent = new Intent(activity, SeeErrorActivity.class);
                intent.putExtra("data_item", (HomeworkInfo) response);
                intent.putExtra("is_analysis", true);
                intent.putExtra("homework_id", activity.homeId);
                // subIndex must hold a decimal integer string such as "2"; anything else makes
                // parseInt throw NumberFormatException before the activity is started.
                intent.putExtra("key_sub_index", Integer.parseInt(activity.subIndex)); // SeeErrorActivity reads an int
                intent.putExtra("anslysis_item", new ExamResultDialog.AnalysisPosition(activity.currentIndex, 0));

                // The new screen is started before this one finishes, and the event is posted
                // last, so listeners react after the navigation is under way.
                activity.startActivity(intent);
                activity.finish();
                EventCenter.post(new EventCenter.Event(EventCodes.ERRORBOOK_QUESTIONS_ADDED));
            }
        }
    }
}
