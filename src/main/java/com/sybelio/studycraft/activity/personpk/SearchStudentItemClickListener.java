/*
 * Item-click handler for the student search list that takes no action, so tapping a result neither
 * opens a screen nor returns a value.
 */
package com.sybelio.studycraft.activity.personpk;

import android.view.View;
import android.widget.AdapterView;

class SearchStudentItemClickListener implements AdapterView.OnItemClickListener {
    final SearchStudentActivity activity;

    SearchStudentItemClickListener(SearchStudentActivity act) {
        this.activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Clicking a student entry does nothing
    }
}
