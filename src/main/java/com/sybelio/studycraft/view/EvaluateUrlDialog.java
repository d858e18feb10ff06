/*
 * Shows a grid of app-store channels and sends the user to the store that is tapped. The
 * constructor keeps only channels whose store package is installed. If none is installed, it lists
 * all five and fills urlMap, which makes a tap open that channel's download URL instead. Otherwise
 * a tap points the market intent at the chosen store package, and falls back to the download URL
 * if starting it throws. Every launch uses startActivityForResult with request code 108, so the
 * context must be an Activity.
 */
package com.sybelio.studycraft.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.sybelio.studycraft.channel.ChannelConfig;
import com.sybelio.studycraft.channel.ParamSigner;
import com.sybelio.studycraft.event.ShareManager;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EvaluateUrlDialog extends BaseDialog implements
		android.widget.AdapterView.OnItemClickListener {

	private static final String TAG = "EvaluateUrlDialog";
	private Context context;
	private View cancelView;
	private TextView titleView;
	private String sourceType = "1";
	private ShareAdapter adapter;
	private List<ShareItem> shareItems;
	/**
	 * Non-null only when no store app was found. The click handler checks it to choose the
	 * download-URL path.
	 */
	private HashMap<String, String> urlMap;
	private FixGridView gridView;
	private String title;
	/**
	 * Null unless the context is an Activity, in which case setShareListener does nothing.
	 */
	private ShareManager shareHelper;

	public EvaluateUrlDialog(Context context, String sourceType, String title) {
		super(context, Priority.LOW);
		this.context = context;
		shareItems = new ArrayList<ShareItem>();
		// The second argument is the channel's display name, which ShareAdapter shows as the
		// label.
		ShareItem channel1 = new ShareItem("yyb",
				ChannelConfig.channelNames.get("yyb"), R.drawable.icon_yyb);
		ShareItem channel2 = new ShareItem("baidu",
				ChannelConfig.channelNames.get("baidu"), R.drawable.icon_baidu);
		ShareItem channel4 = new ShareItem("91",
				ChannelConfig.channelNames.get("91"), R.drawable.icon_91);
		ShareItem channel5 = new ShareItem("anzhuo",
				ChannelConfig.channelNames.get("anzhuo"), R.drawable.icon_anzhuo);
		ShareItem channel6 = new ShareItem("mi",
				ChannelConfig.channelNames.get("mi"), R.drawable.icon_mi);
		
		// Checked in a fixed order, so the grid keeps this order for the installed stores. For
		// example, if only baidu and mi are installed, the grid has two items with baidu first.
		if (ParamSigner.isPackageInstalled(this.context,
				ChannelConfig.packageNames.get("yyb"))) {
			shareItems.add(channel1);
		}
		if (ParamSigner.isPackageInstalled(this.context,
				ChannelConfig.packageNames.get("baidu"))) {
			shareItems.add(channel2);
		}
		if (ParamSigner.isPackageInstalled(this.context,
				ChannelConfig.packageNames.get("91"))) {
			shareItems.add(channel4);
		}
		if (ParamSigner.isPackageInstalled(this.context,
				ChannelConfig.packageNames.get("anzhuo"))) {
			shareItems.add(channel5);
		}
		if (ParamSigner.isPackageInstalled(this.context,
				ChannelConfig.packageNames.get("mi"))) {
			shareItems.add(channel6);
		}

		// Empty means no listed store is installed. All five items are then shown, and each maps
		// to its download URL.
		if (shareItems.size() == 0) {
			urlMap = new HashMap<String, String>();
			shareItems.add(channel1);
			urlMap.put("yyb", ChannelConfig.downloadUrls.get("yyb"));
			urlMap.put("baidu", ChannelConfig.downloadUrls.get("baidu"));
			shareItems.add(channel2);
			urlMap.put("91", ChannelConfig.downloadUrls.get("91"));
			shareItems.add(channel4);
			urlMap.put("anzhuo", ChannelConfig.downloadUrls.get("anzhuo"));
			shareItems.add(channel5);
			urlMap.put("mi", ChannelConfig.downloadUrls.get("mi"));
			shareItems.add(channel6);
		}
		this.sourceType = sourceType;
		this.title = title;
		adapter = new ShareAdapter(context, shareItems);
		setCanceledOnTouchOutside(true);
		if(context instanceof Activity){
			shareHelper = new ShareManager((Activity)context);
		}
	}

	public void setShareListener(ShareManager.ShareSuccessListener listener){
		if(listener != null && shareHelper != null){
			shareHelper.setSuccessListener(listener);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_dialog_layout);
		initViews();
	}

	private void initViews() {
		findViewById(R.id.share_dialog).setBackgroundResource(
				android.R.color.white);
		titleView = (TextView) findViewById(R.id.dialog_title);
		titleView.setTextColor(context.getResources().getColor(
				R.color.solo_anth_yes_start_color));
		if (!StringUtils.isEmpty(title)) {
			titleView.setText(title);
		}
		gridView = (FixGridView) findViewById(R.id.share_gridView);
		// With a single item the grid is set to one column; otherwise the layout's column count is
		// kept.
		if (shareItems.size() == 1) {
			gridView.setNumColumns(1);
		}
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		cancelView = findViewById(R.id.share_cancel);
		// The cancel row is always hidden, so the dialog closes by touching outside it or by
		// picking an item.
		cancelView.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Dismissing first means the dialog is already gone before any store or browser activity
		// starts, even if that start throws.
		this.dismiss();
		String channel = adapter.getItemAt(position).name;
		Intent openIntent = ParamSigner.createMarketIntent(context);
		// urlMap is non-null only in the no-store case, where restricting the intent to a package
		// would target an app that is not installed.
		if (urlMap != null && urlMap.size() > 0) {
			Uri uri = Uri.parse(ChannelConfig.downloadUrls.get(channel));
			((Activity)context).startActivityForResult(new Intent(
					Intent.ACTION_VIEW, uri), 108);
			return;
		}
		// If no activity matches the package-restricted intent, the start throws and control goes
		// to the catch, which opens the download URL.
		try {
			openIntent.setPackage(ChannelConfig.packageNames.get(channel));
			((Activity)context).startActivityForResult(openIntent, 108);
		} catch (Exception e) {
			Uri uri = Uri.parse(ChannelConfig.downloadUrls.get(channel));
			((Activity)context).startActivityForResult(new Intent(
					Intent.ACTION_VIEW, uri), 108);
		}
	}

	/**
	 * One grid entry: name is the ChannelConfig key used for every lookup, url holds the display
	 * label and iconRes the drawable.
	 */
	public static class ShareItem {
		public String name, url = "";
		public int iconRes;

		public ShareItem(String name, String url, int iconRes) {
			this.name = name;
			this.url = url;
			this.iconRes = iconRes;
		}
	}

	/**
	 * Keeps the list it is given as its own field, so it shows the dialog's shareItems list
	 * directly.
	 */
	public static class ShareAdapter extends BaseAdapter {

		private List<ShareItem> items = new ArrayList<EvaluateUrlDialog.ShareItem>();
		private Context context;

		@Override
		public Object getItem(int position) {
			return getItemAt(position);
		}

		public ShareAdapter(Context context, List<ShareItem> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		public ShareItem getItemAt(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Only new rows inflate and cache their label and icon views; recycled rows reuse the
			// holder stored in their tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.evaluate_app_shop_item, null,
						false);
				ViewHolder vh = new ViewHolder();
				vh.nameView = (TextView) convertView.findViewById(R.id.item_name);
				// An ARGB value with full alpha, giving a dark gray label.
				vh.nameView.setTextColor(0xff4d4d4d);
				vh.iconView = (ImageView) convertView
						.findViewById(R.id.item_icon);
				convertView.setTag(vh);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if (items.size() > 0) {
				holder.nameView.setText(items.get(position).url);
				holder.iconView.setImageResource(items.get(position).iconRes);
			}
			return convertView;
		}

		public static class ViewHolder {
			public TextView nameView;
			public ImageView iconView;
		}
	}
}
