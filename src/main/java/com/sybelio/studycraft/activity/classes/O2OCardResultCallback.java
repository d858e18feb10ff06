/*
 * Handles the server reply to an answer submission on the card activity. Either outcome first
 * closes the activity's submitDialog; a failure shows a toast with the server message or a fixed
 * default, while a HomeworkInfo reply is stored on the activity and shown in a new result dialog
 * built from the activity's unitName, practiceType, homeworkId and subIndex.
 */
package com.sybelio.studycraft.activity.classes;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.HomeworkInfo;
import com.sybelio.studycraft.view.ExamResultDialog;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

class O2OCardResultCallback implements ApiCallback {
    final O2OCardActivity activity;

    O2OCardResultCallback(O2OCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        // Does nothing once the activity is finishing, so no dialog is dismissed or shown on a
        // closing screen.
        if (!activity.isFinishing()) {
            activity.submitDialog.dismiss();
            ToastUtil.showShortToast(StringUtils.isEmpty(msg) ? "答案提交失败！" : msg).show();
        }
    }

    @Override
    public void onSuccess(Response response) {
        if (!activity.isFinishing()) {
            activity.submitDialog.dismiss();
            // Any other response type is ignored after the dismiss, so no result dialog appears.
            if (response instanceof HomeworkInfo) {
                activity.homeworkData = (HomeworkInfo) response;
                activity.analysisDialog = new ExamResultDialog(activity);
                activity.analysisDialog.bindExam((HomeworkInfo) response, activity.unitName,
                        activity.practiceType);
                activity.analysisDialog.setHomeworkInfo(activity.homeworkId, activity.subIndex);
                if (!activity.analysisDialog.isShowing()) {
                    activity.analysisDialog.show();
                }
            }
        }
    }
}
