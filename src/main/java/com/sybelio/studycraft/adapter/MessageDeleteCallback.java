/*
 * Handles the server's answer to deleting one chat message, given the chat adapter and a row
 * position. A failure shows a toast with the server message. A success removes the message from
 * the adapter's map, from the local ChatMessageDb and from the message list, then refreshes the
 * list and notifies the chat activity.
 */
package com.sybelio.studycraft.adapter;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.ChatListResponse;
import com.sybelio.studycraft.database.ChatMessageDb;
import com.sybelio.studycraft.view.ToastUtil;

class MessageDeleteCallback implements ApiCallback {
  final CommunityChatAdapter adapter;
  final int position;

  MessageDeleteCallback(CommunityChatAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  public void onFailure(int code, String message) {
    ToastUtil.showShortToast("删除消息失败" + message).show();
    this.adapter.progressDialog.dismiss();
  }

  public void onSuccess(Response response) {
    this.adapter.progressDialog.dismiss();
    // The chat id is read from the list before the row is removed below, because the removal would
    // shift a different message into this position.
    if(this.adapter.messageMap.containsKey(this.adapter.getMessages().get(this.position).getChatId())) {
      this.adapter.messageMap.remove(this.adapter.getMessages().get(this.position).getChatId());
    }

    ChatMessageDb.getInstance(1).deleteById(this.adapter.getMessages().get(this.position).getChatId());
    this.adapter.getMessages().remove(this.position);
    this.adapter.notifyDataSetChanged();
    ToastUtil.showShortToast("删除消息成功").show();
    this.adapter.chatActivity.onMessageDeleted(1, 1);
  }
}
