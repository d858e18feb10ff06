package com.sybelio.studycraft.activity.my;

import com.sybelio.ui.dialog.CommonDialog;

/**
 * Confirm action for the dialog built in ShareWebMessageRunnable.
 */
class ShareWebConfirmCallback implements CommonDialog.ActionCallback {
    private final ShareWebMessageRunnable messageRunnable;

    ShareWebConfirmCallback(ShareWebMessageRunnable messageRunnable) {
        this.messageRunnable = messageRunnable;
    }

    @Override
    public void onAction() {

    }

}
