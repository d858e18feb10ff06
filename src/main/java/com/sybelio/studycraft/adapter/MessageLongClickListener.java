/*
 * A long press on a chat row opens the delete confirm for the captured position. Returning true
 * consumes the press, so the row's click listener does not also fire.
 */
package com.sybelio.studycraft.adapter;

import android.view.View;

class MessageLongClickListener implements View.OnLongClickListener {
    final CommunityChatAdapter adapter;
    final int position;

    MessageLongClickListener(CommunityChatAdapter communityChatAdapter, int i) {
        this.adapter = communityChatAdapter;
        this.position = i;
    }

    @Override
    public boolean onLongClick(View v) {
        this.adapter.showDeleteConfirm(this.position);
        return true;
    }
}
