/*
 * Click handler for a row's delete control. It keeps the row position and passes it to the
 * adapter's showDeleteConfirm, which builds the dialog.
 */
package com.sybelio.studycraft.adapter;

import android.view.View;

class ReplyDeleteClickListener implements View.OnClickListener {
    final CommunityReplyAdapter adapter;
    final int position;

    ReplyDeleteClickListener(CommunityReplyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.adapter.showDeleteConfirm(this.position);
    }
}
