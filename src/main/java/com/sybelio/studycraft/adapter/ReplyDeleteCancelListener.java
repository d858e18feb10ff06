package com.sybelio.studycraft.adapter;

import com.sybelio.ui.dialog.DialogActions;

class ReplyDeleteCancelListener implements DialogActions.ActionCallback {
    final CommunityDetailReplyAdapter adapter;

    ReplyDeleteCancelListener(CommunityDetailReplyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAction() {
        // Closes the dialog only. The list and the server are left untouched.
        adapter.confirmDialog.cancel();
    }
}
