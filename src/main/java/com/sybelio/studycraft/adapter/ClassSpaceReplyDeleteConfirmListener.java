/*
 * Confirm action of the class-space delete-reply dialog: it first cancels the adapter's
 * confirmDialog, then deletes the reply at the position captured when the dialog was opened.
 */
package com.sybelio.studycraft.adapter;

import com.sybelio.dialog.DialogFactory;

class ClassSpaceReplyDeleteConfirmListener implements DialogFactory.ActionCallback {
    final ClassSpaceReplyAdapter adapter;
    final int position;

    ClassSpaceReplyDeleteConfirmListener(ClassSpaceReplyAdapter classSpaceReplyAdapter, int i) {
        this.adapter = classSpaceReplyAdapter;
        this.position = i;
    }

    @Override
    public void onAction() {
        this.adapter.confirmDialog.cancel();
        this.adapter.deleteReply(this.position);
    }
}
