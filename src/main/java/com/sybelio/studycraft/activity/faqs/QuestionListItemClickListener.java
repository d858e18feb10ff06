/*
 * Opens FAQsAnswerListActivity for the tapped question. It passes the question's id, plus the list
 * activity's hasMore and cursor values under the part-time and auto-types keys.
 */
package com.sybelio.studycraft.activity.faqs;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sybelio.studycraft.api.QuestionListData;

import java.util.List;

class QuestionListItemClickListener implements AdapterView.OnItemClickListener {

    final FAQsQuestionListActivity activity;

    QuestionListItemClickListener(FAQsQuestionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        List<QuestionListData.Question> list = activity.adapter.getItems();
        // Positions above 0 are shifted down by one while 0 stays 0; for example, positions 0, 1
        // and 2 give items 0, 0 and 1.
        if (position > 0) {
            position = position - 1;
        }
        // A null list or a position past its end opens nothing.
        if (list != null && position < list.size()) {
            QuestionListData.Question question = list.get(position);

            Intent intent = new Intent(activity, FAQsAnswerListActivity.class);
            intent.putExtra("question_id", question.getQuestionId());
            intent.putExtra("key_is_parttime", activity.hasMore);
            intent.putExtra("key_auto_types", activity.cursor);
            activity.startActivity(intent);

        }
    }

}
