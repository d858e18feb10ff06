/*
 * When an option is picked in the auto-answer settings popup, opens AutoAnswerActivity with the
 * detail screen's auto types, answer id and question id. The picked flag itself is not passed on,
 * and activity.question must be non-null here.
 */
package com.sybelio.studycraft.activity.faqs;

import android.content.Intent;

import com.sybelio.studycraft.view.AnswerAutoSettingPopup;

class AutoAnswerTypesListener implements AnswerAutoSettingPopup.OnAnswerSettingListener {

    final FAQsAnswerDetailSelfActivity activity;

    AutoAnswerTypesListener(FAQsAnswerDetailSelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSettingSelected(int flag) {
        Intent intent = new Intent(activity, AutoAnswerActivity.class);
        intent.putExtra("key_auto_types",activity.autoTypes);
        intent.putExtra("key_answer_id",activity.answerId);
        intent.putExtra("key_question_id",activity.question.getQuestionId());
        activity.startActivity(intent);
    }
}
