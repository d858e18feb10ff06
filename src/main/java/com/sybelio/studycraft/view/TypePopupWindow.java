/*
 * Focusable drop-down list of strings, 150dp wide, that showAt toggles under an anchor view: each
 * call rebuilds the adapter from the given list, then shows the popup if hidden or dismisses it if
 * already shown. Item clicks go to whatever listener the caller sets on the inner ListView, and
 * each row reuses its views through a ViewHolder.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.util.StringUtils;

import java.util.List;

public class TypePopupWindow extends PopupWindow {
	private Context context;
	private int popupWidth;
	private ListView listView;
	private View contentView;

	public TypePopupWindow(Context context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.subject_type_pop_layout, null);
		setContentView(contentView);
		// 150dp converted to pixels for this screen; showAt also uses it to place the popup.
		popupWidth = StringUtils.dipToPx(this.context, 150.0F);
		setWidth(popupWidth);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// Together with focusable, taps outside the popup close it.
		setOutsideTouchable(true);
		this.update();
		// Color value 0 is fully transparent, so only the inflated layout shows.
		ColorDrawable dw = new ColorDrawable(0000);
		setBackgroundDrawable(dw);
		listView = (ListView) contentView.findViewById(R.id.pop_listview);
	}

	public void setItemClickListener(OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	public void showAt(List<String> type, View anchor) {
		// The adapter is replaced even when this call ends up dismissing the popup.
		StringListAdapter adapter = new StringListAdapter(type);
		listView.setAdapter(adapter);
		if (!isShowing()) {
			// center the popup horizontally under the anchor
			int x = anchor.getWidth() / 2 - popupWidth / 2;
			// Example: an anchor 400px wide and a popupWidth of 300px give x = 200 - 150 = 50.
			showAsDropDown(anchor, x, 0);
		} else {
			dismiss();
		}
	}

	class StringListAdapter extends BaseAdapter {
		/**
		 * Row icons show only when this equals 1; at its default 0 every row hides its icon.
		 */
		private int style;
		private List<String> items;

		public StringListAdapter(List<String> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int i) {
			// Returns the position itself as an Integer, not the string, so callers of getItem
			// must look up the string by that index.
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Only new rows are inflated and get their two TextViews cached in a ViewHolder tag;
			// recycled rows reuse that tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.subject_type_pop_window_text, null);
				holder.text = (TextView) convertView.findViewById(R.id.tv);
				holder.icon = (TextView) convertView.findViewById(R.id.iv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text.setText(items.get(index));

			if (style == 1) {
				holder.icon.setVisibility(View.VISIBLE);
			} else {
				holder.icon.setVisibility(View.GONE);
			}

			return convertView;
		}
	}

	static class ViewHolder {
		TextView text;
		TextView icon;
	}
}
