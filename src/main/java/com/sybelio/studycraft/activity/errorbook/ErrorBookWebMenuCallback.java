/*
 * Handles the settings popup on ErrorBookWebViewActivity for one question. Item 0 opens the
 * report-error screen, item 1 toggles night mode and item 2 removes the question through
 * SubmitHelper. When data is null, items 0 and 2 do nothing, while item 1 still works.
 */
package com.sybelio.studycraft.activity.errorbook;

import android.content.Intent;

import com.sybelio.studycraft.activity.selfstudy.SelfStudyCommitErrorActivity;
import com.sybelio.studycraft.api.NextQuestionResult;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.event.SubmitHelper;
import com.sybelio.studycraft.view.WriteQuestionSettingPopup;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

class ErrorBookWebMenuCallback implements WriteQuestionSettingPopup.SettingSelectListener {

    final ErrorBookWebViewActivity activity;

    final NextQuestionResult.QuestionInfo data;

    ErrorBookWebMenuCallback(ErrorBookWebViewActivity activity, NextQuestionResult.QuestionInfo data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void onSettingSelected(int pos) {
        switch (pos) {
            case 0:
                // The screen opens only when there is a question and its id is non-empty.
                if (data != null) {
                    String questionId = data.getQuestionId();
                    if (!StringUtils.isEmpty(questionId)) {
                        Intent intent = new Intent(activity, SelfStudyCommitErrorActivity.class);
                        intent.putExtra("key_question_id", questionId);
                        activity.startActivity(intent);
                    }
                }
                break;
            case 1:
                // The stored flag is read, inverted and written back before the screen is updated
                // and the event is posted, so later reads of the preference see the new value. For
                // example, false becomes true, and the activity is switched to night mode.
                boolean isNight = PreferenceUtils.getBoolean("shared_preferences_set", "is_night_mode", false);
                PreferenceUtils.putBoolean("shared_preferences_set", "is_night_mode", !isNight);
                activity.applyNightMode(!isNight);
                EventCenter.post(new EventCenter.Event(EventCodes.NIGHT_MODE_TOGGLED));
                break;
            case 2:
                // The question id is passed as given, with no emptiness check, unlike item 0.
                if (data != null) {
                    SubmitHelper.removeItem(activity, data.getQuestionId());
                }
                break;
            default:
                break;
        }
    }
}
