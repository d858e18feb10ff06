package com.sybelio.studycraft.view;

import android.view.View;
import android.widget.AdapterView;

class TypeItemClickListener implements AdapterView.OnItemClickListener {
    final StudyInfoConditionPopup owner;

    TypeItemClickListener(StudyInfoConditionPopup popup) {
        owner = popup;
    }

    /**
     * Keeps the adapter highlight and the owner's gradeIndex in step, then refreshes subjects for
     * that grade.
     */
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        owner.gradeAdapter.setSelectedIndex(i);
        owner.gradeIndex = i;
        owner.updateSubjectVisibility(owner.gradeIndex);
    }
}
