/*
 * Routes a tap on the practice list to the next screen. A finished question opens its result
 * screen with its score and title. An unfinished one opens the read-only listening list for this
 * homework and that question.
 */
package com.sybelio.studycraft.activity.listening;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sybelio.studycraft.homework.HomeworkData;

class ListenPracticeItemClickListener implements AdapterView.OnItemClickListener {

    final ListenPracticeListActivity activity;

    ListenPracticeItemClickListener(ListenPracticeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is ignored and every other position is read one lower, so tapping position 3
        // reads adapter item 2.
        if (position != 0) {
            HomeworkData.QuestionSummary item = activity.adapter.getItems().get(position - 1);
            // A null item at that index is ignored and nothing opens.
            if (item != null) {
                if (item.isFinished()) {
                    Intent intent = new Intent(activity, ListenPracticeResultActivity.class);
                    intent.putExtra("key_listen_score", item.getScore());
                    intent.putExtra("key_listen_title", item.getTitle());
                    activity.startActivity(intent);
                } else {
                    String questionId = item.getQuestionId();
                    Intent intent = new Intent(activity, ListenListOnlyReadActivity.class);
                    intent.putExtra("homework_id", activity.homeworkId);
                    intent.putExtra("question_id", questionId);
                    activity.startActivity(intent);
                }
            }
        }
    }
}
