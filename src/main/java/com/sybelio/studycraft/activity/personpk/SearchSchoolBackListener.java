/*
 * Closes the school search screen with finish() when its back control is tapped.
 */
package com.sybelio.studycraft.activity.personpk;

import android.view.View;

class SearchSchoolBackListener implements View.OnClickListener {
    final SearchSchoolActivity activity;

    SearchSchoolBackListener(SearchSchoolActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
