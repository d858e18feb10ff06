/*
 * Shows a ranking of study teams, with each row giving the team icon, name, a battles-and-wins
 * line and the score. The list is held by reference and replaced through setItems, which does not
 * redraw. getView reads entries directly by position, so the list must not shrink without the view
 * being notified.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.RankListResponse.TeamRankInfo;
import com.sybelio.views.AutoDownloadImgView;

import java.util.ArrayList;
import java.util.List;

public class StudyGroupAdapter extends BaseAdapter {
	private List<TeamRankInfo> items = new ArrayList<TeamRankInfo>();
	private Context context = null;

	public StudyGroupAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.study_group_list_item, null);
			holder.avatarView = (AutoDownloadImgView) convertView.findViewById(R.id.common_user_image);
			holder.teamNameView = (TextView) convertView.findViewById(R.id.txt_team_name);
			holder.battleView = (TextView) convertView.findViewById(R.id.txt_study_group_battle);
			holder.scoreView = (TextView) convertView.findViewById(R.id.txt_study_group_score);
			
			// The holder is stored under a keyed tag, which leaves the plain tag free. The lookup
			// below must use the same key.
			convertView.setTag(R.id.tag_first, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.tag_first);
		}
		
		TeamRankInfo teamInfo = items.get(position);
		holder.avatarView.loadImageWithPlaceholder(teamInfo.getIconUrl(),
				R.drawable.problem_detail_default_avatar);
		holder.teamNameView.setText(teamInfo.getName());
		// Example: 12 battles and 7 wins show as 12战7胜.
		holder.battleView.setText(teamInfo.getBattleTotal() + "战" + teamInfo.getBattleWin() + "胜");
		// Appending an empty string turns the score into a String before it is set.
		holder.scoreView.setText(teamInfo.getScore() + "");
		return convertView;
	}
	
	class ViewHolder{
		AutoDownloadImgView avatarView;
		TextView teamNameView;
		TextView battleView;
		TextView scoreView;
	}
	
	public List<TeamRankInfo> getItems() {
		return items;
	}

	public void setItems(List<TeamRankInfo> items) {
		this.items = items;
	}
}
