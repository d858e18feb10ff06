/*
 * Shows homework practice items, each with a title, tip, icon and second status tip. getView
 * inflates homework_list_item only when no recycled row is given and caches the four child views
 * in a HomeWorkViewHolder stored as the view's tag. On every bind it resets the title drawable and
 * the second tip from the item's status, correction type and all-scored flag. Items arrive through
 * setItems, which keeps the caller's list by reference.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.HomeWorkDetailResponse.PracticeItem;
import com.sybelio.views.AutoDownloadImgView;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkListAdapter extends BaseAdapter implements OnClickListener {
	private TagLogger logger = new TagLogger("HomeWorkListAdapter");
	private Context context = null;
	private List<PracticeItem> items = new ArrayList<PracticeItem>();

	public HomeWorkListAdapter(Context context) {
		this.context = context;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		// No range check: a position outside the list throws.
		return items.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0, so ids never tell rows apart.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		HomeWorkViewHolder holder = null;
		if (null == convertView) {
			holder = new HomeWorkViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.homework_list_item, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.homework_title);
			holder.tipView = (TextView) convertView.findViewById(R.id.homework_tip);
			holder.tip2View = (TextView) convertView.findViewById(R.id.homework_tip2);
			holder.imageView = (AutoDownloadImgView) convertView.findViewById(R.id.img_homework);
			// The holder sits in the plain tag slot, which the else branch casts back; anything
			// else stored there would break that cast.
			convertView.setTag(holder);
		} else {
			holder = (HomeWorkViewHolder) convertView.getTag();
		}

		PracticeItem item = items.get(position);
		holder.titleView.setText(item.getTitle());
		holder.tipView.setText(item.getTip());
		holder.imageView.loadImage(item.getIconUrl());
		// Status 5 puts the finish drawable to the right of the title, and every other status
		// clears it; the clearing matters because a recycled row may still show the drawable from
		// an earlier item.
		if (item.getStatus() == 5) {
			Drawable drawable = context.getResources().getDrawable(R.drawable.homework_finish);
			// setCompoundDrawables draws nothing without bounds, so the drawable is sized to its
			// minimum width and height.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.titleView.setCompoundDrawables(null, null, drawable, null);
		} else {
			holder.titleView.setCompoundDrawables(null, null, null, null);
		}

		// The branches are tested in order: correction type 0 or status 0 hides the tip, and types
		// 1 and 2 then choose a label and color from the all-scored flag. For example, type 2 with
		// all-scored 1 shows the self-evaluated label. A combination no branch matches, such as
		// type 3 with a nonzero status, leaves the tip as the recycled view last had it.
		if (item.getCorrectType() == 0 || item.getStatus() == 0) {
			holder.tip2View.setVisibility(View.GONE);
		} else if (item.getCorrectType() == 1 && item.getIsAllScored() == 0) {
			holder.tip2View.setVisibility(View.VISIBLE);
			holder.tip2View.setTextColor(Color.parseColor("#26a6d1"));
			holder.tip2View.setText("部分待批改");
		} else if (item.getCorrectType() == 1 && item.getIsAllScored() == 1) {
			holder.tip2View.setVisibility(View.VISIBLE);
			holder.tip2View.setTextColor(Color.parseColor("#22a86c"));
			// Type 1 fully scored makes the tip visible in the second color with empty text.
			holder.tip2View.setText("");
		} else if (item.getCorrectType() == 2 && item.getIsAllScored() == 0) {
			holder.tip2View.setVisibility(View.VISIBLE);
			holder.tip2View.setTextColor(Color.parseColor("#26a6d1"));
			holder.tip2View.setText("部分待自评");
		} else if (item.getCorrectType() == 2 && item.getIsAllScored() == 1) {
			holder.tip2View.setVisibility(View.VISIBLE);
			holder.tip2View.setTextColor(Color.parseColor("#22a86c"));
			holder.tip2View.setText("已自评");
		} 
		
		return convertView;
	}

	public List<PracticeItem> getItems() {
		return items;
	}

	public void setItems(List<PracticeItem> items) {
		this.items = items;
	}

	public void onClick(View view) {
	}

	/**
	 * Caches child views so findViewById runs only when a row is first inflated.
	 */
	class HomeWorkViewHolder {
		TextView titleView;
		TextView tipView;
		TextView tip2View;
		AutoDownloadImgView imageView;
	}

}
