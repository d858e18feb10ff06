/*
 * Confirm action given to the confirm dialog that ShareWebMessageRunnable builds. It keeps a
 * reference to that runnable.
 */
package com.sybelio.studycraft.activity.my;

import com.sybelio.dialog.DialogFactory;

class ShareWebConfirmCallback implements DialogFactory.ActionCallback {
    private final ShareWebMessageRunnable messageRunnable;

    ShareWebConfirmCallback(ShareWebMessageRunnable messageRunnable) {
        this.messageRunnable = messageRunnable;
    }

    @Override
    public void onAction() {

    }

}
