/*
 * Backs a list of name/value choices as single TextView rows and highlights the row whose name
 * matches the stored selection. setItems copies the given list into the adapter's own list, and
 * setSelection swaps the selection. Both refresh the list, and getView reads the current selection
 * each time it binds a row.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.content.NameValueBean;

import java.util.ArrayList;
import java.util.List;

public class ConditionAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private Context context;

	private List<NameValueBean> items = new ArrayList<NameValueBean>(); // item数组;

	private String selectedValue = ""; // 选中value。<K:V>里的K

	private String selectedName = ""; // 选中title

	/**
	 * selectValue must not be null, because getView calls equals on it for every row.
	 */
	public ConditionAdapter(Context context, String selectValue, String selectName) {
		this.context = context;
		this.selectedValue = selectValue;
		this.selectedName = selectName;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Entries are copied rather than keeping the caller's list, so later changes to that list do
	 * not reach the adapter until setItems is called again.
	 */
	public void setItems(List<NameValueBean> items) {
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public String getSelectedValue() {
		return selectedValue;
	}

	public String getSelectedName() {
		return selectedName;
	}

	public void setSelection(String currentValue, String currentName) {
		this.selectedValue = currentValue;
		this.selectedName = currentName;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TextView mItemView = null;

		if (null == convertView) {
			// Passing parent with attachToRoot false applies the layout's params but leaves
			// attaching the row to the list.
			mItemView = (TextView) inflater.inflate(R.layout.modify_condition_item_adapter, parent, false);
		} else {

			mItemView = (TextView) convertView;
		}

		Object item = getItem(position);

		NameValueBean nvb = null;
		if (item instanceof NameValueBean) {
			nvb = (NameValueBean) item;
		}

		if (null == nvb) {
			mItemView = null;
		} else {

			// The stored value is compared with the item's name, while the item's value is the
			// text shown; a row whose name equals selectedValue shows its value text in green.
			if (selectedValue.equals(nvb.getName())) {
				mItemView.setTextColor(context.getResources().getColor(R.color.normal_green_color));
			} else {
				mItemView.setTextColor(context.getResources().getColor(R.color.normal_black_text_color));
			}
			mItemView.setText(nvb.getValue());
		}

		return mItemView;
	}
}
