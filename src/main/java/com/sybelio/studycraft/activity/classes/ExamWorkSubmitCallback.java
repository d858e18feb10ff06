/*
 * Receives the result of submitting exam answers and updates the exam-work activity. Both paths do
 * nothing once the activity is finishing, and otherwise dismiss its submit dialog first. A failure
 * shows a toast. A HomeworkInfo success switches the screen into analysis mode, reloads the pager
 * and shows a result dialog.
 */
package com.sybelio.studycraft.activity.classes;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.HomeworkInfo;
import com.sybelio.studycraft.view.ExamResultDialog;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

class ExamWorkSubmitCallback implements ApiCallback {
    final ExamWorkActivity activity;

    ExamWorkSubmitCallback(ExamWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int errorCode, String errorCodeMessage) {
        if (!activity.isFinishing()) {
            activity.submitDialog.dismiss();
            if (StringUtils.isEmpty(errorCodeMessage)) {
                // A blank message from the server is replaced with a fixed failure text, so the
                // user always sees a toast.
                errorCodeMessage = "答案提交失败！";
            }
            ToastUtil.showShortToast(errorCodeMessage).show();
        }
    }

    @Override
    public void onSuccess(Response result) {
        if (!activity.isFinishing()) {
            activity.submitDialog.dismiss();
            // Any other Response type only closes the dialog. For HomeworkInfo, the returned
            // question refs replace the pager's questions and a new result dialog is built, which
            // the exam-work header later shows on exit.
            if (result instanceof HomeworkInfo) {
                activity.isAnalysis = true;
                activity.rewardItem = (HomeworkInfo) result;
                activity.questionItems = activity.rewardItem.getQuestionRefs();
                activity.pagerAdapter.setQuestions(activity.questionItems);
                activity.pagerAdapter.notifyDataSetChanged();
                activity.resultDialog = new ExamResultDialog(activity);
                activity.resultDialog.bindExam(((HomeworkInfo) result),
                        activity.unitName,
                        activity.practiceType);
                activity.resultDialog.setHomeworkInfo(activity.homeworkId, activity.subIndex);
                if (!activity.resultDialog.isShowing()) {
                    activity.resultDialog.show();
                }

            }
        }
    }
}
