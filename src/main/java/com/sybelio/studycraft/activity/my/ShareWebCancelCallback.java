package com.sybelio.studycraft.activity.my;

import com.sybelio.ui.dialog.CommonDialog;

/**
 * Cancel action for the dialog built in ShareWebMessageRunnable.
 */
class ShareWebCancelCallback implements CommonDialog.ActionCallback {
    private final ShareWebMessageRunnable messageRunnable;

    ShareWebCancelCallback(ShareWebMessageRunnable messageRunnable) {
        this.messageRunnable = messageRunnable;
    }

    @Override
    public void onAction() {

    }

}
