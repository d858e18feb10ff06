/*
 * Lists followed groups as single text rows and opens CommunitylistActivity for a tapped group.
 * Each row view is itself the TextView, and getView stores its GroupInfo in the view's tag. Both
 * onClick and SchoolBarItemTouchListener read that tag to build the intent with the school flag
 * and the group id. setSelectedIndex colors one row green and redraws the list, while all other
 * rows use the normal black text color.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.community.CommunitylistActivity;
import com.sybelio.studycraft.api.FollowListData.GroupInfo;

import java.util.ArrayList;
import java.util.List;

public class SchoolBarItemAdapter extends BaseAdapter implements View.OnClickListener{

	private List<GroupInfo> items=new ArrayList<GroupInfo>();
	/**
	 * -1 means no row is selected, since positions start at 0.
	 */
	private int selectedIndex = -1;
	Context context;

	public SchoolBarItemAdapter(Context context, int width) {
		this.context = context;
	}

	/**
	 * Copies into the adapter's own list, so later changes to the caller's list don't show here.
	 * Unlike setSelectedIndex, it does not redraw.
	 */
	public void setItems(List<GroupInfo> items) {
		this.items.clear();
		this.items.addAll(items);
	}
	
	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public GroupInfo getItemAt(int pos) {
		if (pos >= 0 && pos < getCount()) {
			return items.get(pos);
		}
		return null;
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View contentView, ViewGroup root) {
		if (contentView == null) {
			contentView = LayoutInflater.from(context).inflate(
					R.layout.school_bar_item_adapter, null, false);
			contentView.setOnClickListener(this);
			contentView.setOnTouchListener(new SchoolBarItemTouchListener(this));
		}
		// The cast requires the root of school_bar_item_adapter to be a TextView.
		TextView itemTv = (TextView) contentView;
		if (selectedIndex == position) {
			itemTv.setTextColor(context.getResources().getColor(
					R.color.normal_green_color));
		} else {
			itemTv.setTextColor(context.getResources().getColor(
					R.color.normal_black_text_color));
		}
		GroupInfo item = getItemAt(position);
		if (item != null) {
			itemTv.setText(item.name);
			// onClick and the touch listener find the group through this tag.
			itemTv.setTag(item);
		}

		return contentView;
	}
	@Override
	public void onClick(View v) {
		GroupInfo groupInfo = (GroupInfo) v.getTag();
		if(groupInfo!=null){
			Intent t = new Intent(context,
					CommunitylistActivity.class);
			t.putExtra(
					"intent_type_school", true);
			t.putExtra(
					"key_intent_group_id",
					groupInfo.groupId);
			context.startActivity(t);
		}

	}

}
