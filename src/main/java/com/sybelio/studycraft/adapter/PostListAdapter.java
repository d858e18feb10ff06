/*
 * Lists the current user's posts. Each row shows the group name, the creation time, a count line,
 * the post text and the quoted text, plus the first quoted picture when there is one. getView
 * follows the holder pattern: when no recycled row is given, it inflates one and caches its views
 * in a PostViewHolder tag, otherwise it reads the holder back. It then binds the item at that
 * position. The list is supplied through setItems and read by position.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.MyPostListResponseData;
import com.sybelio.studycraft.channel.TimeFormatter;
import com.sybelio.views.AutoDownloadImgView;

import java.util.ArrayList;
import java.util.List;

public class PostListAdapter extends BaseAdapter implements View.OnClickListener {
	private TagLogger logger = new TagLogger("MyPostListAdapter");
	private Context context = null;
	private List<MyPostListResponseData.PostItem> items = new ArrayList<MyPostListResponseData.PostItem>();

	public PostListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Goes straight to List.get, so a position outside the list throws.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PostViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new PostViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.my_posts_list_item, null);
			viewHolder.groupNameText = (TextView) convertView.findViewById(R.id.txt_group_name);
			viewHolder.timeText = (TextView) convertView.findViewById(R.id.txt_time);
			viewHolder.postCountText = (TextView) convertView.findViewById(R.id.txt_post_count);
			viewHolder.contentText = (TextView) convertView.findViewById(R.id.txt_content);
			viewHolder.quoteContentText = (TextView) convertView.findViewById(R.id.txt_quote_content);
			viewHolder.quoteImage = (AutoDownloadImgView) convertView.findViewById(R.id.quote_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PostViewHolder) convertView.getTag();
		}

		MyPostListResponseData.PostItem item = items.get(position);
		viewHolder.groupNameText.setText(item.getGroupName());
		// The creation time is formatted with the month-day hour:minute pattern.
		viewHolder.timeText.setText(TimeFormatter.format(item.getCreateTime(), "MM-dd HH:mm"));
		// Shows getFlags() followed by a fixed suffix; for example, 5 is shown as "5" plus the
		// suffix.
		viewHolder.postCountText.setText(item.getFlags() + "人回复");

		// Only the first URL is loaded. A null or empty array hides the image with INVISIBLE, so
		// its space in the row is kept.
		if (item.getQuotePictureUrls() != null && item.getQuotePictureUrls().length > 0) {
			// Visibility is set on both branches because a recycled row may still carry the other
			// state.
			viewHolder.quoteImage.setVisibility(View.VISIBLE);
			viewHolder.quoteImage.loadImageWithPlaceholder(item.getQuotePictureUrls()[0], R.drawable.problem_detail_default_avatar);
		} else {
			viewHolder.quoteImage.setVisibility(View.INVISIBLE);
		}

		viewHolder.contentText.setText(item.getContent());
		viewHolder.quoteContentText.setText(item.getQuote());
		return convertView;
	}

	public List<MyPostListResponseData.PostItem> getItems() {
		return items;
	}

	public void setItems(List<MyPostListResponseData.PostItem> items) {
		this.items = items;
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Caches the six child views of a row so they are found only once per inflation.
	 */
	class PostViewHolder {
		TextView groupNameText;
		TextView timeText;
		TextView postCountText;
		TextView contentText;
		TextView quoteContentText;
		AutoDownloadImgView quoteImage;
	}

}
