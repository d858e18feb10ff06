/*
 * Shows two pages in a ViewPager, each a child fragment, and keeps them in step with a two-tab
 * view. A tab tap moves the pager through onTabSelected, and a page change marks the tab through
 * onPageSelected. The starting page comes from a stored preference int, clamped so that values
 * above 1 open page 0. A pull-to-refresh request is not handled here; it is forwarded as an
 * EventCenter event whose code depends on which page is showing. Resume and pause report page
 * start and end to the analytics agent under the class's simple name.
 */
package com.sybelio.studycraft.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.community.MessageCommuityActivity;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.Common2TabView;
import com.sybelio.studycraft.view.NotificationTextView;
import com.sybelio.studycraft.view.PullRefreshListener;
import com.sybelio.util.PreferenceUtils;

import java.lang.reflect.Field;

public class DiscoveryFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener,
		Common2TabView.OnTabSelectListener, PullRefreshListener {

	private Common2TabView tabView;
	private NotificationTextView infoMessageView;
	/**
	 * Null until onViewCreated runs, which is why onRefreshAction checks it before use; a refresh
	 * before then posts nothing.
	 */
	private ViewPager pagerView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.discovery_fragment_layout, container, false);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		tabView = (Common2TabView) view.findViewById(R.id.discovery_common_tab_2);
		infoMessageView = (NotificationTextView) view.findViewById(R.id.info_message_view);
		pagerView = (ViewPager) view.findViewById(R.id.pager_view);

		infoMessageView.setVisibility(View.GONE);

		((TextView) view.findViewById(R.id.common_header_left_button)).setOnClickListener(new DiscoveryBackClickListener(this));

		tabView.setTexts("社区", "学校吧");
		tabView.setTabBackgrounds(R.drawable.subject_common_tab_left_btn_bg, R.drawable.subject_common_tab_right_btn_bg);
		tabView.setTextColorList(getResources().getColorStateList(R.color.subject_tab_2_text_color));
		tabView.setOnTabSelectListener(this);

		// The child fragment manager nests the page fragments inside this fragment, so they are
		// restored and destroyed with it rather than with the activity.
		pagerView.setAdapter(new MyViewPagerAdapter(getChildFragmentManager()));
		pagerView.setOnPageChangeListener(this);

		// Reads the last stored tab index, with 0 as the default when nothing is stored. A stored
		// 3, for example, is outside the two-page range and the next line replaces it with 0.
		int selectTab = PreferenceUtils.getInt("shared_preferences_set", "tab_which", 0);
		selectTab = selectTab > 1 ? 0 : selectTab;
		// Pager and tab are both set explicitly, so the tab matches the page without relying on a
		// page-selected callback.
		pagerView.setCurrentItem(selectTab);
		tabView.selectTab(selectTab);
		// With only two pages, a limit of 2 keeps the other page alive whichever one is showing.
		pagerView.setOffscreenPageLimit(2);

	}
	
    /**
     * Supplies exactly two pages: index 0 is a new CommunityFragment and index 1 a new
     * SchoolBarFragment. Any other index would yield null, but getCount keeps the pager to 0 and
     * 1.
     */
    public class MyViewPagerAdapter extends FragmentStatePagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
        	Fragment fragment = null;
        	if(index == 1){
        		fragment = new SchoolBarFragment();
        	} else if(index == 0){
        		fragment = new CommunityFragment();
        	}
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
        
        /**
         * POSITION_NONE makes every notifyDataSetChanged call drop and rebuild the existing pages
         * instead of keeping them.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass builds or restores the page. The block below reaches its saved state
            // bundle by reflection on mSavedFragmentState, looked up in the page class's direct
            // superclass. If that class does not declare the field, NoSuchFieldException is
            // printed and the page is returned unchanged.
            Fragment f = (Fragment) super.instantiateItem(container, position);

            // give the saved fragment state the class loader of this fragment
            try {
                Field f2 = f.getClass().getSuperclass().getDeclaredField("mSavedFragmentState");
                if (f2 != null) {
                    f2.setAccessible(true);
                    Bundle b = (Bundle) f2.get(f);
                    if (b != null) {
                        b.setClassLoader(f.getClass().getClassLoader());
                    }
                    // Resets the accessibility flag on this Field object once the bundle has been
                    // read.
                    f2.setAccessible(false);
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            return f;
        }
    }


	/**
	 * Any click opens the message activity; the clicked view's id is not checked.
	 */
	@Override
	public void onClick(View v) {
		Intent goMessage = new Intent(getActivity(), MessageCommuityActivity.class);
		startActivity(goMessage);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onResume() {
		super.onResume();

		com.umeng.analytics.MobclickAgent.onResume(getActivity());
		com.umeng.analytics.MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();

		com.umeng.analytics.MobclickAgent.onPause(getActivity());
		com.umeng.analytics.MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	public void onTabSelected(int index) {
		// A tab tap drives the pager, and the resulting onPageSelected then re-selects the same
		// tab.
		pagerView.setCurrentItem(index);
	}


	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int index) {
		tabView.selectTab(index);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onRefreshAction(int refreshAction, int refreshMode) {
		if (pagerView != null) {
			// Page 1 posts the school-bar refresh code and page 0 the community one; no other page
			// index exists.
			if (pagerView.getCurrentItem() == 1) {
				EventCenter.post(new EventCenter.Event(EventCodes.DISCOVERY_SCHOOL_BAR_REFRESH_REQUESTED));
			} else if (pagerView.getCurrentItem() == 0) {
				EventCenter.post(new EventCenter.Event(EventCodes.DISCOVERY_COMMUNITY_REFRESH_REQUESTED));
			}
		}

	}

}
