/*
 * Exit-dialog action that dismisses exitDialog before calling finish, so the dialog is closed
 * before the activity it belongs to goes away.
 */
package com.sybelio.studycraft.activity.study.webview;

import com.sybelio.dialog.DialogFactory;

class NewSelfStudyDialogFinishListener implements DialogFactory.ActionCallback {
    final NewSelfStudyAQuestionsWebViewActivity activity;

    NewSelfStudyDialogFinishListener(NewSelfStudyAQuestionsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.exitDialog.dismiss();
        activity.finish();
    }
}
