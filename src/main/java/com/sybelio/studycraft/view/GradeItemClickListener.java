/*
 * When a grade cell is tapped, marks it selected in the popup's grade adapter, then rebuilds the
 * subject list for that grade through updateSubjects, which resets the subject selection to 0 if
 * it falls outside the new list.
 */
package com.sybelio.studycraft.view;

import android.view.View;
import android.widget.AdapterView;

class GradeItemClickListener implements AdapterView.OnItemClickListener {
    final QuestionScreeningPopup screening;

    GradeItemClickListener(QuestionScreeningPopup p) {
        screening = p;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        screening.gradeAdapter.setSelectedIndex(position);
        screening.updateSubjects(position);
    }
}
