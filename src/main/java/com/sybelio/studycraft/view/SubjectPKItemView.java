/*
 * A panel that shows a grid of topics for one subject, plus an optional header with the day's
 * remaining valid matches. showSubjects hands the topic list to the inner SubjectAdapter and shows
 * the header only when the limit is positive. Tapping a grid cell reports the topic id,
 * TYPE_NORMAL and the title to the SubjectSelectListener. Tapping the tip image opens a dialog
 * that quotes the stored daily limit. The listener starts as the Context if the Context implements
 * the interface, and setListener replaces it. The grid and adapter are created in onFinishInflate,
 * so showSubjects works only after inflation.
 */
package com.sybelio.studycraft.view;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.SeasonDetailResponse;
import com.sybelio.studycraft.api.SeasonDetailResponse.SubjectInfo.TopicItem;
import com.sybelio.views.AutoDownloadImgView;

import java.util.ArrayList;
import java.util.List;

public class SubjectPKItemView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Both type constants are declared here, but this view only ever reports TYPE_NORMAL.
	 */
	public static interface SubjectSelectListener {
		public static final int TYPE_NORMAL = 0;
		public static final int TYPE_PK = 1;
		public void onSubjectSelected(String topic, int type, String title);

	}

	private FixGridView gridView;
	private SubjectAdapter adapter;
	Dialog tipDialog;
	private SubjectSelectListener listener;
	private View titleLayout;
	private TextView tipText;
	private ImageView tipImage;
	/**
	 * Set only by showSubjects with a positive limit. It stays 0 until then and keeps its last
	 * value when a later call passes a limit of 0 or less.
	 */
	private int dailyLimit;

	public SubjectPKItemView(Context context) {
		this(context, null);
	}

	public SubjectPKItemView(Context context, AttributeSet attr) {
		super(context, attr);
		if (context instanceof SubjectSelectListener) {
			listener = (SubjectSelectListener) context;
		}
	}

	public void setListener(SubjectSelectListener listener){
		this.listener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		tipText = (TextView)findViewById(R.id.subject_tip_text);
		tipImage = (ImageView)findViewById(R.id.subject_tip_image);
		titleLayout = findViewById(R.id.title_layout);
		// The panel itself is also registered as a click target, but onClick acts only on the tip
		// image id, so taps on the panel background do nothing.
		setOnClickListener(this);
		tipImage.setOnClickListener(this);
		gridView = (FixGridView) findViewById(R.id.mFixGridView);
		adapter = new SubjectAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}

	/**
	 * Example: limit 5 and daily 3 show the header with "学科今日有效剩余场次:3" and store 5 for the tip
	 * dialog. A limit of 0 hides the header and leaves dailyLimit unchanged.
	 */
	public void showSubjects(List<TopicItem> items, int limit, int daily) {
		adapter.setItems(items);

		// 展示
		if (limit > 0) {
			titleLayout.setVisibility(View.VISIBLE);
			dailyLimit = limit;
			tipText.setText("学科今日有效剩余场次:" + daily);
		}else {
			titleLayout.setVisibility(View.GONE);
		}

	}

	public class SubjectAdapter extends BaseAdapter {

		/**
		 * Starts as an empty list so getCount returns 0 before setItems is called.
		 */
		private List<TopicItem> items = new ArrayList<SeasonDetailResponse.SubjectInfo.TopicItem>();

		@Override
		public Object getItem(int position) {
			return getItemAt(position);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		public TopicItem getItemAt(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled. An ItemHolder stored as the view's tag saves repeating the
			// findViewById lookups when a convertView is reused.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.person_pk_subject_item_grid_item_vew, null, false);
				ItemHolder itemHolder = new ItemHolder();
				itemHolder.icon = (AutoDownloadImgView) convertView.findViewById(R.id.item_icon);
				itemHolder.name = (TextView) convertView.findViewById(R.id.item_name);
				itemHolder.newIcon = (ImageView) convertView.findViewById(R.id.new_icon);
				convertView.setTag(itemHolder);
			}

			ItemHolder holder = (ItemHolder) convertView.getTag();
			TopicItem item = getItemAt(position);
			// Every field is reset on each bind, including the icon's visibility and the "new"
			// marker, so a recycled row never keeps the previous item's state.
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.loadImageWithPlaceholder(item.iconUrl, R.drawable.solo_subject_list_start_flag);
			holder.name.setText(item.title);
			if(item.isNew){
				holder.newIcon.setVisibility(View.VISIBLE);
			}else{
				holder.newIcon.setVisibility(View.GONE);
			}
			return convertView;
		}

		/**
		 * The list is stored by reference, not copied, so later changes to it show on the next
		 * redraw. Passing null makes getCount throw.
		 */
		public void setItems(List<TopicItem> items) {
			this.items = items;
			notifyDataSetChanged();
		}

		public class ItemHolder {
			public ImageView newIcon;
			public AutoDownloadImgView icon;
			public TextView name;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With no listener set, taps on grid cells are ignored.
		if (listener != null) {
			TopicItem item = adapter.getItemAt(position);
			listener.onSubjectSelected(item.topicId, SubjectSelectListener.TYPE_NORMAL, item.title);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.subject_tip_image:
				// The message embeds dailyLimit, which is 0 if showSubjects has never received a
				// positive limit.
				tipDialog = DialogFactory.showSingleButtonDialog(getContext(), "", "该学科每天有效场次上限为"+dailyLimit+",\n "
                        + "超过的场次不计算分数", new DismissCallback(this), null, false);
				// show() is skipped when the returned dialog is already showing.
				if (!tipDialog.isShowing()) {
					tipDialog.show();
				}
				break;
		}
	}
}
