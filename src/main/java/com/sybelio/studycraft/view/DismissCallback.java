/*
 * Action callback that closes the owning item view's tip dialog when the dialog's action fires.
 */
package com.sybelio.studycraft.view;

import com.sybelio.dialog.DialogFactory;

class DismissCallback implements DialogFactory.ActionCallback {
    final SubjectPKItemView owner;

    DismissCallback(SubjectPKItemView subjectpkitemview) {
        owner = subjectpkitemview;
    }

    public void onAction() {
        owner.tipDialog.dismiss();
    }
}
