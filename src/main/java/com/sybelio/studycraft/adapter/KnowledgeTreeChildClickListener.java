/*
 * Handles clicks on leaf rows of KnowledgeTreeAdapter, mapping the clicked view's id to an
 * activity. The practice button picks a screen by mode. The analysis button opens the seminar
 * screen in child style, and otherwise the wrong-questions screen. The playback and course buttons
 * both open the player with the point's play URL. Settings are read from the adapter when the
 * click happens, and an unmatched id starts nothing.
 */
package com.sybelio.studycraft.adapter;

import android.content.Intent;
import android.view.View;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.StudyReport;
import com.sybelio.studycraft.activity.selfstudy.SelfStudyPlayActivity;
import com.sybelio.studycraft.activity.selfstudy.SelfStudySeminarActivity;
import com.sybelio.studycraft.activity.study.webview.SelfStudyAQuestionsWebViewActivity;
import com.sybelio.studycraft.activity.study.webview.StudyWriteWrongQuestionsWebViewActivity;
import com.sybelio.studycraft.activity.study.webview.WrongQuestionsWebViewActivity;

class KnowledgeTreeChildClickListener implements View.OnClickListener{
    final StudyReport.KnowledgePoint point;
    final KnowledgeTreeAdapter adapter;
    /**
     * Row index in the adapter's items, captured when the row was drawn.
     */
    final int position;

    KnowledgeTreeChildClickListener(KnowledgeTreeAdapter adapter, StudyReport.KnowledgePoint point, int position) {
        this.adapter = adapter;
        this.point = point;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent = null;
        if(id == R.id.self_knowledge_practice){
            // Same choice as the expandable list: mode 2 opens wrong-question writing, and other
            // modes open practice with the subject id.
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
            if(adapter.showChildStyle){
                intent = new Intent(adapter.context, SelfStudySeminarActivity.class);
                intent.putExtra("key_load_title", point.getKnowledgePointName());
                intent.putExtra("key_topic_id", point.getKnowledgePointId());
                intent.putExtra("key_load_url", point.getUrl());
                intent.putExtra("key_share_url", point.getShareUrl());
                intent.putExtra("key_share_content", point.getShareMsg());
                // Called as the seminar opens, so the parent's new mark is cleared and the
                // selection listener is told at click time.
                adapter.updateSelectionState(position);
            }else{
                intent = new Intent(adapter.context, WrongQuestionsWebViewActivity.class);
                // key_from_where is 1 for mode 1 and 0 for mode 2, and is left out otherwise. The
                // adapter's selectFrom is forwarded as well.
                if(adapter.mode == 1){
                    intent.putExtra("key_from_where", 1);
                }else if(adapter.mode == 2){
                    intent.putExtra("key_from_where", 0);
                }
                intent.putExtra("intent_select_from", adapter.selectFrom);
                intent.putExtra("knowledge_point_id", point.getKnowledgePointId());
                intent.putExtra("classify_name", point.getKnowledgePointName());
            }
        } else if (id == R.id.self_knowledge_playback) {
            intent = new Intent(adapter.context, SelfStudyPlayActivity.class);
            intent.putExtra("url_title", point.getKnowledgePointName());
            intent.putExtra("url", point.getPlayUrl());
        } else if(id == R.id.self_knowledge_course){
            intent = new Intent(adapter.context, SelfStudyPlayActivity.class);
            intent.putExtra("url_title", point.getKnowledgePointName());
            intent.putExtra("url", point.getPlayUrl());
        }
        if(intent != null)
        adapter.context.startActivity(intent);
    }

}
