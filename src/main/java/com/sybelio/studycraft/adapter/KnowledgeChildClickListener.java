/*
 * Handles clicks on child rows of KnowledgeExpandableAdapter by launching a web-view activity
 * chosen by the clicked view's id and the adapter's mode. Each intent carries the knowledge point
 * id and name. Mode and subject id are read from the adapter when the click happens, not when the
 * row was bound.
 */
package com.sybelio.studycraft.adapter;

import android.content.Intent;
import android.view.View;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.StudyReport;
import com.sybelio.studycraft.activity.study.webview.SelfStudyAQuestionsWebViewActivity;
import com.sybelio.studycraft.activity.study.webview.SelfStudyAnalysisQuestionsWebViewActivity;
import com.sybelio.studycraft.activity.study.webview.StudyWriteWrongQuestionsWebViewActivity;

class KnowledgeChildClickListener implements View.OnClickListener{
    final StudyReport.KnowledgePoint point;
    final KnowledgeExpandableAdapter adapter;

    KnowledgeChildClickListener(KnowledgeExpandableAdapter adapter, StudyReport.KnowledgePoint point) {
        this.adapter = adapter;
        this.point = point;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent = null;
        // Practice button: mode 2 opens the wrong-question writing screen without a subject id;
        // every other mode opens the question screen and also passes the adapter's subject id.
        if(id == R.id.self_knowledge_practice){
            if(adapter.mode == 2){
                intent = new Intent(adapter.context, StudyWriteWrongQuestionsWebViewActivity.class);
                intent.putExtra("knowledge_point_id", point.getKnowledgePointId());
                intent.putExtra("classify_name", point.getKnowledgePointName());
            }else{
                intent = new Intent(adapter.context, SelfStudyAQuestionsWebViewActivity.class);
                intent.putExtra("knowledge_point_id", point.getKnowledgePointId());
                intent.putExtra("classify_name", point.getKnowledgePointName());
                intent.putExtra("subject_id", adapter.subjectId);
            }
        }else if(id == R.id.self_knowledge_practice_look){
            // Analysis button: key_from_where is 1 for mode 1 and 0 for mode 2, and is left out
            // for any other mode.
            intent = new Intent(adapter.context, SelfStudyAnalysisQuestionsWebViewActivity.class);
            if(adapter.mode == 1){
                intent.putExtra("key_from_where", 1);
            }else if(adapter.mode == 2){
                intent.putExtra("key_from_where", 0);
            }
            intent.putExtra("knowledge_point_id", point.getKnowledgePointId());
            intent.putExtra("classify_name", point.getKnowledgePointName());
        }
        adapter.context.startActivity(intent);
    }

}
