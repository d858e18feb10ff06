/*
 * Switches the old subject page between its knowledge list and its topic list by toggling their
 * visibility. Choosing the center tab also starts the book list load when it is not yet loaded.
 */
package com.sybelio.studycraft.activity.selfstudy;

import android.view.View;

import com.sybelio.studycraft.view.SubjectCommon3TabView;

// 科目页（旧）标签：知识点 / 专题（专题首次切换时加载）
class TabSelectListener implements SubjectCommon3TabView.OnTabSelectedListener {
    private final SelfStudySubjectTreeOldActivity activity;

    TabSelectListener(SelfStudySubjectTreeOldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int tab) {
        // Any tab other than left or center leaves both lists as they are.
        if (tab == SubjectCommon3TabView.TAB_LEFT) {
            activity.knowledgeList.setVisibility(View.VISIBLE);
            activity.topicList.setVisibility(View.GONE);
        } else if (tab == SubjectCommon3TabView.TAB_CENTER) {
            activity.knowledgeList.setVisibility(View.GONE);
            activity.topicList.setVisibility(View.VISIBLE);
            // While isLoaded stays false, each center-tab selection calls loadBookList again.
            if (!activity.isLoaded) {
                activity.loadBookList();
            }
        }
    }
}
