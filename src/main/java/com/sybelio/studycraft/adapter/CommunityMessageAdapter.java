/*
 * Shows notices, one message_detail_view_item row each. Each row binds the user name, avatar,
 * gender icon, date, follow-up text, content, score, loser marker, quote image, quote text and a
 * red dot. getView keeps the child views in a MessageViewHolder stored in the row's tag, so
 * recycled rows skip the lookups. Because rows are reused, each view this code can hide (score
 * layout, loser marker, quote image and red dot) is set explicitly in both branches. The list is
 * held by reference: setMessages replaces it and addMessages appends to it in place, and neither
 * calls notifyDataSetChanged, so the caller has to refresh the list.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.NoticeListResponseData.Notice;
import com.sybelio.studycraft.channel.TimeFormatter;
import com.sybelio.studycraft.view.CommonFollowUpContent;
import com.sybelio.util.StringUtils;
import com.sybelio.views.AutoDownloadImgView;

import java.util.ArrayList;
import java.util.List;

public class CommunityMessageAdapter extends BaseAdapter {
    private TagLogger logger = new TagLogger("CommunityMessageAdapter");
    private Context context = null;
    /**
     * Starts as an empty, non-null list, so getCount returns 0 before any messages are set.
     */
    private List<Notice> messages = new ArrayList<>();

    /**
     * Caches the row's child views, which are found once when the row is inflated and read back
     * from the tag afterwards.
     */
    class MessageViewHolder {
        LinearLayout scoreLayout;
        AutoDownloadImgView headIcon;
        AutoDownloadImgView quoteImage;
        CommonFollowUpContent followUpContent;
        ImageView sexIcon;
        ImageView extraIcon;
        ImageView redPointIcon;
        TextView userName;
        TextView followUpText;
        TextView timeText;
        TextView contentText;
        TextView quoteContent;
        TextView scoreText;
        ImageView loserIcon;

        MessageViewHolder() {
        }
    }

    public CommunityMessageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.messages.size();
    }

    @Override
    public Object getItem(int position) {
        return this.messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the adapter offers no per-row ids.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder;
        if (convertView == null) {
            holder = new MessageViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.message_detail_view_item, null);
            holder.headIcon = (AutoDownloadImgView) convertView.findViewById(R.id.head_icon);
            holder.userName = (TextView) convertView.findViewById(R.id.common_user_name);
            holder.sexIcon = (ImageView) convertView.findViewById(R.id.common_user_sex);
            holder.timeText = (TextView) convertView.findViewById(R.id.common_user_time);
            holder.followUpText = (TextView) convertView.findViewById(R.id.common_follow_up_user);
            holder.scoreLayout = (LinearLayout) convertView.findViewById(R.id.community_detail_score_layout);
            holder.contentText = (TextView) convertView.findViewById(R.id.community_message_content);
            holder.scoreText = (TextView) convertView.findViewById(R.id.community_reply_content_discuss_score);
            convertView.setTag(holder);
            holder.quoteImage = (AutoDownloadImgView) convertView.findViewById(R.id.common_quote_image);
            holder.quoteContent = (TextView) convertView.findViewById(R.id.common_quote_content);
            holder.redPointIcon = (ImageView) convertView.findViewById(R.id.img_red_point);
            holder.loserIcon = (ImageView) convertView.findViewById(R.id.is_loser);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }
        Notice ntTmp = this.messages.get(position);
        holder.userName.setText(ntTmp.getUser().getUserName());
        holder.headIcon.loadImageWithPlaceholder(ntTmp.getUser().getAvatarUrl(), R.drawable.problem_detail_default_avatar);
        // Gender "F" shows the female icon and "M" the male icon; for any other value the icon is
        // left as the recycled row had it.
        if (ntTmp.getUser().getGender().equals("F")) {
            holder.sexIcon.setImageResource(R.drawable.user_female_icon);
        } else if (ntTmp.getUser().getGender().equals("M")) {
            holder.sexIcon.setImageResource(R.drawable.user_male_icon);
        }
        // The time is formatted as "MM-dd" only when it is non-empty; otherwise the text view
        // keeps its previous content.
        if (!StringUtils.isEmpty(ntTmp.getTime())) {
            holder.timeText.setText(TimeFormatter.format(ntTmp.getTime(), "MM-dd"));
        }
        holder.followUpText.setText(ntTmp.getFollowUpText());
        holder.contentText.setText(ntTmp.getContent());
        // Visibility 8 is View.GONE and 0 is View.VISIBLE. A score of 0 removes the score layout
        // entirely; any other score is shown as text, for example 5 becomes "5".
        if (ntTmp.getScore() == 0) {
            holder.scoreLayout.setVisibility(8);
        } else {
            holder.scoreLayout.setVisibility(0);
            holder.scoreText.setText(String.valueOf(ntTmp.getScore()));
        }
        // The loser marker is visible only when the user's isLoser is true.
        if (ntTmp.getUser().isLoser()) {
            holder.loserIcon.setVisibility(0);
        } else {
            holder.loserIcon.setVisibility(8);
        }
        // The quote image is shown and loaded only when its URL is non-empty; otherwise it is
        // hidden so the row keeps no stale image.
        if (StringUtils.isEmpty(ntTmp.getQuoteImageUrl())) {
            holder.quoteImage.setVisibility(8);
        } else {
            holder.quoteImage.setVisibility(0);
            holder.quoteImage.loadImage(ntTmp.getQuoteImageUrl());
        }
        // The red dot shows only when readStatus is 0; any other value hides it.
        if (ntTmp.getReadStatus() == 0) {
            holder.redPointIcon.setVisibility(0);
        } else {
            holder.redPointIcon.setVisibility(8);
        }
        holder.quoteContent.setText(ntTmp.getQuoteContent());
        return convertView;
    }

    public void setMessages(List<Notice> messages) {
        // Keeps the caller's list itself, so later calls to addMessages append to that same list
        // object.
        this.messages = messages;
    }

    public List<Notice> getMessages() {
        return this.messages;
    }

    public void addMessages(List<Notice> messages) {
        // Appends in place to whichever list is current, and the view does not refresh until
        // notifyDataSetChanged is called.
        this.messages.addAll(messages);
    }
}
