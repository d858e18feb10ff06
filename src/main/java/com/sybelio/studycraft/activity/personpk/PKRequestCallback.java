/*
 * Handles the server reply to one submitted answer in a PK battle, doing nothing once the activity
 * is finishing and closing the submit dialog first on both paths. A RoundResult for the
 * still-current question stores the answer text, runs the me, rival and final answer actions as
 * the round state requires, updates both scores and plays the result sound. On failure, code 5
 * shows a dialog that finishes the activity; other codes offer a retry for the current question or
 * skip to the next.
 */
package com.sybelio.studycraft.activity.personpk;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.BattleQuestionSet;
import com.sybelio.studycraft.api.RoundResult;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

class PKRequestCallback implements ApiCallback {
    final PersonPKActivity activity;
    /**
     * Index of the question this answer was submitted for; a success is applied only while it
     * still equals currentIndex, and a failure for an older index just moves to the next question.
     */
    final int requestCode;
    final String requestParam;

    PKRequestCallback(PersonPKActivity activity, int requestCode, String requestParam) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.requestParam = requestParam;
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        if (!activity.isFinishing()) {
            activity.submitDialog.dismiss();
            if (errorCode == 5) {
                // The code-5 dialog is built once and kept in requestHelper, so later code-5
                // failures show it again with its first message.
                if (activity.requestHelper == null) {
                    String msg = errorMessage;
                    if (StringUtils.isEmpty(errorMessage)) {
                        msg = "啊哦，网络出现了问题，重来一次吧！";
                    }
                    activity.requestHelper = DialogFactory
                            .showConfirmDialog(activity, "", msg,
                                    new PKFinishCallback(this), null, false);
                }
                activity.requestHelper.show();
            } else {
                if (!StringUtils.isEmpty(errorMessage)) {
                    ToastUtil.showShortToast(errorMessage).show();
                }
                // Only a failure for the question still on screen gets a retry dialog, whose retry
                // resubmits through PKRetryCallback and whose cancel skips through
                // PKCancelCallback.
                if (activity.currentIndex == requestCode) {
                    // 弹出对话框让用户重新提交
                    activity.resultDialog = DialogFactory.showConfirmDialog(
                            activity, "", "提交答案失败 ,请重试", new PKRetryCallback(this),
                            new PKCancelCallback(this), false);
                    activity.resultDialog.show();
                } else {
                    activity.nextQuestion();
                }
            }
        }
    }

    @Override
    public void onSuccess(Response data) {
        if (!activity.isFinishing()) {
            activity.submitDialog.dismiss();
            if (data instanceof RoundResult) {
                if (activity.currentIndex == requestCode) {
                    // 赋值
                    RoundResult.RoundPlayer myAnswer = ((RoundResult) data).getMe();
                    String myScore = "";
                    if (myAnswer != null && !StringUtils.isEmpty(myAnswer.score)) {
                        myScore = myAnswer.score;
                    }
                    RoundResult.RoundPlayer yourAnswer = ((RoundResult) data).getRival();
                    String rivalScore = "";
                    if (yourAnswer != null && !StringUtils.isEmpty(yourAnswer.score)) {
                        rivalScore = yourAnswer.score;
                    }
                    String answer = ((RoundResult) data).getData();
                    BattleQuestionSet.BattleQuestion tempQuestion =
                            activity.questions.get(activity.currentIndex);
                    tempQuestion.answerText = answer;

                    // 调用答案回调
                    activity.callDoMeAction(answer);

                    // An empty rivalScore means no rival score came back; the rival action runs
                    // only when one did and the question is not yet marked answered.
                    if (!StringUtils.isEmpty(rivalScore)
                            && !activity.questions.get(activity.currentIndex).answered) {
                        activity.callDoRivalAction(answer);
                    }

                    // For example, an empty rivalScore with answered false and an unfinished
                    // battle state skips the final action, while any one of the three conditions
                    // being met runs it.
                    if (!StringUtils.isEmpty(rivalScore)
                            || activity.questions.get(activity.currentIndex).answered
                            || activity.battleState.isFinished()) {
                        activity.callDoFinalAction(answer);
                    }

                    activity.updateScores(myScore, rivalScore);
                    if (myAnswer != null) {
                        activity.playResultSound(myAnswer.right);
                    }
                }
            }
        }
    }
}
