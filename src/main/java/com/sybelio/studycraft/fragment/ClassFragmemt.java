/*
 * Shows the class tab. When preferences record that the user has classes, it shows a two-page
 * pager with a tab strip; otherwise it shows a no-class layout whose button opens class search.
 * Events are subscribed in onCreate and dropped in onDestroy. A class-info event sets the title
 * and current class id from an "id,name" string, a join event rebuilds the pager through
 * showClassPager, and notification code 2032 shows or hides the tab's notice mark. Tab taps move
 * the pager through onTabSelected, and pull-to-refresh posts refresh events for both child pages.
 */
package com.sybelio.studycraft.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.classes.ClassInfoActivity;
import com.sybelio.studycraft.activity.classes.ClassSpaceFragment;
import com.sybelio.studycraft.activity.classes.ClassStudyFragment;
import com.sybelio.studycraft.activity.classes.MessageClassActivity;
import com.sybelio.studycraft.activity.classes.QrCodeActivity;
import com.sybelio.studycraft.activity.classes.SearchClassActivity;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCenter.Event;
import com.sybelio.studycraft.event.EventCenter.EventSubscriber;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.event.EventNotificationManager;
import com.sybelio.studycraft.event.EventNotificationManager.EventAction;
import com.sybelio.studycraft.event.EventNotificationManager.EventListener;
import com.sybelio.studycraft.view.ClassCommon2TabView;
import com.sybelio.studycraft.view.PullRefreshListener;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;
import com.sybelio.views.ViewPagerFixed;

import java.lang.reflect.Field;

/**
 * 班级Fragment
 * 
 * 
 */
public class ClassFragmemt extends Fragment implements OnClickListener,EventSubscriber, EventListener,ClassCommon2TabView.OnTabSelectListener,PullRefreshListener {

	ClassCommon2TabView tabView;
	private ViewPagerFixed pager;
	private MyViewPagerAdapter adapter;
	private TextView leftButton;
	private TextView centerTitle;
	private ImageView moreButton;
	private LinearLayout haveClassLayout;
	private RelativeLayout noClassLayout;
	public static final String KEY_CLASS_ID = "key_class_id";
	public static final String CLASS_INFO_NAME = "class_info_name";
	public static final String CLASS_INFO_ID = "class_info_id";
	private TextView addClassButton;

	public static final String TYPE_MORE_SHOW = "type_more_show";

	TagLogger logger = new TagLogger("ClassFragmemt");

	/**
	 * Decides both the tab strip's visibility and the page count: 2 pages when true, 1 when false.
	 */
	private boolean showSpaceTab = true;
	
