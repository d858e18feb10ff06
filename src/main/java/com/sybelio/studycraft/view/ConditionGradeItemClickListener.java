/*
 * Handles a tap in the grade grid of ModifyConditionPopup: it marks the tapped grade as selected,
 * then rebuilds the subject grid for that grade through updateSubjects.
 */
package com.sybelio.studycraft.view;

import android.view.View;
import android.widget.AdapterView;

class ConditionGradeItemClickListener implements AdapterView.OnItemClickListener {
    final ModifyConditionPopup owner;
    ConditionGradeItemClickListener(ModifyConditionPopup popup) {
        this.owner = popup;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.gradeAdapter.setSelectedIndex(position);
        owner.updateSubjects(position);
    }
}
