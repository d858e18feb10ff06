/*
 * Shows one ListenPracticeListItemView row per QuestionSummary, binding its title, subtitle and
 * finished flag. Each row is inflated once and then reused through a ViewHolder stored in its tag.
 * setItems and addItems change the backing list without redrawing, so callers notify the list
 * afterwards.
 */
package com.sybelio.studycraft.adapter.listen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.homework.HomeworkData.QuestionSummary;
import com.sybelio.studycraft.view.ListenPracticeListItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 口语答的题列表
 **/
public class ListenPracticeListAdapter extends BaseAdapter {

	private TagLogger log = new TagLogger("ListenPracticeListAdapter");
	private List<QuestionSummary> items = new ArrayList<QuestionSummary>();
	private Context context = null;

	public ListenPracticeListAdapter(Context ctx) {
		context = ctx;
	}

	@Override
	public int getCount() {
		return getItems().size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			// 构造view里的内容
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.listen_practice_view_item, null);

			vh.itemView = (ListenPracticeListItemView) convertView;
			convertView.setTag(vh);
		} else {
			// A recycled view already carries the holder set in the inflate branch.
			vh = (ViewHolder) convertView.getTag();
		}

		QuestionSummary o = getItems().get(position);
		// All three values are rebound on each call, so a reused row never keeps the previous
		// item's text or flag.
		vh.itemView.bind(o.getTitle(), o.getSubtitle(), o.isFinished());

		return convertView;
	}

	public class ViewHolder {
		ListenPracticeListItemView itemView;

	}

	public List<QuestionSummary> getItems() {
		return items;
	}

	/**
	 * Stores the caller's list itself, so addItems later appends into it.
	 */
	public void setItems(List<QuestionSummary> items) {
		this.items = items;
	}

	public void addItems(List<QuestionSummary> items) {
		this.items.addAll(items);
	}

}
