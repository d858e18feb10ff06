/*
 * Displays chat messages kept in a map whose value order defines positions. Each row uses one of
 * two layouts, depending on whether the sender's user id equals the current user id read from
 * preferences at construction. getView fetches the message by position, compares its timestamp
 * with the previous message's to decide whether to show a time label, and binds a
 * LearnMessageMeReply or LearnMessageOtherReply. setMessages replaces the map; addMessages merges
 * into the current one by key, so a repeated key overwrites its earlier message.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.MessageListResponse.Message2;
import com.sybelio.studycraft.channel.TimeFormatter;
import com.sybelio.studycraft.view.LearnMessageMeReply;
import com.sybelio.studycraft.view.LearnMessageOtherReply;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class MessageListAdapter extends BaseAdapter {

    private final static int TYPE_ME = 0;

    private final static int TYPE_OTHER = 1;

    private final static int TYPE_UNUSED = 2;

    /**
     * 300000 ms is five minutes: a message gets a time label only when it is at least this much
     * later than the message before it.
     */
    private final static long TIME_GAP_MS = 300000;

    private Context context = null;

    /**
     * Insertion-ordered, and positions index into the order of its values.
     */
    private Map<String, Message2> messages = new LinkedHashMap<String, Message2>();

    /**
     * Read once in the constructor, so a user id saved later is not picked up until a new adapter
     * is created.
     */
    private String currentUserId = "";

    public MessageListAdapter(Context context) {
        this.context = context;
        currentUserId = PreferenceUtils.getString("shared_preferences_set",
                "user_id", "");
    }

    public Object getItem(int position) {
        return getMessageAt(position);
    }

    public int getCount() {
        return messages.size();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (messages == null || messages.size() == 0) {
            return convertView;
        }

        Message2 message = getMessageAt(position);

        int itemViewType = getItemViewType(position);

        // The first message never gets a label. Timestamps are parsed from strings with
        // Long.valueOf, so a non-numeric one throws. With a previous timestamp of 1000000 and this
        // one of 1300000, the gap is exactly 300000, so the label shows.
        boolean canShowTime = false;
        if (position > 0) {
            Message2 prevMessage = getMessageAt(position - 1);
            long prevTime = Long.valueOf(prevMessage.getTimestamp());
            long thisTime = Long.valueOf(message.getTimestamp());
            if (isTimeGap(thisTime, prevTime)) {
                canShowTime = true;
            }
        }

        switch (itemViewType) {
            case TYPE_ME: {
                MeMessageViewHolder holder = null;
                if (null == convertView) {
                    holder = new MeMessageViewHolder();
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.learn_message_item_me, null);
                    // The layout root is itself the reply view, so the holder keeps the cast root.
                    holder.itemView = (LearnMessageMeReply) convertView;
                    convertView.setTag(holder);
                } else {
                    // getItemViewType and getViewTypeCount agree, so ListView hands back only
                    // views of this type here, and the tag is a MeMessageViewHolder.
                    holder = (MeMessageViewHolder) convertView.getTag();
                }

                holder.itemView.bindMessage(message.getContent(), message.getUser().getAvatarUrl(),
                        message.getUser().getRonin(), message.getUser().getUserId());

                if (canShowTime) {
                    String timeStr = TimeFormatter.formatChatTime(Long.valueOf(message.getTimestamp()));
                    holder.itemView.setTime(timeStr);
                } else {
                    // Cleared explicitly so a recycled row does not keep the previous message's
                    // time.
                    holder.itemView.setTime("");
                }
                break;
            }
            case TYPE_OTHER: {
                OtherMessageViewHolder holder = null;
                if (null == convertView) {
                    holder = new OtherMessageViewHolder();
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.learn_message_item_other, null);
                    holder.itemView = (LearnMessageOtherReply) convertView;
                    convertView.setTag(holder);
                } else {
                    holder = (OtherMessageViewHolder) convertView.getTag();
                }

                // Unlike the own-message row, this one also receives the sender's nickname and the
                // team-creator flag.
                holder.itemView.bindMessage(message.getContent(), message.getUser().getAvatarUrl(), message
                        .getUser().getNickName(), message.getIsTeamCreator(), message.getUser()
                        .getRonin(), message.getUser().getUserId());

                if (canShowTime) {
                    String timeStr = TimeFormatter.formatChatTime(Long.valueOf(message.getTimestamp()));
                    holder.itemView.setTime(timeStr);
                } else {
                    holder.itemView.setTime("");
                }
                break;
            }
            default: {
                break;
            }
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        Message2 message = getMessageAt(position);
        String userId = message.getUser().getUserId();
        // An empty id never matches, so messages with an empty or blank sender id use the
        // other-user layout.
        if (!StringUtils.isEmpty(userId) && userId.equals(currentUserId)) {
            return TYPE_ME;
        }
        return TYPE_OTHER;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct values getItemViewType returns, here TYPE_ME and
        // TYPE_OTHER, because ListView keeps a separate recycling pool for each type.
        return 2;
    }

    public Message2 getMessageAt(int position) {
        // Copies every value into a new array on each call, so a lookup costs time linear in the
        // map size, and getView makes three such calls per row: this message, its view type and
        // the previous message.
        return (Message2) messages.values().toArray()[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public Map<String, Message2> getMessages() {
        return messages;
    }

    public class OtherMessageViewHolder {

        LearnMessageOtherReply itemView;
    }

    public class MeMessageViewHolder {

        LearnMessageMeReply itemView;
    }

    public void setMessages(Map<String, Message2> messages) {
        this.messages = messages;
    }

    public void addMessages(Map<String, Message2> messages) {
        // In the default LinkedHashMap, an existing key keeps its position and takes the new
        // value, while new keys go to the end.
        this.messages.putAll(messages);
    }

    private boolean isTimeGap(long time1, long time2) {
        // Only a forward gap counts: an earlier timestamp gives a negative difference and no
        // label.
        long timeGap = time1 - time2;
        if (timeGap >= TIME_GAP_MS) {
            return true;
        } else {
            return false;
        }
    }

}
