/*
 * Dialog action that dismisses the QR code activity's shared dialog and then finishes that
 * activity.
 */
package com.sybelio.studycraft.activity.classes;

import com.sybelio.dialog.DialogFactory;

class QrCodeDialogFinishCallback implements DialogFactory.ActionCallback {
    final QrCodeActivity activity;

    QrCodeDialogFinishCallback(QrCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.dialog.dismiss();
        activity.finish();
    }
}
