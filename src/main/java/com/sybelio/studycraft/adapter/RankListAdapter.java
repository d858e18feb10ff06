/*
 * Shows a team ranking list in which each row holds the team icon, name, rank number, battle
 * record, rating and rank-change value. Views are reused through a holder in the view's tag. Every
 * field is rebound on each call, so recycled rows keep no old content. setItems keeps the caller's
 * list and does not refresh it.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.TeamRankResponse;
import com.sybelio.studycraft.api.TeamRankResponse.TeamRank;
import com.sybelio.views.AutoDownloadImgView;

import java.util.ArrayList;
import java.util.List;

public class RankListAdapter extends BaseAdapter {

	private Context context = null;

	private List<TeamRank> items = new ArrayList<TeamRank>();

	public List<TeamRank> getItems() {
		return items;
	}

	public void setItems(List<TeamRank> items) {
		this.items = items;
	}

	public RankListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public TeamRank getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RankViewHolder holderView = null;
		if (convertView == null) {
			holderView = new RankViewHolder();

			LayoutInflater listContainer = LayoutInflater.from(context);
			convertView = listContainer.inflate(R.layout.pk_rank_item, null);
			holderView.headIcon = (AutoDownloadImgView) convertView.findViewById(R.id.head_icon);
			holderView.teamName = (TextView) convertView.findViewById(R.id.team_group_name);
			holderView.historyText = (TextView) convertView.findViewById(R.id.pk_history);
			holderView.rankChange = (TextView) convertView.findViewById(R.id.pk_rank_change);
			holderView.winStateText = (TextView) convertView.findViewById(R.id.pk_win_state_text);
			holderView.rankIndex = (TextView) convertView.findViewById(R.id.pk_rank_index);

			convertView.setTag(holderView);
		} else {
			holderView = (RankViewHolder) convertView.getTag();
		}

		final TeamRankResponse.TeamRank item = getItemAt(position);

		holderView.headIcon.loadImageWithPlaceholder(item.getIconUrl(), R.drawable.problem_detail_default_avatar);

		holderView.teamName.setText(item.getName());

		// The rank is turned into a string first, because setText with a bare int would be read as
		// a resource id.
		holderView.rankIndex.setText("" + item.getRank());

		// A rank of 0 is treated as having no ranking, so a placeholder replaces the battle
		// record.
		if (item.getRank() == 0) {
			holderView.historyText.setText("暂无排名");
		} else {
			// Example: 12 battles with 7 wins give "12战7胜"; the markers sit at indices 2 and 4, so
			// the span covers 3 to 4 and colors only the win count "7" green.
			String historyString = item.getBattleTotal() + "战" + item.getBattleWin() + "胜";
			int beginSample = historyString.indexOf("战");
			int endSample = historyString.indexOf("胜");
			SpannableString rankSpanString = new SpannableString(historyString);
			rankSpanString.setSpan(new ForegroundColorSpan(0xFF4DB40A), beginSample + 1, endSample, Spanned.SPAN_POINT_MARK);

			holderView.historyText.setText(rankSpanString);
		}

		holderView.winStateText.setText("" + item.getElo());

		long rankChange = item.getRankChanged();

		Drawable rankImg = null;
		// A positive change picks the up icon and color, a negative one the down icon and color,
		// and zero the unchanged icon in grey.
		if (rankChange > 0) {

			rankImg = context.getResources().getDrawable(R.drawable.self_study_rank_up);
			holderView.rankChange.setTextColor(context.getResources().getColor(R.color.self_study_rank_up_color));

		} else if (rankChange < 0) {

			rankImg = context.getResources().getDrawable(R.drawable.self_study_rank_down);
			holderView.rankChange.setTextColor(context.getResources().getColor(R.color.self_study_rank_down_color));

		} else {

			rankImg = context.getResources().getDrawable(R.drawable.self_study_rank_no_change);
			holderView.rankChange.setTextColor(0xFF9D9D9D);

		}

		// setCompoundDrawables needs the drawable's bounds already set, so they are set to its
		// minimum size first.
		rankImg.setBounds(0, 0, rankImg.getMinimumWidth(), rankImg.getMinimumHeight());

		holderView.rankChange.setCompoundDrawables(rankImg, null, null, null);

		// The icon carries the direction, so only the size of the change is shown, capped: -150
		// shows "100+" with the down icon, and -7 shows "7".
		if (Math.abs(rankChange) >= 100) {

			holderView.rankChange.setText("100+");

		} else {

			holderView.rankChange.setText("" + Math.abs(rankChange));
		}

		return convertView;
	}

	class RankViewHolder {
		TextView teamName; // 分组名称
		AutoDownloadImgView headIcon;
		TextView historyText; // 战绩文字
		TextView rankChange; // 排名变化
		TextView winStateText; // 胜负状态
		TextView rankIndex; // 排名索引
		TextView placeholderText;
	}

}
