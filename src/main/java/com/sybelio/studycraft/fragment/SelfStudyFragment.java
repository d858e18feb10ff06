/*
 * Shows the self-study home page: a ranking header, a list of subjects with per-subject new-topic
 * flags, and an ad banner that appears once its image has loaded. onActivityCreated builds the
 * views and starts a first load (type 2). Whether that load succeeds or fails, the callback chains
 * a refresh (type 1), and EventCenter events also start refreshes. The requestType field is
 * rewritten by every requestData call and tells the callbacks which kind of load returned.
 * subjectShowMap records which subjects have new topics; it survives recreation through
 * onSaveInstanceState and initViews, and each new-topic notification updates it and reposts a
 * summary event.
 */
package com.sybelio.studycraft.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.utils.Util;
import com.umeng.analytics.MobclickAgent;
import com.sybelio.download.CacheResource;
import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.error.ErrorInfo;
import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.MyApplication;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.StudyInfoActivity;
import com.sybelio.studycraft.activity.StudyReportActivity;
import com.sybelio.studycraft.adapter.SubjectListAdapter;
import com.sybelio.studycraft.api.AdResponseData;
import com.sybelio.studycraft.api.AdResponseData.AdInfo;
import com.sybelio.studycraft.api.SelfstudyIndexResponse;
import com.sybelio.studycraft.api.SelfstudyIndexResponse.SelfstudySubject;
import com.sybelio.studycraft.api.SelfstudyIndexResponse.StartWord;
import com.sybelio.studycraft.api.SelfStudyIndexRequest;
import com.sybelio.studycraft.event.AdController;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.event.EventNotificationManager;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.CustomErrorInfoView.ErrorViewState;
import com.sybelio.studycraft.view.PageStateListener;
import com.sybelio.studycraft.view.SelfStudyAnimatorRelativeLayout;
import com.sybelio.studycraft.view.SlidingUpPanelLayout;
import com.sybelio.studycraft.view.ToastHelper;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SelfStudyFragment extends Fragment implements OnClickListener, EventCenter.EventSubscriber, EventNotificationManager.EventListener,
		DataCallback<SelfstudyIndexResponse> ,PageStateListener{

	TagLogger log = new TagLogger("SelfStudyFragment");

	Context context = null;

	CustomErrorInfoView errorView = null;

	private SlidingUpPanelLayout slidingPanel;

	/**
	 * One request object is reused for every fetch; only the type passed alongside it changes
	 * between first load and refresh.
	 */
	private SelfStudyIndexRequest request = new SelfStudyIndexRequest();

	// 2 为首次加载，1 为刷新加载
	private int requestType = 2;

	/**
	 * fetchAsync receives requestType as its third argument and reports back through onSuccess or
	 * onFailure on this fragment.
	 */
	private ArticleRequestManager<SelfStudyIndexRequest, SelfstudyIndexResponse> requestManager = new ArticleRequestManager<SelfStudyIndexRequest, SelfstudyIndexResponse>();

	private LinearLayout rankYesLayout;

	private TextView rankText;

	private TextView rankNumberText;

	private TextView rankNoText;

	private TextView upText;

	private TextView settingText;

	private ListView listView;
	// 适配器
	SubjectListAdapter adapter;
	SelfStudyAnimatorRelativeLayout animatorLayout;

	/**
	 * Stays null until a successful response arrives, so until then tapping the rank number or the
	 * change text does nothing.
	 */
	StartWord rankInfo = null;

	SelfstudyIndexResponse rankData;

	// 屏幕宽度
	int screenWidth = 0;

	String rankValue;

	String examName;

	View adView;

	/**
	 * Zero means no override; a nonzero value that differs from the stored grade/textbook number
	 * replaces it in requestData.
	 */
	int grade = 0;

	/**
	 * Keyed by subject id as a decimal string; true means the subject has a new topic. A subject
	 * is added as false the first time a response lists it, and existing flags are kept.
	 */
	private HashMap<String, Boolean> subjectShowMap = new HashMap<String, Boolean>();

	/**
	 * Any message only refreshes the subject list; it is handed to
	 * animatorLayout.playSubjectAnimation so the animation can trigger list redraws on this
	 * handler's thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.self_study_fragment_layout,
				container, false);

		// Takes the context from the parent container, so the fragment must be inflated into a
		// non-null container.
		context = container.getContext();
		if (savedInstanceState != null) {
			log.info("onCreateView savedInstanceState != null");
		}

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		if (savedInstanceState != null) {
			log.info("onActivityCreated savedInstanceState != null");
		}
		initViews(savedInstanceState);
		// Runs after initViews because requestData and the response callbacks use animatorLayout,
		// the adapter and the rank views set up there.
		requestData(2);
	}

	private void initViews(Bundle savedInstanceState) {
		if (isAdded()) {
			slidingPanel = (SlidingUpPanelLayout) getView().findViewById(
					R.id.self_study_content);
			getView().findViewById(R.id.self_study_content_main).setVisibility(
					View.VISIBLE);
			errorView = (CustomErrorInfoView) getView().findViewById(
					R.id.self_study_error_view);
			animatorLayout = (SelfStudyAnimatorRelativeLayout) getView()
					.findViewById(R.id.main_animatorRelativeLayout);
			// Restores what onSaveInstanceState wrote: the animator height and two parallel lists,
			// where entry j of "subjectshow" is 1 (true) or -1 (false) for subject id j. For
			// example ids ["7","9"] with [1,-1] give 7→true, 9→false; any other value leaves that
			// id out of the map.
			if (savedInstanceState != null) {
				log.debug("initData "
						+ savedInstanceState.getInt("relative_height"));
				animatorLayout.setRelativeHeight(savedInstanceState
						.getInt("relative_height"));
				ArrayList<String> subjectIdString = savedInstanceState
						.getStringArrayList("subjectid");
				ArrayList<Integer> subjectIdShow = savedInstanceState
						.getIntegerArrayList("subjectshow");
				if (subjectIdString != null && subjectIdShow != null) {
					for (int j = 0; j < subjectIdString.size(); j++) {
						if (subjectIdShow.get(j) == -1) {
							subjectShowMap.put(subjectIdString.get(j), false);
						} else if (subjectIdShow.get(j) == 1) {
							subjectShowMap.put(subjectIdString.get(j), true);
						}
					}
				}
			}
			Animation animation = AnimationUtils.loadAnimation(context,
					R.anim.test1);
			animation.setInterpolator(new DecelerateInterpolator());
			slidingPanel.startAnimation(animation);
			// Retrying uses the first-load type, so a successful retry again chains a refresh.
			errorView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 出错后再请求一次
					requestData(2);
				}
			});
			// 适配器
			adapter = new SubjectListAdapter(context);
			listView = (ListView) getView().findViewById(R.id.lv_list);

			listView.setFooterDividersEnabled(false);

			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// 点击科目条目
					if (animatorLayout != null) {
						// If requestData dropped animatorLayout for a low grade, taps on subjects
						// do nothing.
						animatorLayout.showSubjectDetail(listView, position);
					}

				}

			});

			listView.setAdapter(adapter);
			rankText = (TextView) getView().findViewById(
					R.id.main_collage);
			rankYesLayout = (LinearLayout) getView().findViewById(
					R.id.main_collage_rank_yes);
			rankNumberText = (TextView) getView().findViewById(
					R.id.main_collage_number);
			rankNoText = (TextView) getView().findViewById(
					R.id.main_collage_rank_no);
			upText = (TextView) getView().findViewById(
					R.id.main_collage_up);
			settingText = (TextView) getView().findViewById(
					R.id.subject_settting);
			rankNumberText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (rankInfo != null) {
						StudyReportActivity.start(getActivity(), rankInfo, rankValue);
					}
				}
			});
			upText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (rankInfo != null) {
						StudyReportActivity.start(getActivity(), rankInfo, rankValue);
					}
				}
			});
			adView = getView().findViewById(R.id.ad_view);
			loadAdBanner();
		}

	}

	/**
	 * The banner view is only made visible here, and only when the cached image for the banner URL
	 * completes with a non-null resource; errors and progress are ignored.
	 */
	private void loadAdBanner() {
		AdResponseData homeData = MyApplication.getInstance().getUserInfo();
		if (homeData != null) {
			AdInfo ad = homeData.getBanner();
			if (ad != null && !StringUtils.isEmpty(ad.imageUrl)) {
				CacheResource.getInstance().getCacheResource(new GetResourcesObserver() {
					
					@Override
					public void onResourcesCompleted(String url, CompletedResource resource) {
						if (resource != null && adView != null) {
							adView.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onResourcesError(String url, ErrorInfo errorInfo) {
					}

					@Override
					public void onProgress(int progress, String url) {
					}
				}, ad.imageUrl);
				// The click handler reads the banner from user info again at tap time, so it opens
				// whatever banner is current, and does nothing if user info or the banner is gone.
				adView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (MyApplication.getInstance().getUserInfo() != null) {
							AdInfo adInfo = MyApplication.getInstance().getUserInfo().getBanner();
							if (adInfo != null) {
								AdController.openTarget(adInfo.type, adInfo.subtype, getActivity());
							}
						}
					}
				});
			}
		}
	}
	
	@Override
	public void onResume() {
		log.debug("onResume");
		super.onResume();
		MobclickAgent.onPageStart("SelfStudyFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SelfStudyFragment");

	}

	@Override
	public void onDestroy() {
		// The animator is released before the base class tears the fragment down; it may already
		// be null after a low-grade request.
		if (animatorLayout != null) {
			animatorLayout.release();
		}
		super.onDestroy();
	}

	/**
	 * Starts the fetch first, then works out the grade/textbook number from preferences (default
	 * 3). A nonzero grade field that differs from it wins and sets the subject-change flag. Below
	 * 3 the animator layout is dropped for the rest of this instance, which disables subject taps,
	 * animations and saving its height. Otherwise the animator gets the number and is prepared.
	 * Does nothing once the fragment is detached.
	 */
	private void requestData(int type) {
		if (isAdded()) {
			requestType = type;
			requestManager.fetchAsync(request, this, requestType);
			int grade_textbook_num = PreferenceUtils.getInt(
					"shared_preferences_set",
					"study_grade_textbook_num",
					3);
			if (grade != grade_textbook_num && grade != 0) {
				grade_textbook_num = grade;
				PreferenceUtils.putBoolean(
						"shared_preferences_set",
						"study_grade_subject_change", true);
			}
			if (grade_textbook_num < 3) {
				animatorLayout = null;
			} else if (animatorLayout != null) {
				animatorLayout.setGrade(grade_textbook_num);
				animatorLayout.prepare();
			}
		}
	}

	@Override
	public void onSuccess(final SelfstudyIndexResponse t) {
		if (isAdded()) {
			rankData = t;
			// Chaining here also sets requestType to 1 before the rest of this method runs.
			if (requestType == 2) {
				requestData(1);
			}
			// Uses the exam name in the heading when the response has one, otherwise the area
			// name; examName is only updated in the exam case.
			if (Util.isEmpty(t.getExamName())) {
				rankText.setText("你在" + t.getAreaName() + "的学生中排名");
			} else {
				rankText.setText("你在报考" + t.getExamName() + "的学生中排名");
				examName = t.getExamName();
			}
			Typeface typeface = Typeface.createFromAsset(context.getAssets(),
					"fonts/HelveticaNeueLTPro-ThEx.otf");
			// A rank of 0 hides the numbered layout and shows the no-rank text instead.
			if (t.getRank() == 0) {
				rankYesLayout.setVisibility(View.GONE);
				rankNoText.setVisibility(View.VISIBLE);
			} else {
				rankYesLayout.setVisibility(View.VISIBLE);
				rankNoText.setVisibility(View.GONE);
				rankNumberText
						.setTypeface(typeface);
				rankNumberText.setText("  " + t.getRank());
			}
			// The sign picks the arrow and the text shows the magnitude. For example, -5 shows the
			// down drawable with 5; 0 removes the drawable and shows the unchanged text.
			long increment = t.getRankChange();
			if (increment > 0) {
				Drawable d = getResources().getDrawable(R.drawable.self_study_index_up);
				// Compound drawables need explicit bounds; without setBounds the arrow would not
				// be drawn.
				d.setBounds(0, 0, d.getMinimumWidth(),
						d.getMinimumHeight());
				upText.setCompoundDrawables(d, null, null, null);
				upText.setText("上升" + Math.abs(increment) + "名");
			} else if (increment < 0) {
				Drawable d = getResources().getDrawable(R.drawable.self_study_index_down);
				d.setBounds(0, 0, d.getMinimumWidth(),
						d.getMinimumHeight());
				upText.setCompoundDrawables(d, null, null, null);
				upText.setText("下降" + Math.abs(increment) + "名");
			} else {
				upText.setCompoundDrawables(null, null, null, null);
				upText.setText("排名无变化");
			}
			// The settings shortcut appears only while the user has not set subjects, and it
			// routes to onClick.
			if (t.isSubjectSet()) {
				settingText.setVisibility(View.GONE);
			} else {
				settingText.setVisibility(View.VISIBLE);
				settingText.setOnClickListener(this);
			}

			rankInfo = t.getRankInfo();
			rankValue = t.getRankValue() + "";
			errorView.setState(ErrorViewState.SUCCESS);
			// Only ids not yet in the map are seeded with false, so flags restored from saved
			// state or set by notifications survive a reload.
			if (t.getSubjectList() != null) {
				for (int i = 0; i < t.getSubjectList().size(); i++) {
					if (!subjectShowMap.containsKey(t.getSubjectList().get(i).getSubjectId() + "")) {
						subjectShowMap.put(t.getSubjectList().get(i).getSubjectId() + "", false);
					}
				}
				adapter.setData(t.getSubjectList());
			}
			adapter.notifyDataSetChanged();
			// Because the chained requestData(1) has already switched requestType, this block also
			// runs on the response to a first load.
			if (requestType == 1) {
				// Posting defers the statistics reporting until after the current message, so the
				// list refresh is handled first.
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						if (t.getSubjectList() != null) {
							for (int i = 0; i < t.getSubjectList().size(); i++) {
								SelfstudySubject subjectItem = t.getSubjectList().get(i);
								saveSubjectType(subjectItem.getTextbookType(),
										subjectItem.getGradeSubjectType());
							}
						}
					}
				});
			}
		}
	}

	@Override
	public void onFailure(SelfstudyIndexResponse t) {
		if (isAdded()) {
			log.error("onDataGetError");
			// A failed refresh while subjects are shown restarts the subject animation from the
			// adapter's data, logging each subject's type pair first.
			if (requestType == 1
					&& adapter.getData() != null && adapter.getData().size() != 0) {
				if (animatorLayout != null) {
					animatorLayout.stopAnimation();
				}
				for (int i = 0; i < adapter.getData().size(); i++) {
					log.error(adapter.getData().get(i).getTextbookType()
							+ adapter.getData().get(i).getGradeSubjectType());
				}
				if (animatorLayout != null) {
					animatorLayout.playSubjectAnimation(adapter.getData(), handler);
				}
			}
			// A failed first load only chains the refresh; error messages are shown only for the
			// refresh.
			if (requestType == 2) {
				requestData(1);
			} else {
				String errorMessage = null;
				if (t != null) {
					// A server message wins; otherwise three known codes map to string resources,
					// and any other code leaves the message null.
					if (StringUtils.isEmpty(t.getErrorMessage())) {
						if (t.getErrorCode() == 1003) {
							errorMessage = getString(R.string.error_no_network);
						} else if (t.getErrorCode() == 1001) {
							errorMessage = getString(R.string.error_network_connect);
						} else if (t.getErrorCode() == 2002) {
							errorMessage = getString(R.string.error_data_parse);
						}
					} else {
						errorMessage = t.getErrorMessage();
					}
				}
				// With nothing listed, the full-page error view (tap to retry) is shown; with data
				// already listed, only a toast appears, and only when there is a message.
				if (adapter.getData().size() == 0) {
					errorView
							.setBackgroundColor(getView().getResources()
									.getColor(R.color.self_study_home_color));
					errorView.setState(ErrorViewState.ERROR,
							errorMessage);
				} else {
					if (!StringUtils.isEmpty(errorMessage)) {
						ToastHelper.makeText(errorMessage).show();
					}
				}
			}
		}
	}

	/**
	 * Returns true only when it collapsed an expanded panel, so the caller can tell whether the
	 * call consumed the action.
	 */
	public boolean closePanelIfOpen() {
		if (slidingPanel.isPanelExpanded()) {
			slidingPanel.collapsePanel();
			return true;
		}

		return false;
	}

	/**
	 * 上报当前科目类型的统计事件
	 */
	private void saveSubjectType(int textbookType,String value) {
		String key = null;
		if (textbookType < 10) {
			int junior_type = textbookType - 6;
			key = "study_subject_junior" + junior_type
					+ "_type";
		} else {
			int senior_type = textbookType - 9;
			key = "study_subject_senior" + senior_type
					+ "_type";
		}
		MobclickAgent.onEvent(getActivity(), key, value);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (animatorLayout != null) {
			outState.putInt("relative_height", animatorLayout.getRelativeHeight());
		}
		ArrayList<Integer> subjectIdShow = new ArrayList<Integer>();
		ArrayList<String> subjectIdString = new ArrayList<String>();
		for (String key : subjectShowMap.keySet()) {
			subjectIdString.add(key);
			if (subjectShowMap.get(key).booleanValue()) {
				subjectIdShow.add(1);
			} else {
				subjectIdShow.add(-1);
			}
		}
		outState.putIntegerArrayList("subjectshow", subjectIdShow);
		outState.putStringArrayList("subjectid",
				subjectIdString);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		EventCenter.subscribe(EventCodes.SELF_STUDY_QUESTIONS_CLOSED, this);
		EventCenter.subscribe(EventCodes.STUDY_INFO_SAVED, this);
		EventCenter.subscribe(EventCodes.USER_PROFILE_SAVED, this);
		EventNotificationManager.addListener(EventCodes.SELFSTUDY_NEW_TOPIC_NOTICE, this);
	}

	@Override
	public void onDetach() {
		log.debug("onDetach");
		super.onDetach();
		EventCenter.unsubscribe(EventCodes.SELF_STUDY_QUESTIONS_CLOSED, this);
		EventCenter.unsubscribe(EventCodes.STUDY_INFO_SAVED, this);
		EventCenter.unsubscribe(EventCodes.USER_PROFILE_SAVED, this);
		EventNotificationManager.removeListener(EventCodes.SELFSTUDY_NEW_TOPIC_NOTICE, this);
	}

	@Override
	public void onEvent(EventCenter.Event message) {
		if (null != message) {
			switch (message.code) {
			case EventCodes.STUDY_INFO_SAVED:
				requestData(1);
				if (getView() != null) {
					getView().invalidate();
				}
				break;
			case EventCodes.SELF_STUDY_QUESTIONS_CLOSED:
				requestData(1);
				break;
			case EventCodes.USER_PROFILE_SAVED:
				requestData(1);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onRequestChanged(int requestType, int loadMode) {
		if (isAdded()) {
			this.requestType = requestType;
			requestData(requestType);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.subject_settting:
			Intent intent = new Intent(getActivity(), StudyInfoActivity.class);
			intent.putExtra("intent_is_first_seting", true);
			startActivity(intent);
			break;

		default:
			break;
		}

	}

	@Override
	public void onEvent(EventNotificationManager.Event message) {
		if (null != message) {
			switch (message.code) {
			case EventCodes.SELFSTUDY_NEW_TOPIC_NOTICE:
				Log.i("FFFF", "onHandleNotification " + (String)message.data + "  " + message.action);
				if (adapter != null && subjectShowMap.containsKey((String)message.data)) {
					subjectShowMap.remove((String)message.data);
					subjectShowMap.put((String)message.data, message.action == EventNotificationManager.EventAction.New);
					adapter.setSubjectShowMap(subjectShowMap);
					adapter.notifyDataSetChanged();
				}
				boolean isHave = false;
				for (String key : subjectShowMap.keySet()) {
					if (subjectShowMap.get(key).booleanValue()) {
						isHave = true;
					}
				}
				if (isHave) {
					EventNotificationManager.postEvent(new EventNotificationManager.Event(EventCodes.SELFSTUDY_NEW_TOPIC_NOTICE, EventNotificationManager.EventAction.New, null, this));
				} else {
					EventNotificationManager.postEvent(new EventNotificationManager.Event(EventCodes.SELFSTUDY_NEW_TOPIC_NOTICE, EventNotificationManager.EventAction.Null, null, this));
				}
				break;
			default:
				break;
			}
		}
		
	}
}
