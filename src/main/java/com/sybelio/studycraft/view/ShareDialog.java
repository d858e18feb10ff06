/*
 * Low-priority dialog that shows share targets in a grid and hands the chosen target to a
 * ShareManager. The constructor builds the target list, five entries when isFunctionShare is true
 * and three otherwise, and wraps it in ShareItemAdapter before any view exists. onCreate then
 * binds that adapter to the grid. Tapping a cell dismisses the dialog and passes three values to
 * ShareManager.shareTo: the item's id, the text given by setShareContent, and the share type given
 * at construction.
 */
package com.sybelio.studycraft.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelio.dialog.BaseDialog;
import com.sybelio.dialog.Priority;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.event.ShareManager;
import com.sybelio.studycraft.event.ShareManager.ShareSuccessListener;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends BaseDialog implements AdapterView.OnItemClickListener {

	/**
	 * One grid cell: id is the target code sent to ShareManager, name is the label, and iconResId
	 * is the drawable.
	 */
	public static class ShareItem {
		public int id;
		public String name = "";
		public int iconResId;

		public ShareItem(int id, String name, int iconResId) {
			this.id = id;
			this.name = name;
			this.iconResId = iconResId;
		}
	}

	private TextView titleView;
	private FixGridView gridView;
	private ShareItemAdapter adapter;
	private View cancelView;
	private String shareContent = "";
	private String shareType = "1";
	private ShareManager shareManager;
	private String title;

	public ShareDialog(Context context, String shareType, String title,
			boolean isFunctionShare) {
		super(context, Priority.LOW);
		List<ShareItem> shareItems = new ArrayList<ShareItem>();
		ShareItem weixin = new ShareItem(0, "微信好友",
				R.drawable.share_weixin);
		ShareItem weixinFeiends = new ShareItem(1,
				"朋友圈  ", R.drawable.share_weixin_cricle);
		// Ids do not follow list order: QQ friends is 3 and QQ Zone is 2. That is why onItemClick
		// reads the id from the item instead of using the grid position.
		ShareItem qq = new ShareItem(3, "QQ好友 ",
				R.drawable.share_qq);
		ShareItem qqZone = new ShareItem(2, "QQ空间 ",
				R.drawable.share_qq_zone);
		ShareItem weibo = new ShareItem(4, "新浪微博",
				R.drawable.share_weibo);
		if (isFunctionShare) {
			shareItems.add(weixin);
			shareItems.add(weixinFeiends);
			shareItems.add(qq);
			shareItems.add(qqZone);
			shareItems.add(weibo);
		} else {
			shareItems.add(weixinFeiends);
			shareItems.add(qqZone);
			shareItems.add(weibo);
		}

		this.shareType = shareType;
		this.title = title;
		adapter = new ShareItemAdapter(context, shareItems);
		setCanceledOnTouchOutside(true);

		// shareManager is created only for an Activity context and otherwise stays null.
		// setSuccessListener and item taps therefore need the dialog to be built with an Activity.
		if (context instanceof Activity) {
			shareManager = new ShareManager((Activity) context);
		}
	}

	public void setSuccessListener(ShareSuccessListener successListener) {
		// A null listener is ignored, so the manager keeps whatever listener it already had.
		if (successListener != null) {
			shareManager.setSuccessListener(successListener);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_dialog_layout);
		initViews();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.dialog_title);
		// An empty or null title leaves the layout's own title text in place.
		if (!StringUtils.isEmpty(title)) {
			titleView.setText(title);
		}
		gridView = (FixGridView) findViewById(R.id.share_gridView);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);

		cancelView = findViewById(R.id.share_cancel);
		cancelView
				.setOnClickListener(new ShareDialogCancelListener(this));
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		dismiss();
		ShareItem shareItem = adapter.getItemAt(position);
		// This local shareType holds the target id and shadows the field. The field,
		// this.shareType, is the content type passed to the constructor.
		int shareType = shareItem.id;
		shareManager.shareTo(shareType, shareContent, this.shareType, "", false);
	}

	public static class ShareItemAdapter extends BaseAdapter {

		private Context context;
		private List<ShareItem> items = new ArrayList<ShareItem>();

		public ShareItemAdapter(Context context, List<ShareItem> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public Object getItem(int position) {
			return getItemAt(position);
		}
		
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public long getItemId(int position) {
			// The item id is just the position; the target code lives in ShareItem.id.
			return position;
		}

		public ShareItem getItemAt(int position) {
			return items.get(position);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ShareItemViewHolder holder;
			// Each cell view is inflated once and keeps its holder in its tag. A recycled view
			// reuses that holder, so only the text and icon are bound again.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.person_pk_subject_item_grid_item_vew, null,
						false);
				holder = new ShareItemViewHolder();
				holder.nameView = (TextView) convertView
						.findViewById(R.id.item_name);
				holder.nameView.setTextColor(0xff4d4d4d);
				holder.iconView = (ImageView) convertView
						.findViewById(R.id.item_icon);
				convertView.setTag(holder);
			} else {
				holder = (ShareItemViewHolder) convertView.getTag();
			}
			// With an empty list nothing is bound, and the view is returned as it was inflated.
			if (items.size() > 0) {
				holder.nameView.setText(items.get(position).name);
				holder.iconView.setImageResource(items.get(position).iconResId);
			}
			return convertView;
		}
		
		public static class ShareItemViewHolder {
			public TextView nameView;
			public ImageView iconView;
		}
	}
}
