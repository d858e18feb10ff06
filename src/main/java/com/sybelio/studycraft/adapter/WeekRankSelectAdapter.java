/*
 * Shows a selectable list of ranking periods and marks one row with an icon and blue text.
 * selectedIndex holds the season number of the chosen row rather than a list position. A value of
 * -1 means nothing has been chosen yet, and then the row named "本周排行" is marked. setSelectedIndex
 * refreshes the list so every row is rebound against the new choice.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.StudentRankResponse.SeasonItem;

import java.util.ArrayList;
import java.util.List;

public class WeekRankSelectAdapter extends BaseAdapter {

	private Context context = null;

	private List<SeasonItem> items = new ArrayList<SeasonItem>();

	/**
	 * -1 is the no-choice state that getView handles; any other value is compared with each item's
	 * parsed season.
	 */
	private int selectedIndex = -1;

	public WeekRankSelectAdapter(Context context) {
		this.context = context;
	}

	public WeekRankSelectAdapter(Context context, List<SeasonItem> items) {
		this.context = context;
		// Keeps the caller's list, which may be null; getCount then reports no rows.
		this.items = items;

	}

	public List<SeasonItem> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Items are not exposed through this method; callers reach them through getItems.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WeekRankViewHolder holderView = null;
		if (convertView == null) {
			holderView = new WeekRankViewHolder();

			LayoutInflater listContainer = LayoutInflater.from(context);
			convertView = listContainer.inflate(R.layout.rank_week_sele_item, null);
			holderView.labelText = (TextView) convertView.findViewById(R.id.txt_message_type_des);
			holderView.selectedIcon = (ImageView) convertView.findViewById(R.id.img_sele);
			convertView.setTag(holderView);
		} else {
			holderView = (WeekRankViewHolder) convertView.getTag();
		}
		SeasonItem item = items.get(position);

		holderView.labelText.setText(item.getName());

		// Icon visibility and text color are set in every branch, so a recycled row loses an
		// earlier mark.
		if (selectedIndex == -1) {
			if (item.getName().equals("本周排行")) {
				holderView.selectedIcon.setVisibility(View.VISIBLE);
				holderView.labelText.setTextColor(context.getResources().getColor(R.color.normal_blue_color));
			} else {
				holderView.selectedIcon.setVisibility(View.INVISIBLE);
				holderView.labelText.setTextColor(context.getResources().getColor(R.color.normal_black_text_color));
			}
		} else if (selectedIndex == Integer.parseInt(item.getSeason())) {
			holderView.selectedIcon.setVisibility(View.VISIBLE);
			holderView.labelText.setTextColor(context.getResources().getColor(R.color.normal_blue_color));
		} else {
			holderView.selectedIcon.setVisibility(View.INVISIBLE);
			holderView.labelText.setTextColor(context.getResources().getColor(R.color.normal_black_text_color));
		}
		return convertView;
	}

	public class WeekRankViewHolder {
		TextView labelText;
		ImageView selectedIcon;
	}
}
