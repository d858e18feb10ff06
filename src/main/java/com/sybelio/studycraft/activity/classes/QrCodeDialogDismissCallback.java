/*
 * Dialog action that only dismisses the QR code activity's shared dialog; the activity itself
 * stays open.
 */
package com.sybelio.studycraft.activity.classes;

import com.sybelio.dialog.DialogFactory;

class QrCodeDialogDismissCallback implements DialogFactory.ActionCallback {
    final QrCodeActivity activity;

    QrCodeDialogDismissCallback(QrCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.dialog.dismiss();
    }
}
