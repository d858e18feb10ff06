/*
 * Dialog action that dismisses MainActivity's joinClassDialog; that field must be set before this
 * callback runs.
 */
package com.sybelio.studycraft.activity;

import com.sybelio.dialog.DialogFactory;

class MainDismissDialogCallbackAlt implements DialogFactory.ActionCallback{

    final MainActivity mainActivity;
    MainDismissDialogCallbackAlt(MainActivity mainActivity){
        this.mainActivity = mainActivity;
    }

    @Override
    public void onAction() {
        mainActivity.joinClassDialog.dismiss();
    }
}
