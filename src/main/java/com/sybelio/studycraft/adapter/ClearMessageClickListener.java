/*
 * Click handler for a chat row's clear button: it asks CommunityChatAdapter to delete the message
 * at the position captured when the row was bound, with no confirmation step.
 */
package com.sybelio.studycraft.adapter;

import android.view.View;

class ClearMessageClickListener implements View.OnClickListener {
    final CommunityChatAdapter adapter;
    final int position;

    ClearMessageClickListener(CommunityChatAdapter communityChatAdapter, int i) {
        this.adapter = communityChatAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        this.adapter.deleteMessage(this.position);
    }
}
