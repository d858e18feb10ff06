/*
 * Back button click handler that goes through onBackPressed rather than finish, so the activity's
 * own back handling also applies to this button.
 */
package com.sybelio.studycraft.activity.classes;

import android.view.View;

class UploadMultiImageBackClickListener implements View.OnClickListener {
    final UploadMultiImageAnswerActivity activity;

    UploadMultiImageBackClickListener(UploadMultiImageAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
