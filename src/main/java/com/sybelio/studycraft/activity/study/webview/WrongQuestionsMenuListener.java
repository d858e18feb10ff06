/*
 * Handles picks in the settings popup for WrongQuestionsWebViewActivity, bound to one QuestionInfo
 * given at construction. Position 0 opens SelfStudyCommitErrorActivity for that question. Position
 * 1 toggles the stored night-mode flag and posts NIGHT_MODE_TOGGLED. Position 2 submits through
 * SubmitHelper, and other positions do nothing.
 */
package com.sybelio.studycraft.activity.study.webview;

import android.content.Intent;

import com.sybelio.studycraft.activity.selfstudy.SelfStudyCommitErrorActivity;
import com.sybelio.studycraft.api.NextQuestionResult;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.event.SubmitHelper;
import com.sybelio.studycraft.view.WriteQuestionSettingPopup;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

class WrongQuestionsMenuListener implements WriteQuestionSettingPopup.SettingSelectListener {
    final WrongQuestionsWebViewActivity activity;
    /**
     * The question this listener acts on; when null, positions 0 and 2 do nothing.
     */
    final NextQuestionResult.QuestionInfo listener;

    WrongQuestionsMenuListener(WrongQuestionsWebViewActivity activity,
            NextQuestionResult.QuestionInfo questionInfo) {
        this.activity = activity;
        this.listener = questionInfo;
    }

    @Override
    public void onSettingSelected(int position) {
        switch (position) {
            case 0:
                if (this.listener != null) {
                    String questionId = this.listener.getQuestionId();
                    // An empty question id skips opening the screen.
                    if (!StringUtils.isEmpty(questionId)) {
                        Intent intent = new Intent(this.activity, SelfStudyCommitErrorActivity.class);
                        intent.putExtra("key_question_id", questionId);
                        this.activity.startActivity(intent);
                    }
                }
                break;
            case 1:
                // Same toggle as the self-study menu: default false, flip and store, but the new
                // value goes to applyNightMode instead of setHeaderEnabled.
                boolean nightMode = PreferenceUtils.getBoolean("shared_preferences_set", "is_night_mode", false);
                PreferenceUtils.putBoolean("shared_preferences_set", "is_night_mode", !nightMode);
                activity.applyNightMode(!nightMode);
                EventCenter.post(new EventCenter.Event(EventCodes.NIGHT_MODE_TOGGLED));
                break;
            case 2:
                if (this.listener == null) {
                    break;
                }
                // Passes the activity's knowledgePointId and intentSelectFrom as they are at tap
                // time, together with this question's id and an empty string.
                SubmitHelper.submitAnswerWithType(this.activity,
                        this.activity.knowledgePointId,
                        this.listener.getQuestionId(),
                        "",
                        this.activity.intentSelectFrom);
                break;
            default:
        }
    }
}
