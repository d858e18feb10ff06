/*
 * Hosts a ViewPager of ErrorBookListFragment pages, each told through its arguments which subject
 * to list. The subject list arrives once through setSubjects, which posts message 1 to an
 * ErrorQuestionHandler when two or more subjects are accepted. The adapter reads subjects and
 * tabCount only when it builds a page or counts pages. The tab view is synced with the pager in
 * both directions through currentTab but stays hidden. A refresh request is forwarded as a single
 * EventCenter event whatever page is showing.
 */
package com.sybelio.studycraft.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.community.MessageCommuityActivity;
import com.sybelio.studycraft.activity.errorbook.ErrorBookListFragment;
import com.sybelio.studycraft.api.PracticeReport;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.Error2TabView;
import com.sybelio.studycraft.view.PullRefreshListener;

import java.lang.reflect.Field;
import java.util.List;

public class ErrorQuestionFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener,
		EventCenter.EventSubscriber, Error2TabView.OnTabSelectedListener, PullRefreshListener {

	Error2TabView tabView;

	ViewPager pagerView;

	List<PracticeReport.Subject> subjects;

	MyViewPagerAdapter pagerAdapter;
	
	/**
	 * Updated by tab taps and page swipes; at view creation it is 0 unless it was set earlier on
	 * this instance.
	 */
	int currentTab=0;

	/**
	 * Starts at 1, so the pager shows a single page until this field changes; getCount reads it on
	 * every call.
	 */
	int tabCount = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.error_book_fragment, container, false);
		
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		tabView = (Error2TabView) view.findViewById(R.id.error_common_tab_2);
		pagerView = (ViewPager) view.findViewById(R.id.pager_view);

		((TextView) view.findViewById(R.id.common_header_left_button)).setOnClickListener(new ErrorQuestionBackClickListener(this));

		tabView.setTabTexts("数学", "英语");
		tabView.setOnTabSelectedListener(this);
		// The tabs are wired to the pager but start hidden.
		tabView.setVisibility(View.GONE);
		
		pagerAdapter = new MyViewPagerAdapter(getChildFragmentManager());
		pagerView.setAdapter(pagerAdapter);
		pagerView.setOnPageChangeListener(this);

		setUp();
		pagerView.setCurrentItem(currentTab);
		// With currentTab at 0, the value is below ViewPager's minimum of 1, so ViewPager uses 1
		// instead.
		pagerView.setOffscreenPageLimit(currentTab);

	}


	@Override
	public void onClick(View v) {
		Intent goMessage = new Intent(getActivity(), MessageCommuityActivity.class);
		startActivity(goMessage);
	}

	@Override
	public void onDestroy() {
		// tearDown runs before the superclass's onDestroy.
		tearDown();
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
		// Both the page and currentTab follow the tapped tab, and onPageSelected then sets
		// currentTab to the same index.
		pagerView.setCurrentItem(index);
		currentTab=index;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int index) {
		currentTab=index;
		tabView.selectTab(index);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	/**
	 * Only the first non-null list is kept, and later calls are ignored. A null argument leaves
	 * the field empty so a later call can still set it. Each accepted list of two or more subjects
	 * posts message 1 to the handler.
	 */
	public void setSubjects(List<PracticeReport.Subject> subjects) {
		if(this.subjects==null){
		this.subjects = subjects;
		if (this.subjects != null) {
			if (this.subjects.size() > 1) {
				handler.sendEmptyMessage(1);
			}
		}
	   }
	}

	private void setUp() {
	}

	private void tearDown() {
	}

	@Override
	public void onEvent(EventCenter.Event event) {
		if (event != null) {
			int code = event.code;
		}
	}

	

	@Override
	public void onRefreshAction(int refreshAction, int refreshMode) {
		if (pagerView != null) {
			if (pagerView.getCurrentItem() == 1) {
			} else if (pagerView.getCurrentItem() == 0) {
			}
			// The same refresh code is posted whichever page is current.
			EventCenter.post(new EventCenter.Event(EventCodes.ERRORBOOK_REFRESH_REQUESTED));
		}
	}

	public class MyViewPagerAdapter extends FragmentStatePagerAdapter {

		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			// Each call builds a fresh page with a new argument bundle whose book id is an empty
			// string and whose select-tab value is the index. Without subjects the subject id is
			// empty. Otherwise index 0 or 1 takes that subject's id: subjects [A, B] with index 1
			// give B's id. Any other index leaves the bundle with no keys.
			Log.e("error tab", index + "");
			Fragment fragment = new ErrorBookListFragment();

			Bundle data = new Bundle();
			if (subjects == null || subjects.size() == 0) {
				data.putString("intent_book_id", "");
				data.putString("intent_subject_id", "");
				data.putInt("intent_select_tab", index);
			} else {
				if (index == 1) {
					String subjectId = subjects.get(1).getSubjectId();

					Log.e("error1", subjectId + "");
					data.putString("intent_book_id", "");
					data.putString("intent_subject_id", subjectId);
					data.putInt("intent_select_tab", index);

				} else if (index == 0) {
					String subjectId = subjects.get(0).getSubjectId();
					Log.e("error0", "" + "" + "");
					data.putString("intent_book_id", "");
					data.putString("intent_subject_id", subjectId);
					data.putInt("intent_select_tab", index);
				}

			}
			fragment.setArguments(data);
			return fragment;
		}

		@Override
		public int getCount() {
			return tabCount;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Uses the same class-loader setup as the discovery pager: the saved state bundle is
			// found by reflection on the page class's direct superclass, and a missing field only
			// prints a stack trace.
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
	 * Created along with the instance, so setSubjects can post to it before any view exists.
	 */
	private Handler handler = new ErrorQuestionHandler(this);
}
