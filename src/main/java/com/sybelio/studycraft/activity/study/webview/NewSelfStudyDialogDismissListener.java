/*
 * Action for the activity's exit dialog that only dismisses it and leaves the activity open,
 * unlike the finishing action.
 */
package com.sybelio.studycraft.activity.study.webview;

import com.sybelio.dialog.DialogFactory;

class NewSelfStudyDialogDismissListener implements DialogFactory.ActionCallback {
    final NewSelfStudyAQuestionsWebViewActivity activity;

    NewSelfStudyDialogDismissListener(NewSelfStudyAQuestionsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.exitDialog.dismiss();
    }
}
