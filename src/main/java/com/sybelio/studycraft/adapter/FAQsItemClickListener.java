/*
 * Opens the answer list for one question. When clicked, it reads the question at its stored
 * position from the adapter's current items and starts FAQsAnswerListActivity with that question's
 * id under the "question_id" extra.
 */
package com.sybelio.studycraft.adapter;

import android.content.Intent;
import android.view.View;

import com.sybelio.studycraft.api.QuestionListData.Question;
import com.sybelio.studycraft.activity.faqs.FAQsAnswerListActivity;

class FAQsItemClickListener implements View.OnClickListener {
    final FAQsAnswerAdapter adapter;
    final int position;

    FAQsItemClickListener(FAQsAnswerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The item is read at click time, so it is whatever now sits at this position, not
        // necessarily the item that was bound.
        Question questionData = adapter.getItems().get(position);
        Intent intent = new Intent(adapter.context, FAQsAnswerListActivity.class);
        intent.putExtra("question_id", questionData.getQuestionId());
        adapter.context.startActivity(intent);
    }
}
