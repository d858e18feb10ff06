/*
 * Fills a list of ListenListItemView rows from SubContent items and highlights one selected row.
 * While the adapter is disabled, each bound row is reset, registered with the AudioPlayManager
 * singleton as a playback listener and kept in audioViews. registerAudioViews and
 * unregisterAudioViews can then attach or detach all of those rows at once. setSelectedPosition
 * redraws the list itself. setItems, addItems and setEnabled only change state, so callers redraw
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
import com.sybelio.studycraft.audio.AudioPlayManager;
import com.sybelio.studycraft.homework.QuestionData.SubContent;
import com.sybelio.studycraft.view.ListenListItemView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 口语的题列表
 **/
public class ListenListAdapter extends BaseAdapter {

	private TagLogger log = new TagLogger("ListenListAdapter");
	private List<SubContent> items = new ArrayList<SubContent>();
	/**
	 * Holds each row registered while disabled; recycled rows are the same view objects, so the
	 * set keeps one entry per inflated row.
	 */
	private Set<ListenListItemView> audioViews = new HashSet<ListenListItemView>();
	private Context context = null;
	private boolean enabled = true;
	/**
	 * -1 matches no position, so no row is selected.
	 */
	private int selectedPosition = -1;
	/**
	 * Passed to the selected row's playAfterDelay, and only while the adapter is disabled.
	 */
	private boolean selectedPlaying = false;
	private com.sybelio.studycraft.view.ListenListItemView.ItemActionListener itemListener;

	public ListenListAdapter(Context ctx) {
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

			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.listen_list_view_item, null);

			vh.itemView = (ListenListItemView) convertView;
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		SubContent o = getItems().get(position);

		vh.itemView.setListener(itemListener);
		vh.itemView.bind(o, position, enabled);
		vh.itemView.setAnimVisible(false);
		// Registration repeats on every bind. AudioPlayManager.addListener then replays each
		// player's current status to the row, so it shows playback already in progress.
		if (!enabled) {
			vh.itemView.reset();
			AudioPlayManager.getInstance().addListener(vh.itemView);
			audioViews.add(vh.itemView);
		}
		// Background, text style, replay and delayed play are set in both branches because a
		// recycled row keeps the settings of the row it last showed.
		if (selectedPosition == position) {

			vh.itemView.updateTextStyle(true);
			if (!enabled) {
				vh.itemView.setAnimVisible(true);
				vh.itemView.setAllowReplay(true);

				vh.itemView.playAfterDelay(selectedPlaying);

			}
			vh.itemView.setBgColor(context.getResources().getColor(R.color.listen_item_layout_select));
		} else {
			vh.itemView.setBgColor(context.getResources().getColor(R.color.white));
			vh.itemView.updateTextStyle(false);
			vh.itemView.setAllowReplay(false);
			vh.itemView.playAfterDelay(false);
		}

		return convertView;
	}

	public class ViewHolder {
		ListenListItemView itemView;
	}

	public List<SubContent> getItems() {
		return items;
	}

	/**
	 * Keeps the given list itself, so later addItems calls append into the caller's list.
	 */
	public void setItems(List<SubContent> items) {
		this.items = items;
	}

	public void addItems(List<SubContent> items) {
		this.items.addAll(items);
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Also clears any play request left by the two-argument form.
	 */
	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
		this.selectedPlaying = false;
		notifyDataSetChanged();
	}

	public void setSelectedPosition(int position, boolean playNow) {
		this.selectedPosition = position;
		this.selectedPlaying = playNow;
		notifyDataSetChanged();
	}

	public void setItemListener(ListenListItemView.ItemActionListener itemListener) {
		this.itemListener = itemListener;
	}

	//
	// 将注册audioViews到AudioPlayManager以支持自动刷新, 必要的时候可以手动调用注册接口
	//
	public void registerAudioViews() {

		Object[] objs = audioViews.toArray();
		for (int i = 0; i < objs.length; i++) {
			ListenListItemView view = (ListenListItemView) objs[i];
			AudioPlayManager.getInstance().addListener(view);
		}
	}

	public void unregisterAudioViews() {

		Object[] objs = audioViews.toArray();
		for (int i = 0; i < objs.length; i++) {
			ListenListItemView view = (ListenListItemView) objs[i];
			AudioPlayManager.getInstance().removeListener(view);
		}
	}
}
