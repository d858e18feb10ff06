/*
 * Cancel action of the retry dialog built by PKAQuestionsSubmitCallback; it dismisses the
 * activity's dialog and resends nothing.
 */
package com.sybelio.studycraft.activity.learningcommunity;

import com.sybelio.studycraft.view.DialogFactory;

class PKAQuestionsRetryCancelListener implements DialogFactory.ActionCallback {
    final PKAQuestionsSubmitCallback callback;

    PKAQuestionsRetryCancelListener(PKAQuestionsSubmitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAction() {
        callback.activity.dialog.dismiss();
    }
}
