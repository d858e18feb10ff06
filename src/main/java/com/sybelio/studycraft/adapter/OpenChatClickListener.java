/*
 * Row click handler for the chat list: it starts PersonTalkActivity from the adapter's context and
 * passes the other user's id under key_user_id. It holds the ChatItem itself, so it does not
 * depend on the row's position.
 */
package com.sybelio.studycraft.adapter;

import android.content.Intent;
import android.view.View;

import com.sybelio.studycraft.activity.PersonTalkActivity;
import com.sybelio.studycraft.api.ChatListResponse.ChatItem;

class OpenChatClickListener implements View.OnClickListener {
    final CommunityChatAdapter adapter;
    final ChatItem message;

    OpenChatClickListener(CommunityChatAdapter communityChatAdapter, ChatItem chatItem) {
        this.adapter = communityChatAdapter;
        this.message = chatItem;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.adapter.context, PersonTalkActivity.class);
        intent.putExtra("key_user_id", this.message.getOtherUser().getUserId());
        this.adapter.context.startActivity(intent);
    }
}
