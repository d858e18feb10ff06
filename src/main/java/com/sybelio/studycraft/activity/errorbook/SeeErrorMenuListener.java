/*
 * Handles the settings popup on SeeErrorActivity for the current answer. Item 0 opens the
 * report-error screen, item 1 toggles night mode and item 2 submits through SubmitHelper, choosing
 * one of two calls by the answer's favorite flag. With no current answer, items 0 and 2 do
 * nothing.
 */
package com.sybelio.studycraft.activity.errorbook;

import android.content.Intent;

import com.sybelio.studycraft.activity.selfstudy.SelfStudyCommitErrorActivity;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.event.SubmitHelper;
import com.sybelio.studycraft.view.WriteQuestionSettingPopup;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

class SeeErrorMenuListener implements WriteQuestionSettingPopup.SettingSelectListener {

    final SeeErrorActivity activity;

    SeeErrorMenuListener(SeeErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSettingSelected(int pos) {
        switch (pos) {
            case 0:
                // The screen opens only when there is a current answer whose question id is
                // non-empty.
                if (activity.currentAnswer != null) {
                    String questionId = activity.currentAnswer.getQuestionId();
                    if (!StringUtils.isEmpty(questionId)) {
                        Intent intent = new Intent(activity, SelfStudyCommitErrorActivity.class);
                        intent.putExtra("key_question_id", questionId);
                        activity.startActivity(intent);
                    }
                }
                break;
            case 1:
                // The preference is inverted and saved before the activity is updated and the
                // event is posted, so any reader of "is_night_mode" after the event sees the new
                // value.
                boolean isNight = PreferenceUtils.getBoolean("shared_preferences_set", "is_night_mode", false);
                PreferenceUtils.putBoolean("shared_preferences_set", "is_night_mode", !isNight);
                activity.setNightMode(!isNight);
                EventCenter.post(new EventCenter.Event(EventCodes.NIGHT_MODE_TOGGLED));
                break;
            case 2:
                if (activity.currentAnswer != null) {
                    // A favorite answer goes to submitAnswerWithType with empty strings and type
                    // 1. Any other answer goes to submitReport with the homework id and subIndex
                    // turned into a string; for example, 3 becomes "3".
                    if (activity.currentAnswer.isFavorite()) {
                        SubmitHelper.submitAnswerWithType(activity, "", activity.currentAnswer.getQuestionId(), "", 1);
                    } else {
                        SubmitHelper.submitReport(activity, activity.homeworkId, "" + activity.subIndex, activity.currentAnswer.getQuestionId());
                    }
                }
                break;
            default:
                break;
        }
    }
}
