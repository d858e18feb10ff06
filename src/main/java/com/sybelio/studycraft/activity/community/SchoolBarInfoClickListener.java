/*
 * Click handler that reruns the school bar info screen's initData, so a click on the attached view
 * reloads that screen's data.
 */
package com.sybelio.studycraft.activity.community;

import android.view.View;

class SchoolBarInfoClickListener implements View.OnClickListener {
    private final SchoolBarInfoActivity activity;

    SchoolBarInfoClickListener(SchoolBarInfoActivity schoolBarInfoActivity) {
        this.activity = schoolBarInfoActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.initData();
    }
}
