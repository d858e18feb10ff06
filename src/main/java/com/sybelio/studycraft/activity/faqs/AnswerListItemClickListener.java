/*
 * Opens the detail screen for a tapped answer in FAQsAnswerListActivity's list. It picks the
 * "other" or the "self" detail activity from the current user, the question's creator, the
 * answer's creator and the activity's closed flag. List positions are offset by one, so position 0
 * does nothing and position n maps to adapter item n-1.
 */
package com.sybelio.studycraft.activity.faqs;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sybelio.studycraft.api.AnswerListWithQuestion;

class AnswerListItemClickListener implements AdapterView.OnItemClickListener {

    final FAQsAnswerListActivity activity;

    AnswerListItemClickListener(FAQsAnswerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Position 0 is skipped and position-1 must fall inside the adapter's items; for example,
        // with 3 items, positions 1 to 3 open answers 0 to 2 and position 4 is ignored.
        if (position != 0 && position - 1 < activity.adapter.getItems().size()) {

            AnswerListWithQuestion.Answer answer = activity.adapter.getItems().get(position - 1);

            // Because && binds tighter than ||, the "other" screen opens when the question is
            // closed, or when the user owns neither the question nor the answer; in every other
            // case the "self" screen opens.
            if (!activity.userId.equals(activity.question.getCreator().getUserId()) && !activity.userId.equals(answer.getCreator().getUserId())
                    || activity.isClosed){
                Intent intent = new Intent(activity, FAQsAnswerDetailOtherActivity.class);
                intent.putExtra("question_id", activity.questionId);
                intent.putExtra("my_answer_id", answer.getAnswerId());
                if (answer.getCreator() != null) {
                    intent.putExtra("answer_usrId", answer.getCreator().getUserId());
                }
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity, FAQsAnswerDetailSelfActivity.class);
                intent.putExtra("my_answer_id", answer.getAnswerId());
                intent.putExtra("question_id",activity.questionId);
                activity.startActivity(intent);
            }

        }

    }
}
