/*
 * Forwards a tap on a leaf knowledge-point row to the adapter's openPractice for that row's point,
 * but only when the tapped view is the practice control self_knowledge_practice; other views that
 * share the listener are ignored.
 */
package com.sybelio.studycraft.adapter;

import android.view.View;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.StudyReport;

class PracticeClickListener implements View.OnClickListener {
    final SelfStudyKnowledgePointTreeAdapter adapter;
    final StudyReport.KnowledgePoint knowledgePoint;

    PracticeClickListener(SelfStudyKnowledgePointTreeAdapter adapter, StudyReport.KnowledgePoint knowledgePoint) {
        this.adapter = adapter;
        this.knowledgePoint = knowledgePoint;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.self_knowledge_practice) {
            adapter.openPractice(knowledgePoint);
        }
    }
}
