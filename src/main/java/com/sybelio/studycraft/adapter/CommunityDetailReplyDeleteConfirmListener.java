/*
 * Confirm action of the community-detail delete-reply dialog: it cancels the adapter's
 * confirmDialog, then calls deleteReply with the position captured when the dialog was built.
 */
package com.sybelio.studycraft.adapter;

import com.sybelio.dialog.DialogFactory;

class CommunityDetailReplyDeleteConfirmListener implements DialogFactory.ActionCallback {
    final CommunityDetailAdapter adapter;
    final int position;

    CommunityDetailReplyDeleteConfirmListener(CommunityDetailAdapter communityDetailAdapter, int i) {
        this.adapter = communityDetailAdapter;
        this.position = i;
    }

    @Override
    public void onAction() {
        this.adapter.confirmDialog.cancel();
        this.adapter.deleteReply(this.position);
    }
}
