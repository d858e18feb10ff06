/*
 * Item click listener bound to the chat list screen. It holds the activity reference, but its
 * handler takes no action when a row is tapped.
 */
package com.sybelio.studycraft.activity.community;

import android.view.View;
import android.widget.AdapterView;

class MessageChatListItemClickListener implements AdapterView.OnItemClickListener {
    private final MessageChatListActivity activity;

    MessageChatListItemClickListener(MessageChatListActivity messageChatListActivity) {
        this.activity = messageChatListActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }
}
