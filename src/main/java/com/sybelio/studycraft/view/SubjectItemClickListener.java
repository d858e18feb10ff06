/*
 * Records the tapped subject cell as the subject adapter's selection. Nothing is saved or reported
 * until the commit button triggers submit.
 */
package com.sybelio.studycraft.view;

import android.view.View;
import android.widget.AdapterView;

class SubjectItemClickListener implements AdapterView.OnItemClickListener {
    final QuestionScreeningPopup screening;

    SubjectItemClickListener(QuestionScreeningPopup p) {
        screening = p;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        screening.subjectAdapter.setSelectedIndex(position);
    }
}
