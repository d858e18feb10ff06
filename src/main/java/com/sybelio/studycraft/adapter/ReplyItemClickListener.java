/*
 * Delete click on a class-space reply row: it opens the adapter's delete confirm for the position
 * captured when the row was bound.
 */
package com.sybelio.studycraft.adapter;

import android.view.View;

class ReplyItemClickListener implements View.OnClickListener {
    final ClassSpaceReplyAdapter adapter;
    final int position;

    ReplyItemClickListener(ClassSpaceReplyAdapter classSpaceReplyAdapter, int i) {
        this.adapter = classSpaceReplyAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        this.adapter.showDeleteConfirm(this.position);
    }
}
