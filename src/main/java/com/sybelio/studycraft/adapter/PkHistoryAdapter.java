/*
 * Lists a user's past PK battles, one row per record, showing the rival's name, avatar, school,
 * finish time and the outcome. The outcome text and color come from the numeric result. A
 * non-empty result name from the record then replaces that text but keeps the color. Rows reuse
 * their views through a holder stored in the view's tag.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.BattleHistoryResponse;
import com.sybelio.studycraft.api.BattleHistoryResponse.BattleHistory;
import com.sybelio.studycraft.view.HeadIconView;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PkHistoryAdapter extends BaseAdapter {

	private Context context;

	private List<BattleHistoryResponse.BattleHistory> records = new ArrayList<BattleHistoryResponse.BattleHistory>();

	public PkHistoryAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return getRecordAt(position);
	}

	public BattleHistoryResponse.BattleHistory getRecordAt(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			PkHistoryViewHolder holder = new PkHistoryViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.person_pk_history_item, null, false);
			holder.teamName = (TextView) convertView.findViewById(R.id.team_group_name);
			holder.headIcon = (HeadIconView) convertView.findViewById(R.id.head_icon);
			holder.finishTime = (TextView) convertView.findViewById(R.id.pk_finish_time);
			holder.winStateText = (TextView) convertView.findViewById(R.id.pk_win_state_text);
			holder.schoolName = (TextView) convertView.findViewById(R.id.pk_school_name);
			convertView.setTag(holder);
		}
		PkHistoryViewHolder holder = (PkHistoryViewHolder) convertView.getTag();
		BattleHistory item = getRecordAt(position);
		holder.teamName.setText(item.rival.realName);
		holder.headIcon.setAvatarWithBadges(item.rival.avatarUrl, R.drawable.problem_detail_default_avatar, false, false);
		// The rival id is rebound on every call, so tapping the avatar opens the profile of the
		// rival the row currently shows.
		holder.headIcon.bindProfileClick(item.rival.userId);

		bindResultText(item.result, holder.winStateText);

		// Only the text is overridden, so the color chosen from result still applies; for example,
		// result 1 with a name shows that name in the loss color.
		if (!StringUtils.isEmpty(item.pkResultName)) {
			holder.winStateText.setText(item.pkResultName);
		}

		holder.finishTime.setText(item.time);
		holder.schoolName.setText(item.rival.schoolName);
		return convertView;
	}

	/**
	 * 0 maps to a green win, 1 to an orange-red loss, 2 to a draw, and any other value to the
	 * no-result text; the draw case falls through to default and keeps the grey default color.
	 */
	private void bindResultText(int result, TextView tv) {
		String text = "暂无结果";
		int color = 0xff9d9d9d;
		switch (result) {
		case 0:
			text = "胜";
			color = 0xff33b72a;
			break;
		case 1:
			text = "负";
			color = 0xffff7a5b;
			break;
		case 2:
			text = "平";
		default:
			break;
		}
		tv.setText(text);
		tv.setTextColor(color);
	}

	private class PkHistoryViewHolder {
		public TextView teamName;
		public HeadIconView headIcon;
		public TextView finishTime;
		public TextView winStateText;
		public TextView schoolName;
	}

	public List<BattleHistoryResponse.BattleHistory> getRecords() {
		return records;
	}

	public void setRecords(List<BattleHistoryResponse.BattleHistory> records) {
		// Keeps the caller's list rather than copying it, and does not refresh the list.
		this.records = records;
	}

	public BattleHistoryResponse.BattleHistory getRecord(int position) {
		return getRecordAt(position);
	}
}
