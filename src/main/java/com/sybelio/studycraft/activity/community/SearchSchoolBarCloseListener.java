/*
 * Closes the school bar search screen when the view it is attached to is clicked.
 */
package com.sybelio.studycraft.activity.community;

import android.view.View;

class SearchSchoolBarCloseListener implements View.OnClickListener {
    private final SearchSchoolBarActivity activity;

    SearchSchoolBarCloseListener(SearchSchoolBarActivity searchSchoolBarActivity) {
        this.activity = searchSchoolBarActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.finish();
    }
}
