/*
 * Backs a grid of uploaded pictures. Each cell loads the picture's small URL with a placeholder,
 * shows a badge when the item is marked, and shows a line overlay on the selected cell, colored by
 * the highlighted flag. Cells keep their views in a PhotoGridHolder tag, and every item lookup
 * goes through the bounds-checked getItemAt. Only clearItems and setHighlighted refresh the grid;
 * after the other setters the caller has to call notifyDataSetChanged.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.UploadPictureInfo;
import com.sybelio.views.AutoDownloadImgView;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {

	private Context context = null;
	private List<UploadPictureInfo.PictureItem> items = new ArrayList<UploadPictureInfo.PictureItem>();
	/**
	 * -1 selects no cell, since no position equals it.
	 */
	private int selectedPosition = -1;
	private boolean highlighted = false;

	public PhotoGridAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		if (items == null || items.size() == 0) {
			return 0;
		} else {
			return items.size();
		}
	}

	/**
	 * Out-of-range positions, and any position when the list is null, give null instead of
	 * throwing.
	 */
	public UploadPictureInfo.PictureItem getItemAt(int pos) {
		if (pos < 0 || pos >= getCount()) {
			return null;
		} else {
			return items.get(pos);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			PhotoGridHolder holder = new PhotoGridHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.common_auto_image_layout, null, false);
			holder.image = (AutoDownloadImgView) convertView.findViewById(R.id.image_view_picture);
			holder.marked = (ImageView) convertView.findViewById(R.id.marked);
			holder.lines = (ImageView) convertView.findViewById(R.id.lines);
			convertView.setTag(holder);
		}

		UploadPictureInfo.PictureItem item = getItemAt(position);
		PhotoGridHolder holder = (PhotoGridHolder) convertView.getTag();

		// For a null item the recycled cell keeps whatever it showed before.
		if (item != null) {
			holder.image.loadImageWithPlaceholder(item.getSmallUrl(), R.drawable.default_photo_small_img);
			if (item.isMarked()) {
				holder.marked.setVisibility(View.VISIBLE);
			} else {
				holder.marked.setVisibility(View.GONE);
			}

			// With selectedPosition 2, only the third cell shows the overlay.
			if (position == selectedPosition) {
				holder.lines.setVisibility(View.VISIBLE);
			} else {
				holder.lines.setVisibility(View.GONE);
			}

			// The color is set on every cell's overlay, but the overlay is visible only on the
			// selected cell.
			if (highlighted) {
				holder.lines.setBackgroundColor(0xff1b1b1b);
			} else {
				holder.lines.setBackgroundColor(0xffdddddd);
			}

		}

		return convertView;
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}

	public List<UploadPictureInfo.PictureItem> getItems() {
		return items;
	}

	public void setItems(List<UploadPictureInfo.PictureItem> items) {
		this.items = items;
	}

	/**
	 * Appends in place to the stored list.
	 */
	public void addItems(List<UploadPictureInfo.PictureItem> list) {
		this.items.addAll(list);
	}

	public void addItem(UploadPictureInfo.PictureItem item) {
		this.items.add(item);
	}

	public void removeItem(int position) {
		this.items.remove(position);
	}

	public void clearItems() {
		this.items.clear();
		notifyDataSetChanged();
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
		notifyDataSetChanged();
	}

	private class PhotoGridHolder {
		public AutoDownloadImgView image;
		public ImageView marked;
		public ImageView lines;
	}
}
