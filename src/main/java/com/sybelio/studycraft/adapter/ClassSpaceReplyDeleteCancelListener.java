/*
 * Cancel action of the class-space delete-reply confirm dialog: it only cancels the adapter's
 * confirmDialog and leaves the reply list untouched.
 */
package com.sybelio.studycraft.adapter;

import com.sybelio.dialog.DialogFactory;

class ClassSpaceReplyDeleteCancelListener implements DialogFactory.ActionCallback {
    final ClassSpaceReplyAdapter adapter;

    ClassSpaceReplyDeleteCancelListener(ClassSpaceReplyAdapter classSpaceReplyAdapter) {
        this.adapter = classSpaceReplyAdapter;
    }

    @Override
    public void onAction() {
        this.adapter.confirmDialog.cancel();
    }
}
