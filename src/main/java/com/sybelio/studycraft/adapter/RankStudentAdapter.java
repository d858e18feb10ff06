/*
 * Feeds a list view of student ranking rows; each row shows an avatar, name, school, score or
 * level, rank number and a challenge button. setItems stores the list together with the viewer's
 * user id, which the row click listener compares against so that the viewer's own profile is not
 * opened. Rows are recycled through a holder in the row's tag, and each bind attaches fresh
 * listeners for the row and its challenge button. showRankIndex is fixed at construction, while
 * showLevel can be switched through setShowLevel or setSeasonMode.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.StudentRankResponse;
import com.sybelio.studycraft.view.HeadIconView;

import java.util.ArrayList;
import java.util.List;

public class RankStudentAdapter extends BaseAdapter {

    /**
     * Package-visible so that ChallengeClickListener and RankStudentClickListener can start
     * activities from this context and compare user ids.
     */
    Context context = null;
    String currentUserId;

    private List<StudentRankResponse.RankItem> items = new ArrayList<StudentRankResponse.RankItem>();

    private boolean showLevel = false;
    private boolean showCrown;

    private boolean showRankIndex;

    class RankStudentViewHolder {

        HeadIconView avatarView;
        TextView nameView;
        TextView schoolView;
        TextView scoreView;
        TextView indexView;

        TextView extraView;

        TextView challengeButton;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public RankStudentAdapter(Context context, boolean showRankIndex) {
        super();
        this.context = context;
        this.showRankIndex = showRankIndex;
    }

    public void setShowLevel(boolean showLevel) {
        this.showLevel = showLevel;
    }

    public List<StudentRankResponse.RankItem> getItems() {
        return items;
    }

    /**
     * Keeps the caller's list itself and does not notify the list view. currentUserId must be
     * non-null before any row is tapped, because the row listener calls equals on it.
     */
    public void setItems(String currentUserId, List<StudentRankResponse.RankItem> items) {
        this.items = items;
        this.currentUserId = currentUserId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public StudentRankResponse.RankItem getItemAt(int position) {

        return items.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RankStudentViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new RankStudentViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.rank_student_item, null);
            viewHolder.challengeButton = (TextView) convertView.findViewById(R.id.challenge);
            viewHolder.avatarView = (HeadIconView) convertView.findViewById(R.id.rank_head_icon);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.rank_student_name);
            viewHolder.schoolView = (TextView) convertView.findViewById(R.id.rank_student_schoolname);
            viewHolder.scoreView = (TextView) convertView.findViewById(R.id.rank_student_score);
            viewHolder.indexView = (TextView) convertView.findViewById(R.id.rank_student_index);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RankStudentViewHolder) convertView.getTag();
        }

        StudentRankResponse.RankItem rankItem = getItemAt(position);

        // Rows whose item or user info is null get no binding and no listeners, so the view is
        // returned as it was inflated or recycled.
        if (rankItem != null && rankItem.getUserInfo() != null) {

            viewHolder.challengeButton.setOnClickListener(new ChallengeClickListener(this, rankItem));

            // getCanChallenge decides the button: 0 shows it disabled on a dark background, 1
            // shows it enabled, and -1 hides it while keeping its space. Any other value leaves
            // the button as the recycled row had it.
            if (rankItem.getCanChallenge() == 0) {
                viewHolder.challengeButton.setBackgroundResource(R.drawable.bg_dark);
                viewHolder.challengeButton.setEnabled(false);
                viewHolder.challengeButton.setVisibility(View.VISIBLE);
            } else if (rankItem.getCanChallenge() == 1) {
                viewHolder.challengeButton.setBackgroundResource(R.drawable.study_group_index_selector);
                viewHolder.challengeButton.setVisibility(View.VISIBLE);
                viewHolder.challengeButton.setEnabled(true);
            } else if (rankItem.getCanChallenge() == -1) {
                viewHolder.challengeButton.setEnabled(false);
                viewHolder.challengeButton.setVisibility(View.INVISIBLE);
            }


            if (!showRankIndex) {
                viewHolder.indexView.setVisibility(View.GONE);
            } else {
                viewHolder.indexView.setVisibility(View.VISIBLE);
            }
            viewHolder.nameView.setText(rankItem.getUserInfo().getUserName());
            viewHolder.indexView.setText("" + rankItem.getRank());
            // A null school name becomes empty text so that a recycled row does not keep another
            // student's school.
            if (rankItem.getUserInfo().getSchoolName() == null) {
                viewHolder.schoolView.setText("");
            } else {
                viewHolder.schoolView.setText(rankItem.getUserInfo().getSchoolName());
            }
            // Badge type 1 turns on the last flag of setAvatarWithBadges; every other type turns
            // it off.
            if (rankItem.getUserInfo().getBadgeType() == 1) {
                viewHolder.avatarView.setAvatarWithBadges(rankItem.getUserInfo().getAvatarUrl(), R.drawable.problem_detail_default_avatar, false, true);
            } else {
                viewHolder.avatarView.setAvatarWithBadges(rankItem.getUserInfo().getAvatarUrl(), R.drawable.problem_detail_default_avatar, false, false);
            }
            viewHolder.avatarView.bindProfileClick(rankItem.getUserInfo().getUserId());

            // The level is shown only when showLevel is on and the level is below 25. For example,
            // level 12 shows 12级 in white on the level background, while level 30, or any level
            // with showLevel off, shows the score with 分 in a fixed color and no background.
            if (rankItem.getUserInfo().getLevel() < 25 && showLevel) {
                viewHolder.scoreView.setText(rankItem.getUserInfo().getLevel() + "级");
                viewHolder.scoreView.setBackgroundResource(R.drawable.icon_lever_bg);
                viewHolder.scoreView.setTextColor(Color.WHITE);
            } else {
                viewHolder.scoreView.setText(rankItem.getUserInfo().getScore() + "分");
                viewHolder.scoreView.setBackgroundDrawable(null);
                viewHolder.scoreView.setTextColor(Color.parseColor("#ffff7a5b"));
            }

            // Ranks below 4, which includes 1 to 3 and also 0 or negative values, get the
            // highlighted rank background and white text; all others get plain text in a fixed
            // color.
            if (rankItem.getRank() < 4) {
                viewHolder.indexView.setBackgroundResource(R.drawable.rank);
                viewHolder.indexView.setTextColor(Color.WHITE);
            } else {
                viewHolder.indexView.setBackgroundDrawable(null);
                viewHolder.indexView.setTextColor(Color.parseColor("#9d9d9d"));
            }
            convertView.setOnClickListener(new RankStudentClickListener(this, rankItem));

        }

        return convertView;
    }


    // The names the rank screens call the methods above by.
    public List<StudentRankResponse.RankItem> getData() { return getItems(); }
    public void setData(String currentUserId, List<StudentRankResponse.RankItem> items) { setItems(currentUserId, items); }
    public void setRankData(String currentUserId, List<StudentRankResponse.RankItem> items) { setItems(currentUserId, items); }
    public void setSeasonMode(boolean seasonMode) { setShowLevel(seasonMode); }
}
