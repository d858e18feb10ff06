/*
 * Lists provinces from RegionDatabase, with cities and regions as deeper levels tracked by level.
 * A single AddressAdapter serves every level: navigation swaps its list and changes the header
 * title. navigateBack goes from regions back to cities, or from cities back to provinces, when
 * that stored list is non-empty; otherwise it finishes. The database instance is closed in
 * onDestroy.
 */
package com.sybelio.studycraft.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.content.NameValue;
import com.sybelio.studycraft.database.RegionDatabase;
import com.sybelio.studycraft.view.CommonHeaderView;

import java.util.List;

public class StudyAddressActivity extends BaseActivity {

	public static final String EXTRA_PROV_NAME = "intent_provname";  /*用户所在省份名称*/
	public static final String EXTRA_PROV_ID = "intent_provid"; /*用户所在省份id*/
	
	public static final String EXTRA_CITY_NAME = "intent_cityname";  /*用户所在城市名称*/
	public static final String EXTRA_CITY_ID = "intent_cityid"; 
	
	public static final String EXTRA_REGION_NAME = "intent_regionname"; 
	public static final String EXTRA_REGION_ID = "intent_regionid"; 
	
	/**
	 * Depth of the list shown: 1 is provinces, 2 is cities and 3 is regions; level holds the
	 * current depth.
	 */
	public static final int LEVEL_PROVINCE = 1;   
	public static final int LEVEL_CITY = 2;
	public static final int LEVEL_REGION = 3;
	
	
	AddressAdapter adapter;
	/**
	 * One list is kept per level so navigateBack can restore a level without querying again.
	 */
	List<NameValue> provinces;    /*城市名称键值对*/
	List<NameValue> cities;
	List<NameValue> regions;

	String provinceId;  
	String provinceName; 

	String cityId;   
	String cityName;   

	String regionId;
	String regionName;

	private ListView listView;    
	public int level = LEVEL_PROVINCE;
	CommonHeaderView headerView;   /*标题对象*/
	String title;  /*标题显示文本*/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.study_address_view);

		// Must run first, because it creates adapter, which loadRegions fills.
		nextRequestCode();
		loadRegions();
		
	}

	private void loadRegions() {

		// Provinces are fetched with an empty parent key and shown first.
		provinces = RegionDatabase.getInstance(this).getRegionsByLevel(
				LEVEL_PROVINCE, "");
		regions = RegionDatabase.getInstance(this).getRegionsByLevel(
				LEVEL_REGION, cityId);
		adapter.setItems(provinces);
		adapter.notifyDataSetChanged();
	}


	public void nextRequestCode() {
		adapter = new AddressAdapter(this);
		listView = (ListView) findViewById(R.id.dialog_listview);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new StudyAddressItemClickListener(this));

		headerView = (CommonHeaderView) findViewById(R.id.common_header_title_id);
		title = "选择省";
		headerView.setCenterTitle(title);
		headerView.setLeftAndRightVisibility(View.VISIBLE, View.INVISIBLE);
		headerView.setLeftText(getResources().getString(R.string.normal_back));
		headerView.setRightIcon(R.drawable.community_post_icon);
		headerView.setRightText(getResources().getString(R.string.normal_post));
		headerView.setOnHeaderClickListener(new StudyAddressHeaderListener(this));
	}
	
	

	/**
	 * 层级选择
	 * 
	 */
	class AddressAdapter extends BaseAdapter {
		private Context context;

		private List<NameValue> items;

		public AddressAdapter(Context ctx) {
			this.context = ctx;
		}

		@Override
		public int getCount() {
			// A null list counts as empty.
			return getItems() == null ? 0 : getItems().size();
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		class ViewHolder {
			TextView label;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view;
			// Rows are recycled: a row is inflated only when none is passed in, and its ViewHolder
			// is kept as the tag. The inflated layout's root is itself the TextView.
			if (convertView == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(context).inflate(
						R.layout.study_common_simple_item, null);
				holder.label = (TextView) view;
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			if (getItems() != null) {
				NameValue data = getItems().get(position);

				// Each row shows the value part of its NameValue.
				holder.label.setText(data.getValue());
			}

			return view;
		}

		public void setItems(List<NameValue> items) {
			this.items = items;
		}

		public List<NameValue> getItems() {
			return items;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the shared database instance when the screen is destroyed.
		RegionDatabase.getInstance(this).close();
	}
	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	final void navigateBack() {

		boolean finish = false;

		// Example: at LEVEL_REGION with cities loaded, the list goes back to cities with the title
		// 选择市. At LEVEL_PROVINCE, or when the list one level up is null or empty, the activity
		// finishes.
		switch (level) {

		case LEVEL_CITY:
			if (provinces != null && provinces.size() > 0) {
				level = LEVEL_PROVINCE;
				adapter.setItems(provinces);
				title = "选择省";
			} else {
				finish = true;
			}
			break;
		case LEVEL_REGION:
			if (cities != null && cities.size() > 0) {
				level = LEVEL_CITY;
				adapter.setItems(cities);
				title = "选择市";
			} else {
				finish = true;
			}
			break;
		default:
			finish = true;
		}

		// The title and list are refreshed even when the activity is about to finish.
		headerView.setCenterTitle(title);
		adapter.notifyDataSetChanged();
		if (finish) {
			finish();
		}
	}
}
