package com.sybelio.studycraft.view;

import android.view.View;
import android.widget.AdapterView;

class SecondItemClickListener implements AdapterView.OnItemClickListener {
    final StudyInfoConditionPopup owner;

    SecondItemClickListener(StudyInfoConditionPopup popup) {
        owner = popup;
    }

    /**
     * Only the subject highlight changes; no owner field or visibility is updated here.
     */
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        owner.subjectAdapter.setSelectedIndex(i);
    }
}
