/*
 * Shows chat messages in a list and splits them into rows sent by the current user and rows sent
 * by others. It decides this by comparing each message's user id with the id read from preferences
 * at construction. Messages sit in a map whose value order is the row order, and every lookup by
 * position goes through getMessageAt. A row shows its time only when it is first or at least five
 * minutes later than the row above it. setMessages and addMessages do not refresh the list, so
 * callers must call notifyDataSetChanged afterwards.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ChatMessageList.ChatMessage;
import com.sybelio.studycraft.channel.TimeFormatter;
import com.sybelio.studycraft.view.LearnMessageMeReply;
import com.sybelio.studycraft.view.LearnMessageOtherReply;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class LearnMessageAdapter extends BaseAdapter {

	// 视图类型
	private static final int VIEW_TYPE_ME = 0;
	private static final int VIEW_TYPE_OTHER = 1;
	private static final int VIEW_TYPE_HEADER = 2;

	// 5分钟
	private final static long TIME_GAP_MILLIS = 5 * 60 * 1000;

	// Adapater所属组件
	private Context context = null;

	/**
	 * Keys identify messages; with this insertion-ordered map, putting an existing key again
	 * replaces the message but keeps its row position.
	 */
	private Map<String, ChatMessage> messages = new LinkedHashMap<String, ChatMessage>();

	private String currentUserId = "";

	public LearnMessageAdapter(Context context) {
		this.context = context;
		// Read once, so a user change after construction is not seen by this adapter.
		this.currentUserId = PreferenceUtils.getString("shared_preferences_set", "user_id", "");
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return getMessageAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public Map<String, ChatMessage> getMessages() {
		return messages;
	}

	public void setMessages(Map<String, ChatMessage> messages) {
		// Replaces the map reference itself, so row order follows the iteration order of the map
		// passed in.
		this.messages = messages;
	}

	public void addMessages(Map<String, ChatMessage> messages) {
		// New keys go after the existing rows; keys already present keep their place and take the
		// new message.
		this.messages.putAll(messages);
	}

	@Override
	public View getView(int position, View contentView, ViewGroup viewGroup) {

		if (messages == null || messages.size() == 0) {
			return contentView;
		}

		ChatMessage item = getMessageAt(position);

		int type = getItemViewType(position);

		boolean show_time = false;
		if (position > 0) {
			ChatMessage next = getMessageAt(position - 1);
			// Example: timestamps 1,000,000 and 700,000 differ by 300,000 ms, exactly five
			// minutes, so the time is shown; at 999,999 it would be hidden.
			show_time = isTimeGap(Long.valueOf(item.getTimestamp()), Long.valueOf(next.getTimestamp()));
		}

		if (position == 0) {
			show_time = true;
		}

		switch (type) {
		case VIEW_TYPE_ME:

			MeMessageViewHolder meViewHolder = null;

			if (null == contentView) {
				meViewHolder = new MeMessageViewHolder();
				LayoutInflater layoutInflater = LayoutInflater.from(context);
				// Inflating with a null parent drops the layout root's params; the root is cast
				// straight to the reply view, so the layout's root must be that view.
				contentView = layoutInflater.inflate(R.layout.learn_message_item_me, null);
				meViewHolder.meReplyView = (LearnMessageMeReply) contentView;
				contentView.setTag(meViewHolder);
			} else {
				meViewHolder = (MeMessageViewHolder) contentView.getTag();
			}

			meViewHolder.meReplyView.setMessage(item.getContent(), item.getUser().getHeadUrl(), item.getUser().getNickName(), item.getUser().getUserId());
			if (show_time) {
				String time = TimeFormatter.format(Long.valueOf(item.getTimestamp()));
				meViewHolder.meReplyView.setTime(time);
			} else {
				meViewHolder.meReplyView.setTime("");
			}
			meViewHolder.meReplyView.setPicture(item.getPictureSmallUrl(), item.getPictureUrl());

			break;
		case VIEW_TYPE_OTHER:

			OtherMessageViewHolder otherViewHolder = null;

			if (null == contentView) {
				otherViewHolder = new OtherMessageViewHolder();
				LayoutInflater layoutInflater = LayoutInflater.from(context);
				contentView = layoutInflater.inflate(R.layout.learn_message_item_other, null);
				otherViewHolder.otherReplyView = (LearnMessageOtherReply) contentView;
				contentView.setTag(otherViewHolder);
			}

			// The holder is read back from the tag in both cases, so a freshly inflated view and a
			// recycled one are handled the same way.
			otherViewHolder = (OtherMessageViewHolder) contentView.getTag();

			// Rows from other users pass an empty string and false for the extra arguments this
			// view takes.
			otherViewHolder.otherReplyView.setMessage(item.getContent(), item.getUser().getHeadUrl(), "", false, item.getUser().getNickName(), item.getUser().getUserId());
			if (show_time) {
				String time = TimeFormatter.format(Long.valueOf(item.getTimestamp()));
				otherViewHolder.otherReplyView.setTime(time);
			} else {
				otherViewHolder.otherReplyView.setTime("");
			}
			otherViewHolder.otherReplyView.setPicture(item.getPictureSmallUrl(), item.getPictureUrl());

			break;

		default:
			if (null == contentView) {
				// Rows of any other type get a blank view when none is passed in.
				contentView = new View(context);
			}
			break;
		}

		return contentView;
	}

	/**
	 * 前者比后者晚5分钟及以上时返回true
	 */
	private boolean isTimeGap(long before, long end) {
		// Example: before 1,300,000 and end 1,000,000 give 300,000, equal to the gap, so the
		// result is true.
		return before - end >= TIME_GAP_MILLIS;
	}

	public class OtherMessageViewHolder {
		LearnMessageOtherReply otherReplyView;
	}

	public class MeMessageViewHolder {
		LearnMessageMeReply meReplyView;
	}

	@Override
	public int getItemViewType(int position) {

		ChatMessage item = getMessageAt(position);

		// -1 equals AdapterView.ITEM_VIEW_TYPE_IGNORE, so such rows are not recycled. getView
		// falls to its default branch and returns contentView, or an empty view when none is passed.
		if (item == null || item.getUser() == null) {
			return -1;
		}

		String userId = item.getUser().getUserId();
		boolean isMe = false;

		// An empty user id never counts as the current user, even when the stored id is also
		// empty.
		if (!StringUtils.isEmpty(userId)) {
			isMe = userId.equals(currentUserId);
		}

		if (isMe) {
			return VIEW_TYPE_ME;
		} else {
			return VIEW_TYPE_OTHER;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	public ChatMessage getMessageAt(int index) {
		// Each call copies every value into a new array, so one lookup costs time in proportion to
		// the number of messages; an index outside 0..size-1 throws.
		return (ChatMessage) messages.values().toArray()[index];
	}
}
