/*
 * Receives chat-list data callbacks and casts each payload to ChatListResponse before forwarding
 * it; a payload of another type throws ClassCastException at the cast.
 */
package com.sybelio.studycraft.activity.community;

import com.sybelio.studycraft.api.ChatListResponse;
import com.sybelio.studycraft.event.DataCallback;

/**
 * Routes data callbacks to typed handlers: onFailure goes to onDataUpdated and onSuccess goes to
 * onDataReceived.
 */
class MessageChatListDataObserver implements DataCallback {
    private final MessageChatListActivity activity;

    MessageChatListDataObserver(MessageChatListActivity messageChatListActivity) {
        this.activity = messageChatListActivity;
    }

    @Override
    public void onFailure(Object obj) {
        // A null payload passes the cast unchanged.
        onDataUpdated((ChatListResponse) obj);
    }

    @Override
    public void onSuccess(Object obj) {
        onDataReceived((ChatListResponse) obj);
    }

    public void onDataReceived(ChatListResponse response) {
    }

    public void onDataUpdated(ChatListResponse response) {
    }
}
