/*
 * Settings popup handler for the analysis pager. Entry 0 opens SelfStudyCommitErrorActivity for
 * the question on the current page. Entry 1 flips the stored night mode, applies it and posts
 * NIGHT_MODE_TOGGLED. Other entries do nothing.
 */
package com.sybelio.studycraft.activity.study.webview;

import android.content.Intent;

import com.sybelio.studycraft.api.NextQuestionResult;
import com.sybelio.studycraft.activity.selfstudy.SelfStudyCommitErrorActivity;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.WriteQuestionSettingPopup;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

class SelfStudyAnalysisMenuListener implements WriteQuestionSettingPopup.SettingSelectListener {
    final SelfStudyAnalysisQuestionsWebViewActivity activity;

    SelfStudyAnalysisMenuListener(SelfStudyAnalysisQuestionsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSettingSelected(int index) {
        switch (index) {
            case 0:
                int currentPosition = activity.viewPager.getCurrentItem();
                // The question is looked up by pager position, so page 2 reads questionMap.get(2);
                // a page with no entry opens nothing.
                NextQuestionResult.QuestionInfo currentQuestion = activity.questionMap.get(currentPosition);
                if (currentQuestion != null) {
                    String questionId = currentQuestion.getQuestionId();
                    // An empty id also keeps the report screen from opening.
                    if (!StringUtils.isEmpty(questionId)) {
                        Intent intent = new Intent(activity, SelfStudyCommitErrorActivity.class);
                        intent.putExtra("key_question_id", questionId);
                        activity.startActivity(intent);
                    }
                }
                break;
            case 1:
                boolean isNight = PreferenceUtils.getBoolean(
                        "shared_preferences_set",
                        "is_night_mode",
                        false);
                // The inverse of the stored flag is saved before setNightMode applies it, so the
                // stored mode and the shown mode match.
                PreferenceUtils.putBoolean(
                        "shared_preferences_set",
                        "is_night_mode",
                        !isNight);
                activity.setNightMode(!isNight);

                EventCenter.post(new EventCenter.Event(EventCodes.NIGHT_MODE_TOGGLED));
                break;
            default:
                break;
        }
    }
}
