/*
 * Community header with a title, a grid of followed groups, a textbook entry and two buttons.
 * onFinishInflate builds the grid adapter and registers one click handler for the four tappable
 * areas. updateData pushes groups into the adapter and stores the book list. onClick reads that
 * stored list to open the question list with the books attached. The other taps open the plain
 * question list or the publish screen.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.CommunityHomeResponse.BookEntry;
import com.sybelio.studycraft.api.CommunityHomeResponse.GroupItem;
import com.sybelio.studycraft.activity.faqs.FAQsPublishActivity;
import com.sybelio.studycraft.activity.faqs.FAQsQuestionListActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 社区头部布局(包含 我的关注，点读教材, 问题)
 * 
 */
public class CommunityHeaderView extends LinearLayout implements
		View.OnClickListener {
	/**
	 * Captured in onFinishInflate and exposed through getTitleView; null before inflation.
	 */
	private View titleView = null;
	private GridView attentionGrid = null;
	private AttentionAdapter attentionAdapter = null;
	/**
	 * Set only by updateData and read by the book click; null until the first update.
	 */
	private List<BookEntry> bookList = null;

	public CommunityHeaderView(Context context) {
		super(context);
	}

	public CommunityHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public View getTitleView() {
		return titleView;
	}

	/**
	 * @see android.view.View#onFinishInflate()
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		titleView = findViewById(R.id.community_header_view_title);

		attentionGrid = (GridView) findViewById(R.id.community_header_view_my_attention);
		attentionAdapter = new AttentionAdapter(getContext());
		attentionGrid.setAdapter(attentionAdapter);
		// Grid item taps go to HeaderItemClickListener; onClick below handles only the header's
		// own views.
		attentionGrid.setOnItemClickListener(new HeaderItemClickListener(this));

		// All four views share this object as their listener, so onClick tells them apart by view
		// id.
		findViewById(R.id.community_header_view_top).setOnClickListener(this);
		findViewById(R.id.community_header_view_books).setOnClickListener(this);
		findViewById(R.id.community_header_view_button_left).setOnClickListener(
				this);
		findViewById(R.id.community_header_view_button_right)
				.setOnClickListener(this);
	}

	public void updateData(List<GroupItem> groupList, List<BookEntry> bookList) {
		// A null group list keeps the grid's current items, while bookList is always replaced,
		// even with null.
		if (null != groupList) {
			attentionAdapter.setItems(groupList);
		}
		this.bookList = bookList;
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		if (null != v) {
			switch (v.getId()) {
			case R.id.community_header_view_top:
			// The top area and the left button share one case and open the question list without
			// extras.
			case R.id.community_header_view_button_left:
				getContext().startActivity(
						new Intent(getContext(), FAQsQuestionListActivity.class));
				break;
			case R.id.community_header_view_books:
				// A missing or empty book list shows a toast instead of starting the screen.
				if (bookList == null || bookList.size() == 0) {
					ToastUtil.showShortToast("您暂无教材!").show();
				} else {
					intent = new Intent(getContext(),
							FAQsQuestionListActivity.class);
					// Mode 2 plus the book list is what the question list receives; the cast
					// requires the stored list to be an ArrayList.
					intent.putExtra("key_go_where", 2);
					intent.putExtra("type_go_supplementary_data",
							(ArrayList<BookEntry>) bookList);
					getContext().startActivity(intent);
				}
				break;
			case R.id.community_header_view_button_right:
				// The right button opens the publish screen with no extras.
				getContext().startActivity(
						new Intent(getContext(), FAQsPublishActivity.class));
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Grid adapter holding its own copy of the groups; setItems replaces the contents and triggers
	 * a redraw.
	 */
	private class AttentionAdapter extends BaseAdapter {
		private List<GroupItem> items = new ArrayList<GroupItem>();
		private LayoutInflater inflater;

		public AttentionAdapter(Context context) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void setItems(Collection<? extends GroupItem> items) {
			this.items.clear();
			this.items.addAll(items);
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		public GroupItem getItemData(int position) {
			return items.get(position);
		}

		@Override
		public Object getItem(int position) {
			return getItemData(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView item;
			// Reuses the recycled TextView when offered; the row layout's root must be a TextView
			// for these casts.
			if (null == convertView) {
				item = (TextView) inflater.inflate(
						R.layout.community_home_my_attention_item_adapter,
						parent, false);
			} else {
				item = (TextView) convertView;
			}
			// The tag carries the GroupItem so whoever handles the tapped view can read which
			// group it is.
			item.setTag(getItemData(position));
			item.setText(getItemData(position).getName());
			return item;
		}
	}
}
