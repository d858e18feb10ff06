/*
 * Lists textbooks, with one row per Textbook showing its subject name and textbook name. The list
 * is held by reference through getItems and setItems, and setItems does not notify the view.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.UserTextbookApiResponseData.Textbook;

import java.util.ArrayList;
import java.util.List;

public class TeachingAdapter extends BaseAdapter {

	private Context context = null;

	/**
	 * Starts empty, so getCount works before setItems is called. setItems replaces this reference.
	 */
	private List<Textbook> items = new ArrayList<Textbook>();

	public TeachingAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Throws for positions outside the list, as List.get does.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder is made on every call. For recycled rows it is replaced by the holder
		// stored in the tag.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.study_teaching_item, null);
			holder.subjectText = (TextView) convertView.findViewById(R.id.study_teaching_subject_name);
			holder.teachingText = (TextView) convertView.findViewById(R.id.study_teaching_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Textbook teaching = getItems().get(position);
		if(teaching != null){
			holder.subjectText.setText(teaching.getSubjectName());
			holder.teachingText.setText(teaching.getTextbookName());
		}

		return convertView;
	}
	
	class ViewHolder{
		private TextView subjectText;
		private TextView teachingText;
	}

	public List<Textbook> getItems() {
		return items;
	}

	public void setItems(List<Textbook> items) {
		this.items = items;
	}
}
