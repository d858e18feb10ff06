/*
 * Dialog action that dismisses MainActivity's joinClassDialog, which must already be assigned when
 * the action fires.
 */
package com.sybelio.studycraft.activity;

import com.sybelio.dialog.DialogFactory;

class MainDismissDialogCallback implements DialogFactory.ActionCallback{

    final MainActivity mainActivity;
    MainDismissDialogCallback(MainActivity mainActivity){
        this.mainActivity = mainActivity;
    }

    @Override
    public void onAction() {
        mainActivity.joinClassDialog.dismiss();
    }
}
