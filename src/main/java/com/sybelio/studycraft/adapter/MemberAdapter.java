/*
 * Binds each member profile to a RowViews row: avatar, display name, school as subtitle and PK
 * score with 分 on the right.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sybelio.studycraft.api.UserProfile;

import java.util.List;

/**
 * A study group's members, leader first: avatar, name, school and PK score.
 */
public class MemberAdapter extends BaseAdapter {
    private final Context context;
    private final List<UserProfile> members;

    public MemberAdapter(Context context, List<UserProfile> members) {
        this.context = context;
        // The list is held as given, not copied, so callers must pass a non-null list; later
        // changes to it show on notifyDataSetChanged.
        this.members = members;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserProfile member = members.get(position);
        // A score of 85 reads "85分", and an empty school hides the subtitle.
        return RowViews.get(convertView, context).bind(member.getAvatarUrl(), member.getDisplayName(),
                member.getSchoolName(), member.getPkScore() + "分").root;
    }
}
