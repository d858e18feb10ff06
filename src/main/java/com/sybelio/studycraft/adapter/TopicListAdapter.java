/*
 * Lists the user's topics. Each row shows the group name, the update time, a rating-count line,
 * the content, a thumbnail, and the average score when it is positive. getView inflates a row and
 * caches its six views in a TopicViewHolder tag when no recycled view is given, otherwise it
 * reuses the holder, and then binds the item at that position. The image and score visibilities
 * are set on both branches, so each bind decides them again.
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
import com.sybelio.studycraft.api.TopicListApiResponseData;
import com.sybelio.studycraft.channel.TimeFormatter;
import com.sybelio.views.AutoDownloadImgView;

import java.util.ArrayList;
import java.util.List;

public class TopicListAdapter extends BaseAdapter implements View.OnClickListener {
	private TagLogger logger = new TagLogger("MyTopicListAdapter");
	private Context context = null;
	private List<TopicListApiResponseData.TopicItem> items = new ArrayList<TopicListApiResponseData.TopicItem>();

	public TopicListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Goes straight to List.get, so an out-of-range position throws.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// All rows share id 0, so ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TopicViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new TopicViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.my_topic_list_item, null);
			viewHolder.groupNameText = (TextView) convertView.findViewById(R.id.txt_group_name);
			viewHolder.timeText = (TextView) convertView.findViewById(R.id.txt_time);
			viewHolder.postCountText = (TextView) convertView.findViewById(R.id.txt_post_count);
			viewHolder.contentText = (TextView) convertView.findViewById(R.id.txt_content);
			viewHolder.scoreText = (TextView) convertView.findViewById(R.id.txt_ax_score);
			viewHolder.image = (AutoDownloadImgView) convertView.findViewById(R.id.image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (TopicViewHolder) convertView.getTag();
		}

		TopicListApiResponseData.TopicItem item = items.get(position);
		viewHolder.groupNameText.setText(item.getGroupName());
		// Shows the update time, not the creation time, formatted as month-day hour:minute.
		viewHolder.timeText.setText(TimeFormatter.format(item.getUpdateTime(), "MM-dd HH:mm"));
		// The post count is followed by a fixed suffix; for example, 12 shows as "12" plus the
		// suffix.
		viewHolder.postCountText.setText(item.getPostCount() + "人评分");

		// The first entry of getPictureSmallUrls() is loaded as the image. A null or empty array keeps
		// the image INVISIBLE, so its space remains.
		if (item.getPictureSmallUrls() != null && item.getPictureSmallUrls().length > 0) {
			viewHolder.image.setVisibility(View.VISIBLE);
			viewHolder.image.loadImageWithPlaceholder(item.getPictureSmallUrls()[0], R.drawable.problem_detail_default_avatar);
		} else {
			viewHolder.image.setVisibility(View.INVISIBLE);
		}

		viewHolder.contentText.setText(item.getContent());
		
		// Only a positive score is shown. Because the float is joined to a suffix, 4.5 prints as
		// "4.5" and 4 prints as "4.0" before the suffix. A score of zero or less hides the view
		// with GONE.
		if (item.getAvgScore() > 0f) {
			viewHolder.scoreText.setVisibility(View.VISIBLE);
			viewHolder.scoreText.setText(item.getAvgScore() + "分");
		} else {
			viewHolder.scoreText.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	public List<TopicListApiResponseData.TopicItem> getItems() {
		return items;
	}

	public void setItems(List<TopicListApiResponseData.TopicItem> items) {
		this.items = items;
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Caches the six child views of a row so they are looked up only once per inflation.
	 */
	class TopicViewHolder {
		TextView groupNameText;
		TextView scoreText; //AX分
		TextView timeText; //发表时间
		TextView postCountText; //评分人数
		TextView contentText; //内容
		AutoDownloadImgView image; // 题目图像
	}
}
