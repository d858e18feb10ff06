/*
 * Cancel action of the delete confirm dialog: it only closes the adapter's confirmDialog, so the
 * list is left untouched.
 */
package com.sybelio.studycraft.adapter;

import com.sybelio.dialog.DialogFactory;

class DeleteCancelListener implements DialogFactory.ActionCallback {
    final CommunityReplyAdapter adapter;

    DeleteCancelListener(CommunityReplyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAction() {
        adapter.confirmDialog.cancel();
    }
}
