/*
 * Opens FAQsPublishActivity's screening popup whenever the view it is attached to is clicked.
 */
package com.sybelio.studycraft.activity.faqs;

import android.view.View;

class PublishClickListener implements View.OnClickListener {

    final FAQsPublishActivity activity;

    PublishClickListener(FAQsPublishActivity publishActivity) {
        activity = publishActivity;
    }

    @Override
    public void onClick(View view) {
        activity.showScreeningPopup();
    }
}
