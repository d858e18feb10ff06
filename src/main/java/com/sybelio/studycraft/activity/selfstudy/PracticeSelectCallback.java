/*
 * Applies a subject picked in the subject-type popup. It stores the id and name on the activity,
 * shows the name in the header, and then reloads.
 */
package com.sybelio.studycraft.activity.selfstudy;

import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.SubjectTypePopup;

class PracticeSelectCallback implements SubjectTypePopup.SubjectTypeSelectListener {
    final SelfStudyPracticOrErrorActivity activity;

    PracticeSelectCallback(SelfStudyPracticOrErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubjectTypeSelected(String id, String name, int index) {
        activity.subjectId = id;
        activity.subjectName = name;
        activity.headerView.setMoreText(name);
        activity.errorView.setState(CustomErrorInfoView.ViewState.LOADING);
        // restoreBookId runs before loadByType, so the reload starts with the restored book id.
        activity.restoreBookId();
        activity.loadByType();
    }
}
