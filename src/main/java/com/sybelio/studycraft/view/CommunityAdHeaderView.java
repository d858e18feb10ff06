/*
 * Community header with three parts: a grid of followed groups, a textbook entry and an ad image.
 * onFinishInflate builds the grid adapter and registers click handlers. updateData pushes groups
 * into the adapter and stores the book list and ad info in fields. onClick later reads those
 * stored fields either to open the question list with the books attached or to open the ad's
 * target through AdController. For that reason updateData should run before the user can tap.
 */
package com.sybelio.studycraft.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.AdResponseData.AdInfo;
import com.sybelio.studycraft.api.CommunityHomeResponse.BookEntry;
import com.sybelio.studycraft.api.CommunityHomeResponse.GroupItem;
import com.sybelio.studycraft.activity.faqs.FAQsQuestionListActivity;
import com.sybelio.studycraft.event.AdController;
import com.sybelio.views.AutoDownloadImgView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 社区头部布局(包含 我的关注，点读教材, 广告)
 * 
 */
public class CommunityAdHeaderView extends LinearLayout implements
		View.OnClickListener {
	private GridView attentionGrid = null;
	private AttentionAdapter attentionAdapter = null;
	private RelativeLayout adContainer;
	private AutoDownloadImgView adImage;
	/**
	 * Replaced by each updateData call and read by onClick; null until the first update.
	 */
	private List<BookEntry> bookList = null;
	private AdInfo adInfo = null;

	public CommunityAdHeaderView(Context context) {
		super(context);
	}

	public CommunityAdHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @see android.view.View#onFinishInflate()
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		adImage = (AutoDownloadImgView) findViewById(R.id.community_ad_image);

		attentionGrid = (GridView) findViewById(R.id.community_header_view_my_attention);
		attentionAdapter = new AttentionAdapter(getContext());
		attentionGrid.setAdapter(attentionAdapter);
		// Grid item taps go to AdHeaderItemClickListener, which receives this header; the header's
		// own onClick only covers the book entry and the ad image.
		attentionGrid
				.setOnItemClickListener(new AdHeaderItemClickListener(this));

		findViewById(R.id.community_ad_image).setOnClickListener(this);
		findViewById(R.id.community_header_view_books).setOnClickListener(this);
	}

	public void updateData(List<GroupItem> groupList, List<BookEntry> bookList,
			AdInfo adInfo) {
		// A null group list leaves the grid's current items in place, while bookList and adInfo
		// are always overwritten, even with null.
		if (null != groupList) {
			attentionAdapter.setItems(groupList);
		}
		this.bookList = bookList;
		this.adInfo = adInfo;
		if (null != adInfo) {
			adImage.loadImage(adInfo.imageUrl);
			adImage.setVisibility(View.VISIBLE);
		} else {
			// GONE removes the image from layout and from touch, so onClick can only reach the ad
			// case when adInfo was non-null at the last update.
			adImage.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		if (null != v) {
			switch (v.getId()) {
			case R.id.community_header_view_books:
				// A missing or empty book list shows a toast instead of opening the list screen.
				if (bookList == null || bookList.size() == 0) {
					ToastUtil.showShortToast("您暂无教材!").show();
				} else {
					intent = new Intent(getContext(),
							FAQsQuestionListActivity.class);
					// Mode 2 plus the book list is what the question list screen receives; the
					// cast requires the stored list to actually be an ArrayList.
					intent.putExtra("key_go_where", 2);
					intent.putExtra("type_go_supplementary_data",
							(ArrayList<BookEntry>) bookList);
					getContext().startActivity(intent);
				}
				break;
			case R.id.community_ad_image:
				// The hosting Context must be an Activity for this cast to succeed.
				AdController.openTarget(adInfo.type, adInfo.subtype,
						(Activity) getContext());
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Grid adapter that keeps its own list of groups; setItems swaps the contents and tells the
	 * grid to redraw.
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
			// addAll copies the elements, so later changes to the caller's list reach the grid
			// only through another setItems call.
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
			// Reuses the recycled view when the grid supplies one; the row layout's root must be a
			// TextView for both casts.
			if (null == convertView) {
				item = (TextView) inflater.inflate(
						R.layout.community_home_my_attention_item_adapter,
						parent, false);
			} else {
				item = (TextView) convertView;
			}
			// The GroupItem is stored as the tag so code handling the clicked view can read the
			// item from it.
			item.setTag(getItemData(position));
			item.setText(getItemData(position).getName());
			return item;
		}
	}
}
