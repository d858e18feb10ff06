/*
 * Renders the rows of a home menu, each described by a HomeItem. A HomeItem carries resource ids
 * for the icon, the row background and the badge background, the title and subtitle text, and
 * flags for the badge, the divider line and the spacer. getView copies one HomeItem onto a cached
 * ItemHolder per row. The list and the context can be swapped together through setData, or the
 * list alone through setItems; neither call redraws.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;

import java.util.ArrayList;
import java.util.List;

public class UserHomeAdapter extends BaseAdapter {
	private Context context = null;
	private List<HomeItem> items = new ArrayList<HomeItem>();

	public UserHomeAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Goes through setData, so both fields are set the same way as in a later reset. A null list
	 * is allowed and shows no rows.
	 */
	public UserHomeAdapter(Context context, List<HomeItem> items) {
		setData(context, items);
	}

	public void setData(Context context, List<HomeItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are read through getItems(). This adapter returns no item objects, and every row id
		// is 0.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder = null;
		if (null == convertView) {
			holder = new ItemHolder();
			// The row is inflated without a parent. The holder in the tag saves the view lookups
			// when the row is recycled.
			convertView = LayoutInflater.from(context).inflate(R.layout.user_home_item, null);
			holder.iconView = (ImageView) convertView.findViewById(R.id.img_icon);
			holder.titleView = (TextView) convertView.findViewById(R.id.txt_title);
			holder.notifyView = (ImageView) convertView.findViewById(R.id.img_notify);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.txt_subtitle);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.rel_content);
			holder.dividerView = convertView.findViewById(R.id.line);
			holder.spacerView = convertView.findViewById(R.id.spac);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		HomeItem item = items.get(position);
		holder.iconView.setImageResource(item.getIconRes());
		holder.titleView.setText(item.getTitle());
		holder.subtitleView.setText(item.getSubtitle());
		// Applied on every bind, so a backgroundRes of 0 clears the container background.
		holder.container.setBackgroundResource(item.getBackgroundRes());

		// Both separators are set on every bind, so a recycled row never keeps the previous item's
		// visibility.
		holder.dividerView.setVisibility(item.isDividerVisible() ? View.VISIBLE : View.GONE);
		holder.spacerView.setVisibility(item.isSpacerVisible() ? View.VISIBLE : View.GONE);

		// A notifyRes of 0 leaves the badge background unchanged.
		if(item.getNotifyRes() != 0){
			holder.notifyView.setBackgroundResource(item.getNotifyRes());
		}
		
		// Reads the private field directly, which the outer class may do for its nested class. The
		// value is the same as isNotify().
		if (item.notify) {
			holder.notifyView.setVisibility(View.VISIBLE);
		} else {
			holder.notifyView.setVisibility(View.GONE);
		}
		return convertView;
	}

	public final List<HomeItem> getItems() {
		return this.items;
	}

	public final void setItems(List<HomeItem> items) {
		this.items = items;
	}

	public class ItemHolder {
		ImageView iconView;
		ImageView notifyView;
		TextView titleView;
		TextView subtitleView;
		RelativeLayout container;
		View dividerView;
		View spacerView;
	}

	/**
	 * Plain data holder for one row. Every field starts at 0, null or false, so any flag left
	 * unset hides its view.
	 */
	public static class HomeItem {
		/**
		 * Exposed through getId and setId. getView never reads it, so it serves only callers that
		 * need to identify items.
		 */
		private int itemId;
		private int iconRes;
		private int notifyRes;	//通知栏背景资源
		private int backgroundRes;
		private String title;
		private String subtitle;
		private boolean notify;
		private boolean dividerVisible;
		private boolean spacerVisible;

		public int getId() {
			return itemId;
		}
		
		public void setId(int id) {
			this.itemId = id;
		}
		
		public int getBackgroundRes() {
			return backgroundRes;
		}

		public void setBackgroundRes(int backgroundRes) {
			this.backgroundRes = backgroundRes;
		}

		public boolean isDividerVisible() {
			return dividerVisible;
		}

		public void setDividerVisible(boolean dividerVisible) {
			this.dividerVisible = dividerVisible;
		}

		public boolean isSpacerVisible() {
			return spacerVisible;
		}

		public void setSpacerVisible(boolean spacerVisible) {
			this.spacerVisible = spacerVisible;
		}
		
		public int getNotifyRes() {
			return notifyRes;
		}
		
		public void setNotifyRes(int notifyRes) {
			this.notifyRes = notifyRes;
		}

		public boolean isNotify() {
			return notify;
		}

		public void setNotify(boolean notify) {
			this.notify = notify;
		}

		public String getSubtitle() {
			return subtitle;
		}

		public void setSubtitle(String subtitle) {
			this.subtitle = subtitle;
		}

		public int getIconRes() {
			return iconRes;
		}

		public void setIconRes(int iconRes) {
			this.iconRes = iconRes;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}
}