	/**
	 * Visible page when the pager was last rebuilt; showClassPager restores the pager and tab to it.
	 */
	private int currentPosition=0;
	/**
	 * Class id passed to the class info screen; it is read from tab_class_id and overwritten by
	 * class-info events.
	 */
	private String currentClassId="";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.class_study_space_view, container, false);
		initViews(view);
		// Read here as well because the no-class branch of initViews never calls showClassPager,
		// the other place this value is read.
		currentClassId = PreferenceUtils.getString(
				"shared_preferences_set",
				"tab_class_id", "");
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subscribing in onCreate gives one set of registrations per fragment instance, matched by
		// unregisterEvents in onDestroy.
		registerEvents();
	}

	private void initViews(View view) {
		leftButton = (TextView) view
				.findViewById(R.id.common_header_left_button);
		centerTitle = (TextView) view.findViewById(R.id.common_header_center_title);
		moreButton = (ImageView) view.findViewById(R.id.common_header_more);
		leftButton.setVisibility(View.VISIBLE);
		moreButton.setVisibility(View.GONE);
		centerTitle.setText("班级");
		leftButton.setOnClickListener(this);
		pager = (ViewPagerFixed) view.findViewById(R.id.class_pager_view);
		this.tabView = (ClassCommon2TabView) view.findViewById(R.id.class_header_tab);
		
		if(!showSpaceTab){
			this.tabView.setVisibility(View.GONE);
		}
		
		haveClassLayout = (LinearLayout) view
				.findViewById(R.id.class_fragment_have_class);
		noClassLayout = (RelativeLayout) view
				.findViewById(R.id.class_fragment_no_class);
		view.findViewById(R.id.qr_code).setOnClickListener(this);
		view.findViewById(R.id.common_header_right_button).setOnClickListener(this);
		
		addClassButton = (TextView)view.findViewById(R.id.class_add_calss_btn);
		addClassButton.setOnClickListener(this);
		
		// The has_classes flag, false when absent, picks the pager or the no-class layout, and the
		// left header button shows only with the pager.
		if (PreferenceUtils.getBoolean("shared_preferences_set", "has_classes", false)) {
			showClassPager();
		} else {
			leftButton.setVisibility(View.GONE);
			noClassLayout.setVisibility(View.VISIBLE);
			haveClassLayout.setVisibility(View.GONE);
		}

	}
	/**
	 * Each call builds a new adapter on the child fragment manager; event 1099 calls it again
	 * to leave the no-class layout.
	 */
	private void showClassPager(){
		// Reread on each rebuild, so a change to tab_class_id since the view was built is picked
		// up.
		currentClassId = PreferenceUtils.getString(
				"shared_preferences_set",
				"tab_class_id", "");
		
		noClassLayout.setVisibility(View.GONE);
		haveClassLayout.setVisibility(View.VISIBLE);
		leftButton.setVisibility(View.VISIBLE);
		// On the first call the pager has no adapter yet, so the stored position, 0 at start, is
		// kept.
		if (pager.getAdapter() != null) {
			currentPosition = pager.getCurrentItem();
		}
		// The child fragment manager makes the page fragments belong to this fragment rather than
		// to the activity.
		adapter = new MyViewPagerAdapter(getChildFragmentManager());
		pager.setAdapter(adapter);

		pager.setOnPageChangeListener(new ClassPageChangeListener(this));
		pager.setCurrentItem(currentPosition);
		tabView.selectTab(currentPosition);
		tabView.setOnTabSelectListener(this);
	}	

	@Override
	public void onTabSelected(int tabIndex) {
		// Moves the pager to the tapped tab: 0 is the study page and 1 the space page.
		pager.setCurrentItem(tabIndex);
	}
	
	

	/**
	 * Pages come from getItem and can be destroyed and rebuilt from saved state as the user pages,
	 * as FragmentStatePagerAdapter does.
	 */
	public class MyViewPagerAdapter extends FragmentStatePagerAdapter {

		public MyViewPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int pos) {

			Fragment fragment = null;
			
			// Each call returns a new fragment with an empty arguments bundle.
			if(pos == 0){
				fragment = new ClassStudyFragment();
			}else if(pos == 1){
				fragment = new ClassSpaceFragment();
			}
			fragment.setArguments(new Bundle());
			return fragment;
		}
		

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = (Fragment) super.instantiateItem(container,position);
			try {
				// Looks up the saved-state field on the fragment class's direct superclass. If
				// that superclass does not declare the field, NoSuchFieldException is printed and
				// the fragment is returned as is.
				Field field = fragment.getClass().getSuperclass().getDeclaredField("mSavedFragmentState");
				if (field != null) {
					field.setAccessible(true); 
					Bundle bundle = (Bundle) field.get(fragment);
					if (bundle != null) {
						// Gives the restored state bundle the fragment's own class loader, so app
						// classes stored in it can be unmarshalled.
						bundle.setClassLoader(fragment.getClass().getClassLoader());
					}
					// Turns off the access that setAccessible opened once the field has been read.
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
			// POSITION_NONE makes the pager drop and recreate every page on a data change instead
			// of keeping the existing ones.
			return PagerAdapter.POSITION_NONE;
		}

		@Override
		public int getCount() {
			if(showSpaceTab){
				return 2;
			}else{
				return 1;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the three registrations made in registerEvents.
		unregisterEvents();
	}

	private void registerEvents() {
		EventCenter.subscribe(EventCodes.CLASS_INFO_LOADED, this);
		EventCenter.subscribe(EventCodes.CLASS_JOIN_SUCCEEDED, this);
		EventNotificationManager.addListener(2032, this);
	}

	private void unregisterEvents() {
		EventCenter.unsubscribe(EventCodes.CLASS_INFO_LOADED, this);
		EventCenter.unsubscribe(EventCodes.CLASS_JOIN_SUCCEEDED, this);
		EventNotificationManager.removeListener(2032, this);
	}

	@Override
	public void onEvent(Event event) {
		if (event == null) {
			return;
		}

		switch (event.code) {
		// 展示班级信息
		case EventCodes.CLASS_INFO_LOADED:
			// The button is shown even when the event carries no data.
			leftButton.setVisibility(View.VISIBLE);
			if (event.data != null) {
				String classInfo = (String) event.data;
				if (!StringUtils.isEmpty(classInfo)) {
					// The limit of -1 keeps trailing empty fields: "42,Math" gives id "42" and
					// title "Math", and "42," gives an empty title.
					String[] classInfos = classInfo.split("\\,", -1);
					String name = classInfos[1];
					centerTitle.setText(name);
					currentClassId = classInfos[0];
				}
			}
			break;
		case EventCodes.CLASS_JOIN_SUCCEEDED:
			showClassPager();
			break;
		default:
			break;
		}
	}

	@Override
	public void onEvent(com.sybelio.studycraft.event.EventNotificationManager.Event event) {
		if (event == null) {
			return;
		}


		switch (event.code) {
		case 2032:
			// Only the New action shows the mark; any other action for code 2032 hides it.
			boolean isVisible = event.action == EventAction.New;
			tabView.setNoticeVisible(isVisible);
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_header_left_button:
			Intent intent = new Intent(getActivity(), ClassInfoActivity.class);
			// Class id as read from tab_class_id when the view or pager was built, or as sent by
			// event 1073.
			intent.putExtra(KEY_CLASS_ID, currentClassId);
			getActivity().startActivity(intent);
			break;
		case R.id.common_header_right_button:
			Intent intent2 = new Intent(getActivity(), MessageClassActivity.class);
			startActivity(intent2);
			break;
		case R.id.qr_code:
			Intent intent3 = new Intent(getActivity(), QrCodeActivity.class);
			startActivity(intent3);
			break;
			case R.id.class_add_calss_btn:
				startActivity(new Intent(getActivity(), SearchClassActivity.class));
				break;
		default:
			break;
		}
	}

	@Override
	public void onRefreshAction(int refreshType, int loadDataType) {
		// Posts both events whatever page is visible and ignores the refresh and load types it
		// receives; currentPosition is only logged.
		EventCenter.post(new Event(EventCodes.CLASS_STUDY_REFRESH_REQUESTED));
		logger.error("mCurrentPostion  STUDY" + currentPosition);
		EventCenter.post(new Event(EventCodes.CLASS_SPACE_CHANGED));
		logger.error("mCurrentPostion SPACE_" + currentPosition);
	}

	
}
