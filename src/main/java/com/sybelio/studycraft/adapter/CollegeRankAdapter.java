/*
 * Feeds a list view of college ranking entries: the caller sets the list, and getView turns each
 * entry into a row of avatar, name, rank, score and a rank-change label. Rows are recycled through
 * a view holder kept in the row's tag, so every field is rewritten on each bind. The change label
 * is built in two passes over the same rankChanged value: the first picks the arrow and text
 * color, the second picks the text and visibility.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.RankingResult;
import com.sybelio.studycraft.view.HeadIconView;

import java.util.ArrayList;
import java.util.List;

public class CollegeRankAdapter extends BaseAdapter {

    private Context context = null;
    /**
     * Starts empty so getCount returns 0 before setRankList is called; setRankList keeps the
     * caller's list itself and does not call notifyDataSetChanged, so the caller has to.
     */
    private List<RankingResult.RankItem> rankList = new ArrayList<RankingResult.RankItem>();

    class CollegeRankViewHolder {
        HeadIconView avatarView;
        TextView nameView;
        TextView rankView;
        TextView changeView;
        TextView scoreView;
    }

    public List<RankingResult.RankItem> getRankList() {
        return rankList;
    }

    public void setRankList(List<RankingResult.RankItem> rankList) {
        this.rankList = rankList;
    }

    public CollegeRankAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return rankList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so entries cannot be fetched through getItem;
        // getRankList gives the list instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CollegeRankViewHolder collegeRankViewHolder;
        // Views are inflated and looked up only for a new row; a recycled row brings its holder
        // back through getTag, which relies on every row of this list having been created here.
        if (convertView == null) {
            collegeRankViewHolder = new CollegeRankViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.self_study_college_rank_activity_item, null);
            collegeRankViewHolder.avatarView = (HeadIconView) convertView.findViewById(R.id.user_image);
            collegeRankViewHolder.nameView = (TextView) convertView.findViewById(R.id.user_name);
            collegeRankViewHolder.rankView = (TextView) convertView.findViewById(R.id.user_number);
            collegeRankViewHolder.changeView = (TextView) convertView.findViewById(R.id.user_number_up);
            collegeRankViewHolder.scoreView = (TextView) convertView.findViewById(R.id.user_total_sorcer);
            convertView.setTag(collegeRankViewHolder);
        } else {
            collegeRankViewHolder = (CollegeRankViewHolder) convertView.getTag();
        }

        RankingResult.RankItem rankItem = rankList.get(position);
        // Prefixing with an empty string turns a null avatar url or user name into the text "null"
        // rather than passing null on.
        collegeRankViewHolder.avatarView.setAvatarWithBadges("" + rankItem.getUser().getAvatarUrl(), R.drawable.problem_detail_default_avatar, false, false);
        collegeRankViewHolder.avatarView.bindProfileClick(rankItem.getUser().getUserId());
        collegeRankViewHolder.nameView.setText("" + rankItem.getUser().getUserName());
        // A rank of 0 is shown as 暂无排名 instead of a number.
        if (rankItem.getRank() == 0) {
            collegeRankViewHolder.rankView.setText("暂无排名");
        } else {
            collegeRankViewHolder.rankView.setText("" + rankItem.getRank());
        }
        collegeRankViewHolder.scoreView.setText(rankItem.getScore() + "分");

        long rankChanged = rankItem.getRankChanged();
        Drawable drawable;
        // Positive values get the up arrow and color, negative ones the down arrow and color;
        // setBounds is needed because setCompoundDrawables expects drawables whose bounds are
        // already set.
        if (rankChanged > 0) {

            drawable = context.getResources().getDrawable(R.drawable.self_study_rank_up);
            collegeRankViewHolder.changeView.setTextColor(context.getResources().getColor(R.color.self_study_rank_up_color));

            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            collegeRankViewHolder.changeView.setCompoundDrawables(drawable, null, null,
                    null);
        } else if (rankChanged < 0) {
            drawable = context.getResources().getDrawable(R.drawable.self_study_rank_down);
            collegeRankViewHolder.changeView.setTextColor(context.getResources().getColor(R.color.self_study_rank_down_color));

            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            collegeRankViewHolder.changeView.setCompoundDrawables(drawable, null, null,
                    null);
        } else {
            // Zero clears the arrow so that a recycled row does not keep one from an earlier
            // entry.
            collegeRankViewHolder.changeView.setTextColor(context.getResources().getColor(R.color.self_study_rank_nochange_color));
            collegeRankViewHolder.changeView.setCompoundDrawables(null, null, null,
                    null);
        }

        // Changes of 100 or more either way are capped in the text, e.g. 150 shows 上升100+名 and -3
        // shows 下降3名; zero hides the label, so the dashes set for it are never seen.
        if (rankChanged >= 100) {
            collegeRankViewHolder.changeView.setText("上升100+名");
            collegeRankViewHolder.changeView.setVisibility(View.VISIBLE);
        } else if (rankChanged > 0 && rankChanged < 100) {
            collegeRankViewHolder.changeView.setText("上升" + rankChanged + "名");
            collegeRankViewHolder.changeView.setVisibility(View.VISIBLE);
        } else if (rankChanged == 0) {
            collegeRankViewHolder.changeView.setText("       --");
            collegeRankViewHolder.changeView.setVisibility(View.GONE);
        } else if (rankChanged > -100 && rankChanged < 0) {
            collegeRankViewHolder.changeView.setText("下降" + Math.abs(rankChanged) + "名");
            collegeRankViewHolder.changeView.setVisibility(View.VISIBLE);
        } else if (rankChanged <= -100) {
            collegeRankViewHolder.changeView.setText("下降100+名");
            collegeRankViewHolder.changeView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

}
