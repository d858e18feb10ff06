/*
 * Shows a two-page pager of follow and fan lists for one user, kept in step with a two-tab bar.
 * The start page and user id come from the launching intent. Tapping a tab moves the pager, and
 * page changes go to a separate listener. Each page is a new fragment given the user id and a
 * 1-based list type, and the adapter gives restored fragment state the fragment's class loader.
 * Resume and pause are reported to the analytics and push SDKs.
 */
package com.sybelio.studycraft.activity.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseFragmentActivity;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.fragment.CollectAndFansFragment;
import com.sybelio.studycraft.view.Common2TabView;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.views.ViewPagerFixed;

import java.lang.reflect.Field;

public class CollectAndFanesActivity extends BaseFragmentActivity implements Common2TabView.OnTabSelectListener {

    /**
     * Intent extra keys, also reused below as the fragment argument keys.
     */
    public static final String EXTRA_TAB_SHOW = "key_tab_show";
    public static final String EXTRA_USER_ID = "key_user_id";

    /**
     * Index of the page to open first, 0 when the intent has no extra.
     */
    private int tabShow = 0;

    private CommonHeaderView headerView;
    private ViewPagerFixed viewPager;
    private MyViewPagerAdapter pagerAdapter;
    Common2TabView tabView;

    private String userId;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.collect_fans_activity);
        tabShow = getIntent().getIntExtra(EXTRA_TAB_SHOW, 0);
        userId = getIntent().getStringExtra(EXTRA_USER_ID);

        initViews();
    }
    
    private void initViews() {
        headerView = (CommonHeaderView)findViewById(R.id.fans_title_header);
        headerView.setLeftAndRightVisibility(View.VISIBLE, View.GONE);
        headerView.setLeftText(getResources().getString(R.string.normal_back));
        headerView.setCenterTitle("关注和粉丝");
        headerView.setOnHeaderClickListener(new CollectAndFanesHeaderListener(this));
        
        viewPager = (ViewPagerFixed)findViewById(R.id.pager_view);
        tabView = (Common2TabView)findViewById(R.id.fans_common_tab_2);
        // Both labels start with a count of 0, and nothing in this class changes them.
        tabView.setTexts("关注 0", "粉丝 0");
        tabView.setOnTabSelectListener(this);
        
        pagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new CollectAndFanesPageListener(this));
        
        // The pager and the tab bar are set to the same start index so they agree before any user
        // action.
        viewPager.setCurrentItem(tabShow);
        tabView.selectTab(tabShow);
    }


    public class MyViewPagerAdapter extends FragmentStatePagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new CollectAndFansFragment();
                
            if (fragment != null) {
                Bundle bundle = new Bundle();
                bundle.putString(EXTRA_USER_ID, userId);
                // The position is stored plus one, so page 0 asks for list type 1 and page 1 for
                // type 2.
                bundle.putInt(EXTRA_TAB_SHOW, (position + 1));
                fragment.setArguments(bundle);
            }
            
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Give the fragment's saved state bundle the fragment's class loader so it can be unparceled
            try {
                // The field is looked up by its private name on the fragment's direct superclass;
                // if it is not found there, the exception is only logged and the fragment is
                // returned unchanged.
                Field field = fragment.getClass().getSuperclass().getDeclaredField("mSavedFragmentState");
                if (field != null) {
                    field.setAccessible(true);
                    Bundle bundle = (Bundle) field.get(fragment);
                    if (bundle != null) {
                        bundle.setClassLoader(fragment.getClass().getClassLoader());
                    }
                    field.setAccessible(false);
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on each data-set
            // notification, so pages are rebuilt rather than reused.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // Fixed at two pages, one for each tab.
            return 2;
        }
    }

    @Override
    public void onTabSelected(int i) {
        // Only the pager moves here; the tab bar's selection is not set from this method.
        viewPager.setCurrentItem(i);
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
    
}
