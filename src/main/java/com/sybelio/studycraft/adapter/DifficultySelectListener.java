/*
 * Receives the choice made in the difficulty dialog that openPractice shows for a knowledge point,
 * and starts the matching practice screen with that point's id and name.
 */
package com.sybelio.studycraft.adapter;

import android.content.Intent;

import com.sybelio.studycraft.api.StudyReport;
import com.sybelio.studycraft.activity.selfstudy.SelfStudySubjectiveQuestionsActivity;
import com.sybelio.studycraft.activity.study.webview.NewSelfStudyAQuestionsWebViewActivity;
import com.sybelio.studycraft.view.SelfStudyDifficultDialog;

class DifficultySelectListener implements SelfStudyDifficultDialog.DifficultSelectListener {
    final SelfStudyKnowledgePointTreeAdapter adapter;
    final StudyReport.KnowledgePoint knowledgePoint;

    DifficultySelectListener(SelfStudyKnowledgePointTreeAdapter adapter, StudyReport.KnowledgePoint knowledgePoint) {
        this.adapter = adapter;
        this.knowledgePoint = knowledgePoint;
    }

    @Override
    public void onDifficultSelected(String visibility) {
        // The value "4" opens the subjective-question screen, which gets no subject id or
        // difficulty; any other value opens the web-view practice with the value passed on as
        // "difficty_level", e.g. "2" arrives there as "2". The subject id is read from the adapter
        // at selection time.
        if (visibility.equals("4")) {
            // 主观题
            Intent intent = new Intent(adapter.context, SelfStudySubjectiveQuestionsActivity.class);
            intent.putExtra("knowledge_point_id", knowledgePoint.getKnowledgePointId());
            intent.putExtra("classify_name", knowledgePoint.getKnowledgePointName());
            adapter.context.startActivity(intent);
        } else {
            Intent intent = new Intent(adapter.context, NewSelfStudyAQuestionsWebViewActivity.class);
            intent.putExtra("knowledge_point_id", knowledgePoint.getKnowledgePointId());
            intent.putExtra("classify_name", knowledgePoint.getKnowledgePointName());
            intent.putExtra("subject_id", adapter.subjectId);
            intent.putExtra("difficty_level", visibility);
            adapter.context.startActivity(intent);
        }
    }
}
