package com.sybelio.studycraft.activity.errorbook;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens ErrorBookWebViewActivity for a tapped row of the similar-question list. It passes a
 * from-where value of 1, the source question id and the row position as the start index.
 */
class SimilarListItemClickListener implements AdapterView.OnItemClickListener {

    final ErrorBookSimilarListActivity activity;

    SimilarListItemClickListener(ErrorBookSimilarListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, ErrorBookWebViewActivity.class);
        intent.putExtra("key_from_where", 1);
        intent.putExtra("key_from_source_questionid", activity.questionId);
        // The raw list position becomes the start index, so tapping the third row sends 2.
        intent.putExtra("key_start_index", position);
        activity.startActivity(intent);
    }
}
