/*
 * Shows a reply thread with two row kinds, chosen per entry. Entries whose creator id equals the
 * user id read from preferences at construction use LearnMessageMeReply, and all others use
 * LearnMessageOtherReply. Rows come from a TreeMap, so they follow the string order of the keys,
 * and putting an existing key replaces that row. Each position lookup copies the map's values into
 * a list.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sybelio.studycraft.api.AnswerListResponse.AnswerItem;
import com.sybelio.studycraft.channel.TimeFormatter;
import com.sybelio.studycraft.view.LearnMessageMeReply;
import com.sybelio.studycraft.view.LearnMessageOtherReply;
import com.sybelio.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The follow-up talk under one answer, oldest first: the logged-in user's entries on the right,
 * the other side's on the left. Entries are keyed by timestamp, so an entry published here and
 * the same one loaded later take one row.
 */
public class FaqAnswerAdapter extends BaseAdapter {
    private final Context context;
    private final String userId;
    /**
     * String keys sort character by character, so "10" comes before "9"; keys of equal length sort
     * numerically.
     */
    private final TreeMap<String, AnswerItem> entries = new TreeMap<String, AnswerItem>();

    public FaqAnswerAdapter(Context context) {
        this.context = context;
        this.userId = PreferenceUtils.getString("shared_preferences_set", "user_id", "");
    }

    public Map<String, AnswerItem> getEntries() {
        return entries;
    }

    /**
     * Returns the same live map as getEntries, and changes made through either show after
     * notifyDataSetChanged.
     */
    public Map<String, AnswerItem> getAnswerMap() {
        return entries;
    }

    public void setEntries(Map<String, AnswerItem> answers) {
        entries.clear();
        addEntries(answers);
    }

    public void addEntries(Map<String, AnswerItem> answers) {
        if (answers != null) {
            entries.putAll(answers);
        }
    }

    /** The user id of the newest entry written by someone else, or "" when there is none. */
    public String getLastOtherId() {
        String id = "";
        // Values come in key order, so the last match wins: among the other side's entries, the
        // one with the greatest key. Entries with no creator are skipped.
        for (AnswerItem item : entries.values()) {
            if (!isMine(item) && item.getCreator() != null) {
                id = item.getCreator().getUserId();
            }
        }
        return id;
    }

    private boolean isMine(AnswerItem item) {
        // A null creator, or a creator with a different id, counts as the other side.
        return item.getCreator() != null && userId.equals(item.getCreator().getUserId());
    }

    private AnswerItem itemAt(int position) {
        // Builds a fresh list on every call, so resolving one position walks all entries.
        List<AnswerItem> items = new ArrayList<AnswerItem>(entries.values());
        return items.get(position);
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return itemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types make the list hand getView only a recycled row of the same kind, and the
        // casts below rely on that.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isMine(itemAt(position)) ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnswerItem item = itemAt(position);
        String avatar = item.getCreator() == null ? "" : item.getCreator().getAvatarUrl();
        String name = item.getCreator() == null ? "" : item.getCreator().getNickName();
        String creatorId = item.getCreator() == null ? "" : item.getCreator().getUserId();
        LearnMessageMeReply view;
        if (isMine(item)) {
            view = convertView == null ? new LearnMessageMeReply(context) : (LearnMessageMeReply) convertView;
            view.setMessage(item.getContent(), avatar, name, creatorId);
        } else {
            LearnMessageOtherReply other = convertView == null ? new LearnMessageOtherReply(context) : (LearnMessageOtherReply) convertView;
            other.bindMessage(item.getContent(), avatar, name, false, false, creatorId);
            // LearnMessageOtherReply is assignable to LearnMessageMeReply, so picture and time are
            // set through one reference for both kinds.
            view = other;
        }
        view.setPicture(item.getPictureSmallUrl(), item.getPictureUrl());
        view.setTime(TimeFormatter.format(item.getTimestamp(), TimeFormatter.DEFAULT_FORMAT));
        return view;
    }
}
