/*
 * On click, opens FAQsAnswerDetailSelfActivity for the activity's question. It passes questionId,
 * nextCursor under the my_answer_id key, and the activity's part-time flag and auto types as
 * intent extras.
 */
package com.sybelio.studycraft.activity.faqs;

import android.content.Intent;
import android.view.View;

class AnswerListOpenDetailListener implements View.OnClickListener {

    final FAQsAnswerListActivity activity;

    AnswerListOpenDetailListener(FAQsAnswerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        Intent intent = new Intent(activity, FAQsAnswerDetailSelfActivity.class);
        intent.putExtra("question_id", activity.questionId);
        intent.putExtra("my_answer_id", activity.nextCursor);
        intent.putExtra("key_is_parttime", activity.isParttime);
        intent.putExtra("key_auto_types", activity.autoTypes);
        activity.startActivity(intent);

    }
}
