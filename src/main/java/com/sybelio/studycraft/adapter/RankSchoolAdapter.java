/*
 * Shows a list of schools with their names and points, and keeps the rank number column hidden.
 * Each row inflates rank_school_item and caches its three text views in a RankHolder tag. setItems
 * keeps the caller's list without notifying the view, and getData returns that same list.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.SchoolRankResponse.RankedSchool;

import java.util.ArrayList;
import java.util.List;

public class RankSchoolAdapter extends BaseAdapter {

	private Context context = null;
	private List<RankedSchool> items = new ArrayList<RankedSchool>();

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public RankSchoolAdapter(Context context) {
		this.context = context;
	}

	public List<RankedSchool> getItems() {
		return items;
	}

	public void setItems(List<RankedSchool> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * No bounds check, so a bad position throws from List.get.
	 */
	public RankedSchool getItemAt(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup root) {
		RankHolder holder;
		if (contentView == null) {
			holder = new RankHolder();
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
			holder = (RankHolder) contentView.getTag();
		}
		RankedSchool schoolRank = getItemAt(position);
		holder.nameView.setText(schoolRank.getSchoolName());
		// The shared row layout has an index view that this list never shows; INVISIBLE keeps its
		// space.
		holder.indexView.setVisibility(View.INVISIBLE);
		// A null name is replaced with empty text, so the row shows nothing for it.
		if (schoolRank.getSchoolName() == null) {
			holder.nameView.setText("");
		}
		// Points get the suffix "分", so an integral of 120 shows as "120分".
		holder.scoreView.setText(schoolRank.getIntegral() + "分");
		return contentView;
	}

	class RankHolder {
		TextView nameView;
		TextView scoreView;
		TextView indexView;
	}


	public List<RankedSchool> getData() {
		return getItems();
	}
}
