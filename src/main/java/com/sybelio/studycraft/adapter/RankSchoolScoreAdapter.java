/*
 * Shows schools with their rank, name and points, using the same rank_school_item layout as
 * RankSchoolAdapter. Each SchoolRank holds a rank number and a school info object that supplies
 * the name and points. A row is filled only when both the SchoolRank and its school info exist.
 * setData and getData forward to setItems and getItems, which keep the caller's list.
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
import com.sybelio.studycraft.api.SchoolRankResponse.SchoolRank;

import java.util.ArrayList;
import java.util.List;

public class RankSchoolScoreAdapter extends BaseAdapter {

	private Context context = null;
	private List<SchoolRank> items = new ArrayList<SchoolRank>();

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public RankSchoolScoreAdapter(Context context) {
		this.context = context;
	}

	public List<SchoolRank> getItems() {
		return items;
	}

	public void setItems(List<SchoolRank> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public SchoolRank getItemAt(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup root) {
		RankScoreHolder holder;
		if (contentView == null) {
			holder = new RankScoreHolder();
			contentView = LayoutInflater.from(context).inflate(
					R.layout.rank_school_item, null);
			holder.nameView = (TextView) contentView
					.findViewById(R.id.rank_school_name);
			holder.scoreView = (TextView) contentView
					.findViewById(R.id.rank_school_score);
			holder.indexView = (TextView) contentView
					.findViewById(R.id.rank_school_index);
			contentView.setTag(holder);
		} else {
			holder = (RankScoreHolder) contentView.getTag();
		}
		SchoolRank schoolRank = getItemAt(position);
		// When either object is missing, the recycled row keeps the contents from its previous
		// bind.
		if(schoolRank!=null&&schoolRank.getSchoolInfo()!=null){
			holder.nameView.setText(schoolRank.getSchoolInfo().getSchoolName());
			// Appending "" turns the rank into a String before it is passed to setText.
			holder.indexView.setText(schoolRank.getRank()+"");
			if (schoolRank.getSchoolInfo().getSchoolName() == null) {
				holder.nameView.setText("");
			}
			holder.nameView.setText(schoolRank.getSchoolInfo().getSchoolName());
			holder.scoreView.setText(schoolRank.getSchoolInfo().getIntegral()
					+ "分");
			// A rank below 4 (1, 2 or 3) gets the rank badge background with white text. A rank of
			// 4 or more gets no background and grey text. Both branches set the background and the
			// color, so a recycled row never keeps the other style.
			if (schoolRank.getRank() < 4) {
				holder.indexView.setBackgroundResource(R.drawable.rank);
				holder.indexView.setTextColor(Color.WHITE);
			} else {
				holder.indexView.setBackgroundDrawable(null);
				holder.indexView.setTextColor(Color.parseColor("#9d9d9d"));
			}
		}
		return contentView;
	}

	class RankScoreHolder {
		TextView nameView;
		TextView scoreView;
		TextView indexView;
	}

	public List<SchoolRank> getData() {
		return getItems();
	}

	public void setData(List<SchoolRank> items) {
		setItems(items);
	}
}
