/*
 * Dialog retry action: it dismisses the QR code activity's shared dialog first, then calls retry
 * on the activity.
 */
package com.sybelio.studycraft.activity.classes;

import com.sybelio.dialog.DialogFactory;

class QrCodeRetryCallback implements DialogFactory.ActionCallback {
    final QrCodeActivity activity;

    QrCodeRetryCallback(QrCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.dialog.dismiss();
        activity.retry();
    }
}
