/*
 * Opens ErrorBookWebViewActivity to practise one knowledge point when the practice view is
 * clicked. It reads the context, subjectId and bookId from the adapter at click time, and adds the
 * point id captured when the row was bound. Clicks from any other view id do nothing.
 */
package com.sybelio.studycraft.adapter;

import android.content.Intent;
import android.view.View;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.errorbook.ErrorBookWebViewActivity;
import com.sybelio.studycraft.api.PracticeReport.KnowledgePoint;

class KnowledgePracticeClickListener implements View.OnClickListener {
    final ErrorBookKnowledgeTreeAdapter adapter;
    final KnowledgePoint knowledgePoint;

    KnowledgePracticeClickListener(ErrorBookKnowledgeTreeAdapter adapter, KnowledgePoint knowledgePoint) {
        this.adapter = adapter;
        this.knowledgePoint = knowledgePoint;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.self_knowledge_practice_look) {
            Intent intent = new Intent(this.adapter.context, ErrorBookWebViewActivity.class);
            intent.putExtra("key_subject_id", this.adapter.subjectId);
            intent.putExtra("key_book_id", this.adapter.bookId);
            intent.putExtra("key_homework_type", 1);
            intent.putExtra("knowledge_point_id", this.knowledgePoint.getPointId());
            this.adapter.context.startActivity(intent);
        }
    }
}
