/*
 * Cancel action given to the confirm dialog that ShareWebMessageRunnable builds. It keeps a
 * reference to that runnable.
 */
package com.sybelio.studycraft.activity.my;

import com.sybelio.dialog.DialogFactory;

class ShareWebCancelCallback implements DialogFactory.ActionCallback {
    private final ShareWebMessageRunnable messageRunnable;

    ShareWebCancelCallback(ShareWebMessageRunnable messageRunnable) {
        this.messageRunnable = messageRunnable;
    }

    @Override
    public void onAction() {

    }

}
