/*
 * Acts on the settings popup of the exam-work screen by position, using the activity's current
 * question group. Position 0 opens the error-report screen for that question. Position 1 flips the
 * stored night-mode flag and tells both the activity and event subscribers. Position 2 submits an
 * answer or a report, depending on whether the group is open-answer; other positions are ignored.
 */
package com.sybelio.studycraft.activity.classes;

import android.content.Intent;

import com.sybelio.studycraft.activity.selfstudy.SelfStudyCommitErrorActivity;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.event.SubmitHelper;
import com.sybelio.studycraft.view.WriteQuestionSettingPopup;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

class ExamWorkOptionListener implements WriteQuestionSettingPopup.SettingSelectListener {
    final ExamWorkActivity activity;
    
    ExamWorkOptionListener(ExamWorkActivity activity){
        this.activity = activity;
    }
    @Override
    public void onSettingSelected(int position) {
        switch (position) {
            case 0:
                // 报错
                if (activity.currentGroup != null) {
                    String questionId = activity.currentGroup.getQuestionId();
                    // An empty question id leaves nothing to report, so no screen is started.
                    if (!StringUtils.isEmpty(questionId)) {
                        Intent intent = new Intent(activity, SelfStudyCommitErrorActivity.class);
                        intent.putExtra("key_question_id", questionId);
                        activity.startActivity(intent);
                    }
                }
                break;
            case 1:
                // 夜间模式
                boolean oldValue = PreferenceUtils.getBoolean("shared_preferences_set",
                        "is_night_mode", false);
                PreferenceUtils.putBoolean("shared_preferences_set", "is_night_mode",
                        !oldValue);
                activity.applyNightMode(!oldValue);
                EventCenter.post(new EventCenter.Event(EventCodes.NIGHT_MODE_TOGGLED));
                break;
            case 2:
                if (activity.currentGroup != null) {
                    // Open-answer groups use submitAnswerWithType with empty strings and type 1;
                    // other groups send a report keyed by homework id and the sub index as a
                    // string.
                    if (activity.currentGroup.isOpenAnswer()) {
                        SubmitHelper.submitAnswerWithType(activity, "", activity.currentGroup.getQuestionId(), "", 1);
                    } else {
                        SubmitHelper.submitReport(activity, activity.homeworkId, activity.subIndex + "", activity.currentGroup.getQuestionId());
                    }
                }
                break;
            default:
                break;
        }
    }
}
