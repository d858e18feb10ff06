/*
 * Handles picks from the topic activity's settings popup. Index 0 opens the error-report screen
 * for the current question, index 1 flips night mode, and other indexes are ignored.
 */
package com.sybelio.studycraft.activity.study.webview;

import com.sybelio.studycraft.event.EventCodes;

class TopicMoreMenuListener implements com.sybelio.studycraft.view.WriteQuestionSettingPopup.SettingSelectListener {
    final SelfStudyWriteTopicQuestionsWebViewActivity activity;

    TopicMoreMenuListener(SelfStudyWriteTopicQuestionsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSettingSelected(int index) {
        if (index == 0) {
            if (activity.topicData != null) {
                String questionId = activity.topicData.getQuestionId();
                // No screen opens when there is no current question or when its id is empty.
                if (!com.sybelio.util.StringUtils.isEmpty(questionId)) {
                    android.content.Intent intent = new android.content.Intent(activity,
                        com.sybelio.studycraft.activity.selfstudy.SelfStudyCommitErrorActivity.class);
                    intent.putExtra("key_question_id", questionId);
                    activity.startActivity(intent);
                }
            }
        } else if (index == 1) {
            // Toggle night mode and notify listeners
            boolean isNightMode = com.sybelio.util.PreferenceUtils.getBoolean(
                "shared_preferences_set",
                "is_night_mode", false);
            // The negated value is stored before applyTheme runs and before NIGHT_MODE_TOGGLED is
            // posted, so code that reacts to either reads the new setting; a missing preference
            // counts as false, so the first toggle turns night mode on.
            com.sybelio.util.PreferenceUtils.putBoolean("shared_preferences_set",
                "is_night_mode", !isNightMode);
            activity.applyTheme(!isNightMode, false);
            com.sybelio.studycraft.event.EventCenter.post(
                new com.sybelio.studycraft.event.EventCenter.Event(EventCodes.NIGHT_MODE_TOGGLED));
        }
    }
}
