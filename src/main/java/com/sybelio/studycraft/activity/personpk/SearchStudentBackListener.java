/*
 * Closes the student search screen with finish() when its back control is tapped.
 */
package com.sybelio.studycraft.activity.personpk;

import android.view.View;

class SearchStudentBackListener implements View.OnClickListener {
    final SearchStudentActivity activity;

    SearchStudentBackListener(SearchStudentActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
