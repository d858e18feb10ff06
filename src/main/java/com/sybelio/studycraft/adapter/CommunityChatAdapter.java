/*
 * Binds chat conversations to list rows and handles their deletion. Each bind sets the name, last
 * message, avatar with badges, formatted update time and unread dot, then attaches fresh
 * listeners. Tapping the row opens a chat with the other user, the clear button deletes at once,
 * and a long press asks for confirmation first. deleteMessage shows a loading dialog and sends a
 * request keyed by the other user's id, and MessageDeleteCallback receives the result along with
 * this adapter and the position.
 */
package com.sybelio.studycraft.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelio.dialog.CustomAlertDialog;
import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.community.MessageChatListActivity;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.ChatListResponse.ChatItem;
import com.sybelio.studycraft.api.OtherUserRequest;
import com.sybelio.studycraft.channel.TimeFormatter;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.studycraft.view.HeadIconView;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommunityChatAdapter extends BaseAdapter {

	private TagLogger logger = new TagLogger("CommunityChatMessageAdapter");
	/**
	 * Package-private so OpenChatClickListener can start activities from it.
	 */
	Context context = null;
	private List<ChatItem> messages = new ArrayList<ChatItem>();
	HashMap<String, ChatItem> messageMap;
	MessageChatListActivity chatActivity;
    /**
     * Loading dialog shown while a delete request is in flight; replaced on each deleteMessage
     * call.
     */
    Dialog progressDialog;
    CustomAlertDialog confirmDialog;
    private Button deleteButton;
    private float touchStartX;
    private float touchStartY;
	/**
	 * The context must be a MessageChatListActivity, because the constructor casts it and throws
	 * ClassCastException otherwise.
	 */
	public CommunityChatAdapter(Context context,
			HashMap<String, ChatItem> messageMap) {
		super();
		this.messageMap = messageMap;
		this.context = context;
		this.chatActivity = (MessageChatListActivity) context;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {

		// This getItem returns the real item, and an out-of-range position throws
		// IndexOutOfBoundsException.
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ChatViewHolder holder = null;
		if (convertView == null) {
			holder = new ChatViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.message_chat_list_item, null);
			holder.headIcon = (HeadIconView) convertView
					.findViewById(R.id.common_user_image);
			holder.redPoint = (ImageView) convertView
					.findViewById(R.id.img_red_point);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.common_user_name);
			holder.messageView = (TextView) convertView
					.findViewById(R.id.txt_chat_message);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.common_user_time);
			holder.clearButton = (Button) convertView
					.findViewById(R.id.btn_clear);
			convertView.setTag(holder);
		} else {
			holder = (ChatViewHolder) convertView.getTag();
		}

		ChatItem message = messages.get(position);
		// Concatenating with an empty string turns a null nickname into the text "null" rather
		// than passing null to setText.
		holder.nameView.setText(""+message.getOtherUser().getNickName());
		holder.messageView.setText(message.getLastMessage());
		holder.headIcon.setAvatarWithBadges(message.getOtherUser().getAvatarUrl(),
				R.drawable.problem_detail_default_avatar, message.getOtherUser().getRonin(),false);
		boolean verified = message.getOtherUser().getVerified();
		holder.headIcon.setVipVisible(verified);
		// updateTime is treated as epoch milliseconds, and a non-numeric value throws
		// NumberFormatException. When it is empty, the time view is cleared.
		if (!StringUtils.isEmpty(message.getUpdateTime())) {
			
			// Logs the conversation's age in whole seconds; e.g. an updateTime 90,500 ms in the
			// past logs 90.
			Log.i("AAA","__"+ (System.currentTimeMillis() - Long.parseLong(message.getUpdateTime()))/1000);
			holder.timeView.setText(TimeFormatter.format(Long
					.parseLong(message.getUpdateTime())));
			Log.i("AAA",TimeFormatter.format(Long
					.parseLong(message.getUpdateTime())));
		} else {
			holder.timeView.setText("");
		}
		
		// Any nonzero newCount shows the unread dot, and zero hides it so recycled rows do not
		// keep it.
		if (message.getNewCount() != 0) {
			holder.redPoint.setVisibility(View.VISIBLE);
		} else {
			holder.redPoint.setVisibility(View.GONE);
		}
		// New listeners are built on every bind, so after notifyDataSetChanged each one carries
		// the row's current position or item.
		holder.clearButton.setOnClickListener(new ClearMessageClickListener(this, position));
		holder.headIcon.bindProfileClick(message.getOtherUser().getUserId());
		// The row click carries the ChatItem itself rather than its position.
		convertView.setOnClickListener(new OpenChatClickListener(this, message));
		convertView.setOnLongClickListener(new MessageLongClickListener(this, position));

		return convertView;

	}

	public List<ChatItem> getMessages() {
		return messages;
	}

	public void setMessages(List<ChatItem> messages) {
		this.messages = messages;
	}

	public void addMessages(List<ChatItem> messages) {
		this.messages.addAll(messages);
	}
	/**
	 * Deletes without confirmation, keying the request by the other user's id. The context must be
	 * an Activity for the loading-dialog cast.
	 */
	void deleteMessage(int position) {
		 progressDialog= DialogFactory.showLoadingDialog((Activity) context,
                 "正在删除该消息...");
         progressDialog.show();
         OtherUserRequest request = new OtherUserRequest(getMessages().get(position).getOtherUser().getUserId());
         ApiRequestHelper.sendRequest(request, new MessageDeleteCallback(this, position));
     }
	/**
	 * The dialog is stored in confirmDialog and replaced on each call; both callbacks receive this
	 * adapter, and the confirm callback also receives the position.
	 */
	public void showDeleteConfirm(int position) {
		confirmDialog = DialogFactory.showConfirmDialog(
                context, "", "是否删除消息",
                new ReplyDeleteConfirmCallback(this, position)
                , new ReplyDeleteCancelCallback(this), true);
        confirmDialog.show();

    }
	class ChatViewHolder {
		HeadIconView headIcon;
		TextView nameView;
		TextView messageView;
		TextView timeView;
		ImageView redPoint;
		Button clearButton;

	};

}
