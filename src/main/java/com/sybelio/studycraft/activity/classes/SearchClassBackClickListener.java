/*
 * Back button click handler for the class search activity; any click finishes the activity without
 * checking the clicked view.
 */
package com.sybelio.studycraft.activity.classes;

import android.view.View;

class SearchClassBackClickListener implements View.OnClickListener {
    final SearchClassActivity activity;

    SearchClassBackClickListener(SearchClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
