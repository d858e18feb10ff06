/*
 * Backs a single-choice list where each entry is either a label string or a BookEntry. The entry
 * at selectedIndex is highlighted in green and the others are shown in black. Callers set the
 * entries and move the selection, and both actions redraw the list. The chosen entry is then read
 * back as a numeric subject or grade code by matching its label.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.CommunityHomeResponse.BookEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class IndexedConditionAdapter extends BaseAdapter {
	private List<Object> items = new ArrayList<Object>();
	private LayoutInflater inflater = null;
	/**
	 * Position of the highlighted entry. It is not checked against the list size, so
	 * getSubjectCode and getGradeCode need it to be a valid index into items.
	 */
	private int selectedIndex = 0;
	private Context context;

	public IndexedConditionAdapter(Context context, int selectedIndex) {
		this.context = context;
		// An incoming 986, the value getSubjectCode returns for the label 史地生, is mapped to
		// position 6. Every other value is taken as a position unchanged.
		if(selectedIndex == 986){
			this.selectedIndex = 6;
		}else{
			this.selectedIndex = selectedIndex;
		}
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setItems(Collection<? extends Object> collect) {
		items.clear();
		items.addAll(collect);
		notifyDataSetChanged();
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		this.notifyDataSetChanged();
	}
	
	public int getSubjectCode(){
	    // Matches the selected entry against six subject labels, giving 1 to 5 or 986. Any other
	    // entry, including a BookEntry, gives 0.
	    return items.get(selectedIndex).equals("语文") ? 1: items.get(selectedIndex).equals("数学") ? 2 : items.get(selectedIndex).equals("英语") ? 3 :
	    	items.get(selectedIndex).equals("物理") ? 4 : items.get(selectedIndex).equals("化学") ? 5 : items.get(selectedIndex).equals("史地生") ? 986 : 0;
	}
	
	public int getGradeCode(){
		// Maps the six grade labels to 7 through 12 in order; for example, the entry 初三 gives 9.
		// Unmatched entries give 0.
		return items.get(selectedIndex).equals("初一") ? 7: items.get(selectedIndex).equals("初二") ? 8: 
			items.get(selectedIndex).equals("初三") ? 9: items.get(selectedIndex).equals("高一") ? 10: 
				items.get(selectedIndex).equals("高二") ? 11: items.get(selectedIndex).equals("高三") ? 12: 0;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions return null instead of throwing.
		return position < items.size() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		if (convertView == null) {
			// Each row is a bare TextView, so a recycled convertView is cast directly.
			textView = (TextView) inflater.inflate(R.layout.modify_condition_item_adapter, parent, false);
		} else {
			textView = (TextView) convertView;
		}
		if(selectedIndex == position){
			textView.setTextColor(context.getResources().getColor(R.color.normal_green_color));
		}else{
			textView.setTextColor(context.getResources().getColor(R.color.normal_black_text_color));
		}
		Object item = getItem(position);
		String text = "";
		if (item instanceof String) {
			text = (String) item;
		}
		// BookEntry rows are left-aligned with side padding and show the book name. Entries of any
		// type other than String or BookEntry show empty text.
		if (item instanceof BookEntry) {
			textView.setGravity(Gravity.LEFT);
			int padding = context.getResources().getDimensionPixelSize(R.dimen.login_margin_right_left);
			textView.setPadding(padding, 0, padding, 0);
			text = ((BookEntry) item).getName();
		}
		textView.setText(text);
		return textView;
	}

}
