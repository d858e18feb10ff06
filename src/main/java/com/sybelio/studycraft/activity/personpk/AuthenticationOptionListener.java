/*
 * Handles a pick from the subject list dialog: the chosen label goes into the subject name view
 * and subjectId takes SUBJECT_TYPES at the same position, so both lists must stay index-aligned.
 */
package com.sybelio.studycraft.activity.personpk;

import java.util.List;

import com.sybelio.studycraft.view.StudyListItemDialog;

class AuthenticationOptionListener implements StudyListItemDialog.OnItemSelectListener {
    final AuthenticationInfoActivity activity;

    final List<String> items;

    AuthenticationOptionListener(AuthenticationInfoActivity act, List<String> subjects) {
        this.activity = act;
        this.items = subjects;
    }

    @Override
    public void onItemSelected(int position) {
        activity.subjectNameView.setText(items.get(position));
        activity.subjectId = AuthenticationInfoActivity.SUBJECT_TYPES[position];

    }

}
