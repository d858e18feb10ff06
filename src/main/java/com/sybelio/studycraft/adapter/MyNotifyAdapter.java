/*
 * Lists notifications with a title, formatted time, content, an unread marker and a guide marker
 * for certain subject codes. getView stores the holder under R.id.tag_first and the bound item
 * under R.id.tag_second on the same row view. onClick reads the item back from that second tag,
 * marks the notice read in MyNotifyListDataHelper and, for subject code 12, opens
 * CommunitylistDetailActivity with the item's extra id and scorable flag. onClick therefore
 * expects a row view that getView returned.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.community.CommunitylistDetailActivity;
import com.sybelio.studycraft.api.MyNotifyListResponseData;
import com.sybelio.studycraft.channel.TimeFormatter;
import com.sybelio.studycraft.database.MyNotifyListDataHelper;

import java.util.ArrayList;
import java.util.List;

public class MyNotifyAdapter extends BaseAdapter implements OnClickListener {
	private TagLogger logger = new TagLogger("MyNotifyListAdapter");
	private Context context = null;
	private List<MyNotifyListResponseData.NotifyItem> items = new ArrayList<MyNotifyListResponseData.NotifyItem>();

	public MyNotifyAdapter(Context context) {
		this.context = context;
	}

	public List<MyNotifyListResponseData.NotifyItem> getItems() {
		return items;
	}

	public void setItems(List<MyNotifyListResponseData.NotifyItem> items) {
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		MyNotifyViewHolder holder = null;
		if (null == convertView) {
			holder = new MyNotifyViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.my_notify_list_item, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.txt_title);
			holder.timeView = (TextView) convertView.findViewById(R.id.txt_time);
			holder.contentView = (TextView) convertView.findViewById(R.id.txt_content);
			holder.iconView = (ImageView) convertView.findViewById(R.id.img_notify);
			holder.guideView = (ImageView) convertView.findViewById(R.id.my_notify_guide);
			// Keyed tags let the holder and the bound item sit on one view without displacing each
			// other.
			convertView.setTag(R.id.tag_first, holder);
		} else {
			holder = (MyNotifyViewHolder) convertView.getTag(R.id.tag_first);
		}

		MyNotifyListResponseData.NotifyItem item = items.get(position);
		holder.titleView.setText(item.getTitle());
		// Formatted with the pattern MM-dd HH:mm, so the year is not shown.
		holder.timeView.setText(TimeFormatter.format(item.getCreateTime(), "MM-dd HH:mm"));
		holder.contentView.setText(item.getContent());
		// A read value of 0 shows the unread icon; any other value hides it with GONE so it takes
		// no space.
		if (item.getRead() == 0) {
			holder.iconView.setVisibility(View.VISIBLE);
		} else {
			holder.iconView.setVisibility(View.GONE);
		}

		// Subject codes 12, 33, 35 and 45 show the guide marker; every other code uses INVISIBLE,
		// which keeps its space so rows line up.
		if (item.getSubjectCode() == 12 || item.getSubjectCode() == 33 || item.getSubjectCode() == 35 || item.getSubjectCode() == 45) {
			holder.guideView.setVisibility(View.VISIBLE);
		} else {
			holder.guideView.setVisibility(View.INVISIBLE);
		}

		// Set on every bind, not only on inflation, so a recycled row points at the item it now
		// shows.
		convertView.setTag(R.id.tag_second, item);
		return convertView;
	}

	public void onClick(View view) {
		if (view != null) {
			MyNotifyListResponseData.NotifyItem item = (MyNotifyListResponseData.NotifyItem) view.getTag(R.id.tag_second);
			MyNotifyListDataHelper.getInstance(1).markAsRead(item.getNoticeId());
			
			if (item != null) {
				// Only subject code 12 opens a screen; the other guide-bearing codes are marked
				// read and open nothing here.
				if (item.getSubjectCode() == 12) {
					String communityListId = item.getExtraId();
					boolean isShow = item.isScorable();
					Intent communityIntent = new Intent(context, CommunitylistDetailActivity.class);
					// The detail screen receives the topic id and the show flag under these two
					// keys.
					communityIntent.putExtra("community_list_item_topic_id", communityListId);
					communityIntent.putExtra("community_list_item_is_show", isShow);
					context.startActivity(communityIntent);
				}
			}
		}
	}

	class MyNotifyViewHolder {
		TextView titleView, timeView, contentView;
		ImageView iconView;
		ImageView guideView;
	}

}
