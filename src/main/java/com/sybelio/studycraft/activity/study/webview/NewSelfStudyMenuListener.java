/*
 * Handles picks in the settings popup for the self-study pager. Position 0 opens
 * SelfStudyCommitErrorActivity for the question on the current page. Position 1 flips the stored
 * night-mode flag, passes the new value to setHeaderEnabled and posts NIGHT_MODE_TOGGLED. Other
 * positions are ignored.
 */
package com.sybelio.studycraft.activity.study.webview;

import android.content.Intent;

import com.sybelio.studycraft.activity.selfstudy.SelfStudyCommitErrorActivity;
import com.sybelio.studycraft.api.QuestionPage;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.WriteQuestionSettingPopup;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

class NewSelfStudyMenuListener implements WriteQuestionSettingPopup.SettingSelectListener {
    final NewSelfStudyAQuestionsWebViewActivity activity;

    NewSelfStudyMenuListener(NewSelfStudyAQuestionsWebViewActivity newSelfStudyAQuestionsWebViewActivity) {
        this.activity = newSelfStudyAQuestionsWebViewActivity;
    }

    @Override
    public void onSettingSelected(int position) {
        switch (position) {
            case 0:
                int currentItem = this.activity.viewPager.getCurrentItem();
                // The pager can sit at index questionList.size(), where the header listener jumps,
                // so the index is bounds-checked and nothing opens past the list.
                if (this.activity.questionList != null && currentItem < this.activity.questionList.size()) {
                    QuestionPage.Question question = this.activity.questionList.get(currentItem);
                    if (question != null) {
                        String questionId = question.getQuestionId();
                        // A question with an empty id opens nothing.
                        if (!StringUtils.isEmpty(questionId)) {
                            Intent intent = new Intent(this.activity, SelfStudyCommitErrorActivity.class);
                            intent.putExtra("key_question_id", questionId);
                            this.activity.startActivity(intent);
                        }
                    }
                }
                break;
            case 1:
                // The flag defaults to false when unset, so the first toggle stores true; the
                // flipped value is written before the header and listeners are told.
                boolean nightMode = PreferenceUtils.getBoolean("shared_preferences_set", "is_night_mode", false);
                PreferenceUtils.putBoolean("shared_preferences_set", "is_night_mode", !nightMode);
                this.activity.setHeaderEnabled(!nightMode);
                EventCenter.post(new EventCenter.Event(EventCodes.NIGHT_MODE_TOGGLED));
                break;
            default:
        }
    }
}
