/*
 * Handles the activity's settings popup. Entry 0 opens SelfStudyCommitErrorActivity for the
 * current question. Entry 1 flips night mode in preferences, applies it and announces the change.
 * Any other entry is ignored.
 */
package com.sybelio.studycraft.activity.study.webview;

import android.content.Intent;

import com.sybelio.studycraft.activity.selfstudy.SelfStudyCommitErrorActivity;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.WriteQuestionSettingPopup;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

class SelfStudyAQuestionsMenuListener implements WriteQuestionSettingPopup.SettingSelectListener {
    final SelfStudyAQuestionsWebViewActivity activity;

    SelfStudyAQuestionsMenuListener(SelfStudyAQuestionsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSettingSelected(int index) {
        switch (index) {
            case 0:
                // Nothing opens when there is no current question or its id is empty.
                if (activity.currentQuestion != null) {
                    String questionId = activity.currentQuestion.getQuestionId();
                    if (!StringUtils.isEmpty(questionId)) {
                        Intent intent = new Intent(activity, SelfStudyCommitErrorActivity.class);
                        intent.putExtra("key_question_id", questionId);
                        activity.startActivity(intent);
                    }
                }
                break;
            case 1:
                // 夜间模式
                boolean isNight = PreferenceUtils.getBoolean(
                        "shared_preferences_set",
                        "is_night_mode",
                        false);
                // The stored value is read first, and its inverse is both saved and applied, so a
                // stored true becomes false in preferences and on screen together.
                PreferenceUtils.putBoolean(
                        "shared_preferences_set",
                        "is_night_mode",
                        !isNight);
                activity.applyNightMode(!isNight, false);

                // NIGHT_MODE_TOGGLED is posted only after the new value has been stored and
                // applied.
                EventCenter.post(new EventCenter.Event(EventCodes.NIGHT_MODE_TOGGLED));
                break;
            default:
                break;
        }
    }
}
