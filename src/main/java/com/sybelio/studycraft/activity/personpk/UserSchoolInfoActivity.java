/*
 * Activity that steps through province, city, region and school lists, one level at a time, in a
 * single ListView. The province, city and region lists come from the RegionDatabase singleton,
 * which is closed in onDestroy. Schools are fetched with loadSchoolList through ApiRequestHelper.
 * The field level records which list is showing; item clicks go to UserSchoolItemClickListener.
 * handleBack steps up one level using the cached list for that level, and finishes the activity
 * when nothing is cached or at the top.
 */
package com.sybelio.studycraft.activity.personpk;

import android.app.Dialog;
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
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.RegionGradeParameter;
import com.sybelio.studycraft.content.NameValue;
import com.sybelio.studycraft.database.RegionDatabase;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 学校信息设置界面
 */

public class UserSchoolInfoActivity extends BaseActivity {
    /**
     * Intent key for the grade id; a null or empty extra becomes "", so the field is never null.
     */
    public static final String EXTRA_GRADER_ID = "key_grader_id";
    private ListView listView;
    String headerTitle;
    AddressAdapter adapter;
    CommonHeaderView headerView;

    /**
     * Per-level lists kept so handleBack can show a level again without querying; null until that
     * level is loaded.
     */
    List<NameValue> provinces;
    List<NameValue> cities;
    List<NameValue> regions;
    List<NameValue> schools = new ArrayList<NameValue>();
    String provinceId;
    String provinceName;
    String cityId;
    String regionId;
    public static final String EXTRA_PROV_ID = "intent_provid";
    public static final String EXTRA_PROV_NAME = "intent_provname";
    public static final String EXTRA_CITY_ID = "intent_cityid";
    public static final String EXTRA_CITY_NAME = "intent_cityname";
    public static final String EXTRA_REGION_ID = "intent_regionid";
    public static final String EXTRA_REGION_NAME = "intent_regionname";
    /**
     * Levels follow the order of the walk; LEVEL_PROVINCE and LEVEL_REGION are also passed to
     * getRegionsByLevel as the level to query.
     */
    public static final int LEVEL_PROVINCE = 1;
    public static final int LEVEL_CITY = 2;
    public static final int LEVEL_REGION = 3;
    public static final int LEVEL_SCHOOL = 4;
    String cityName;
    String regionName;
    String schoolName;
    /**
     * Starts at the top; handleBack treats this value, and any value it does not know, as the top
     * and finishes.
     */
    public int level = LEVEL_PROVINCE;
    String graderId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.study_address_view);
        graderId = getIntent().getStringExtra(EXTRA_GRADER_ID);
        if (StringUtils.isEmpty(graderId)) {
            graderId = "";
        }
        // The adapter and header must exist before loadAddressData, which fills the adapter.
        nextRequestCode();
        RegionDatabase.getInstance(this);
        loadAddressData();
    }

    private void loadAddressData() {

        // Province rows are queried with an empty parent id.
        provinces = RegionDatabase.getInstance(this).getRegionsByLevel(LEVEL_PROVINCE, "");
        if (cities == null || cities.size() == 0) {
            provinces = RegionDatabase.getInstance(this).getRegionsByLevel(LEVEL_PROVINCE, "");
        }
        regions = RegionDatabase.getInstance(this).getRegionsByLevel(LEVEL_REGION, cityId);
        // The province list is the first content shown, matching the initial level and header
        // title.
        adapter.setItems(provinces);
        adapter.notifyDataSetChanged();
    }

    public void nextRequestCode() {
        adapter = new AddressAdapter(this);
        listView = (ListView) findViewById(R.id.dialog_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new UserSchoolItemClickListener(this));

        headerView = (CommonHeaderView) findViewById(R.id.common_header_title_id);
        // handleBack sets this same title when it returns to the province level.
        headerTitle = "\u9009\u62e9\u7701";
        headerView.setCenterTitle(headerTitle);
        // The right item is INVISIBLE, so only the back item shows, even though the right icon and
        // text are set.
        headerView.setLeftAndRightVisibility(View.VISIBLE, View.INVISIBLE);
        headerView.setLeftText(getResources().getString(R.string.normal_back));
        headerView.setRightIcon(R.drawable.community_post_icon);
        headerView.setRightText(getResources().getString(R.string.normal_post));
        headerView.setOnHeaderClickListener(new UserSchoolHeaderListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database instance reached through getInstance in this activity.
        RegionDatabase.getInstance(this).close();
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(UserSchoolInfoActivity.this);
        JPushInterface.onResume(UserSchoolInfoActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(UserSchoolInfoActivity.this);
        JPushInterface.onPause(UserSchoolInfoActivity.this);
    }

    class AddressAdapter extends BaseAdapter {
        class ItemViewHolder {
            TextView textView;
        }

        private Context context;

        public AddressAdapter(Context context) {
            this.context = context;
        }

        private List<NameValue> items;

        public void setItems(List<NameValue> items) {
            this.items = items;
        }

        public List<NameValue> getItems() {
            return items;
        }

        @Override
        public int getCount() {
            // Null items count as an empty list.
            return getItems() == null ? 0 : getItems().size();
        }

        @Override
        public Object getItem(int position) {
            // getItem is always null and getItemId always 0, so code that needs the clicked row
            // must read getItems().get(position).
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder = null;
            if (convertView == null) {
                holder = new ItemViewHolder();
                // The layout's root must be a TextView, because it is cast directly and kept in
                // the holder.
                View itemView = LayoutInflater.from(context).inflate(R.layout.study_common_simple_item, null);
                holder.textView = (TextView) itemView;

                itemView.setTag(holder);
                convertView = itemView;
            } else {
                // A reused row carries its holder in the tag, so the TextView is not looked up
                // again.
                holder = (ItemViewHolder) convertView.getTag();
            }
            if (getItems() != null) {
                NameValue tempRegion = getItems().get(position);
                holder.textView.setText(tempRegion.getValue());
            }

            return convertView;
        }

    }

    final void loadSchoolList(String regionId, String gradeId) {
        // The dialog is shown here and passed to SchoolListCallback along with this activity.
        Dialog loadingDialog = DialogFactory.showLoadingDialog(this, "\u83b7\u53d6\u5b66\u6821\u5217\u8868...");
        loadingDialog.show();
        ApiRequestHelper.sendRequest(new RegionGradeParameter(regionId, gradeId), new SchoolListCallback(this,
                loadingDialog));
    }

    final void handleBack() {
        boolean shouldFinish = false;
        // Example: at LEVEL_SCHOOL with regions cached, level becomes LEVEL_REGION and the region
        // list returns; with regions null or empty the activity finishes. LEVEL_PROVINCE falls to
        // the default branch and finishes.
        switch (level) {
        case LEVEL_CITY:
            // 返回省
            if (provinces != null && provinces.size() > 0) {
                level = LEVEL_PROVINCE;
                adapter.setItems(provinces);
                headerTitle = "\u9009\u62e9\u7701";
            } else {
                shouldFinish = true;
            }
            break;
        case LEVEL_REGION:
            // 返回市
            if (cities != null && cities.size() > 0) {
                level = LEVEL_CITY;
                adapter.setItems(cities);
                headerTitle = "\u9009\u62e9\u5e02";
            } else {
                shouldFinish = true;
            }
            break;
        case LEVEL_SCHOOL:
            // 返回区
            if (regions != null && regions.size() > 0) {
                level = LEVEL_REGION;
                headerTitle = "\u9009\u62e9\u533a";
                adapter.setItems(regions);
            } else {
                shouldFinish = true;
            }
            break;
        default:
            shouldFinish = true;
            break;
        }
        // The title and list refresh run even when the activity is about to finish.
        headerView.setCenterTitle(headerTitle);
        adapter.notifyDataSetChanged();
        if (shouldFinish) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

}
