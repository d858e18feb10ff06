/*
 * Shows the self-study home list: a header with an optional banner, the user's rank among students
 * of the same grade or exam, and a list of subject topics that is refreshed by pulling down and by
 * app events. Every load goes through loadData, which starts an async fetch and recomputes the
 * new-topic badge; results come back through onSuccess or onFailure, which update the header and
 * the adapter. topicKeys and topicPrefix are shared by loadData, onSuccess and the notification
 * handler. Each key joins a grade id and a subject id with an underscore and names that subject's
 * new-topic preference flag. Subscriptions taken in onAttach are dropped in onDetach.
 */
package com.sybelio.studycraft.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.download.CacheResource;
import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.MyApplication;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.StudyInfoActivity;
import com.sybelio.studycraft.adapter.SelfStudySlideAdapter;
import com.sybelio.studycraft.api.AdResponseData;
import com.sybelio.studycraft.api.SelfStudyIndexRequest;
import com.sybelio.studycraft.api.SelfstudyIndexResponse;
import com.sybelio.studycraft.api.UserInfoResponseData;
import com.sybelio.studycraft.database.UserInfoDao;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.event.EventNotificationManager;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.PullRefreshListener;
import com.sybelio.studycraft.view.PullToRefrushFrameLayout;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;

/**
 * Handles its own subject-setting click, bus events, notifications, load results and
 * pull-to-refresh, while item, rank and banner clicks go to separate listener objects that are
 * given this fragment.
 */
public class SelfStudyFragmentNew extends Fragment implements View.OnClickListener, EventCenter.EventSubscriber,EventNotificationManager.EventListener,DataCallback<SelfstudyIndexResponse>,PullRefreshListener{
	private TagLogger logger = new TagLogger("SelfStudyFragmentNew");

	Context context = null;
	private SelfStudyIndexRequest studyRequest = new SelfStudyIndexRequest();
	// 2 for the first load, which is then followed by a load of type 1
	private int refreshFromType = 2;
	/**
	 * Each fetch passes the current refreshFromType along, so the callbacks can tell which kind of
	 * load returned.
	 */
	private ArticleRequestManager<SelfStudyIndexRequest, SelfstudyIndexResponse> dataLoader = new ArticleRequestManager<SelfStudyIndexRequest, SelfstudyIndexResponse>();
	private LinearLayout headView;
	View adView;
	private TextView collageText;
	private TextView collageNumber;
	private LinearLayout rankYesLayout;
	private TextView rankNoText;
	private TextView rankUpText;
	private TextView subjectSettingView;

	SelfStudySlideAdapter adapter;
	SelfstudyIndexResponse studyData;
	SelfstudyIndexResponse.StartWord rankTip = null;
	int screenWidth = 0;
	/**
	 * 0 means the textbook count has not been read yet, so the first loadData call cannot flag a
	 * subject change.
	 */
	private int lastTextbookNum = 0;
	private PullToRefrushFrameLayout pullRefreshLayout = null;
	/**
	 * Rebuilt in onSuccess and in loadData when logged in; the notification handler only updates
	 * flags whose key is in this list.
	 */
	private ArrayList<String> topicKeys = new ArrayList<String>();
	String topicPrefix;
    String examName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.self_study_fragment_layout_new, container, false);
		this.context = container.getContext();
		if (savedInstanceState != null) {
			logger.debug("onCreateView savedInstanceState != null");
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		this.screenWidth = metric.widthPixels; // 屏幕宽度（像素）
		
		if (savedInstanceState != null) {
			logger.debug("onActivityCreated savedInstanceState != null");
		}
		initView(savedInstanceState);
		// The loading state stays until onSuccess sets SUCCESS or onFailure shows an error.
		pullRefreshLayout.setErrorType(CustomErrorInfoView.ViewState.LOADING);
        // Must follow initView, because loadData may write to the adapter and the results need the
        // header views.
        loadData(2);
	}

	private void initView(Bundle savedInstanceState) {
		// Without an attached activity, getView() and the header inflation would have nothing to
		// work on.
		if (!isAdded()) {
			return;
		}
		this.pullRefreshLayout = (PullToRefrushFrameLayout) this.getView().findViewById(
				R.id.self_study_normal_pull_to_refresh_layout);
		pullRefreshLayout.setRefreshCallback(this);
		// Needs pullRefreshLayout to be set already, since the header is added to it; it also
		// creates collageNumber and rankUpText, which get their listeners just below.
		initHeadView();
		adapter = new SelfStudySlideAdapter(context);
		pullRefreshLayout.setAdapter(adapter);
		pullRefreshLayout.setOnItemClickListener(new SelfStudySubjectItemClickListener(this));
		collageNumber.setOnClickListener(new SelfStudyRankClickListener(this));
		rankUpText.setOnClickListener(new SelfStudyRankShortcutClickListener(this));
	}

	private void initHeadView() {
		if (!isAdded()) {
			return;
		}
		// Inflated with no parent so it can be handed to the list as a header view.
		headView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.self_study_fragment_layout_head,
				null);
		adView = headView.findViewById(R.id.ad_view);
		// Only adView has been looked up at this point, and the banner needs nothing else.
		loadAdBanner();
		collageText = (TextView) headView.findViewById(R.id.main_collage);
		collageNumber = (TextView) headView.findViewById(R.id.main_collage_number);
		rankYesLayout = (LinearLayout) headView.findViewById(R.id.main_collage_rank_yes);
		rankNoText = (TextView) headView.findViewById(R.id.main_collage_rank_no);
		rankUpText = (TextView) headView.findViewById(R.id.main_collage_up);
		subjectSettingView = (TextView) headView.findViewById(R.id.subject_settting);
		pullRefreshLayout.addHeaderView(headView);
	}
	/**
	 * Called once the banner picture is on the banner view (state 2: picture ready); the list
	 * redraws so its header takes the banner's new height.
	 */
	final void showAdBanner(int state) {
		adView.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();
	}

	private void loadAdBanner(){
		// A banner is requested only when user info is cached in the application and carries an
		// image URL; otherwise adView is left as the layout defines it.
		if(MyApplication.getInstance().getUserInfo() != null){
			AdResponseData.AdInfo bannerItem = MyApplication.getInstance().getUserInfo().getBanner();
			if(bannerItem == null || StringUtils.isEmpty(bannerItem.imageUrl)){
				return;
			}
			CacheResource.getInstance().getCacheResource(new SelfStudyResourceObserver(this, bannerItem), bannerItem.imageUrl);
			adView.setOnClickListener(new SelfStudyResourceClickListener(this, bannerItem));
		}
	}
    @Override
    public void onSuccess(SelfstudyIndexResponse data) {
        // A detached fragment or a null response returns before anything changes, including the
        // refresh indicator and the type-2 follow-up load.
        if (!isAdded() || data == null) {
            return;
        }
        pullRefreshLayout.completeRefresh();
        logger.info("onDataGetCompleted");
        this.studyData = data;
        if(refreshFromType == 2){
            // loadData sets refreshFromType to 1 at once, so the type-1 response that follows is
            // not chained again.
            loadData(1);
        }
        updateRankView(this.studyData);
        // Keys come from the response, e.g. grade id 7 with subjects 3 and 5 give "7_3" and "7_5".
        topicKeys.clear();
        topicPrefix = studyData.getGradeId()+"";
        adapter.setSubjectId(topicPrefix);
				// With no subject list the keys stay cleared and the adapter keeps its previous
				// topics.
				if (data.getSubjects() != null) {
        			for (int i = 0; i < data.getSubjects().size(); i++) {
        			    topicKeys.add(topicPrefix + "_" + data.getSubjects().get(i).getSubjectId());
                    }
        		    adapter.setTopics(data.getSubjects());
				}
        adapter.notifyDataSetChanged();

		pullRefreshLayout.setErrorType(CustomErrorInfoView.ViewState.SUCCESS);
	}

	@Override
	public void onFailure(SelfstudyIndexResponse data) {
        logger.info("onDataGetError");
        if (!isAdded()) {
            return;
        }
		pullRefreshLayout.completeRefresh();

		if (refreshFromType == 1) {
			if (adapter.getTopics() != null && adapter.getTopics().size() != 0) {
			}
		}
    // A failed type-2 load is retried as type 1 without showing anything; only failures of other
    // loads report an error.
    if(refreshFromType == 2){
        loadData(1);
    }else{
        // The server's message wins; without one, codes 1003, 1001 and 2002 map to the no-network,
        // connect and parse strings, and any other code or a null response leaves errInfo null.
        String errInfo = null;
        if (data != null) {
          if (StringUtils.isEmpty(data.getErrorMessage())) {
            if (data.getCode() == 1003) {
              errInfo = getString(R.string.error_no_network);
            } else if (data.getCode() == 1001) {
              errInfo = getString(R.string.error_network_connect);
            } else if (data.getCode() == 2002) {
              errInfo = getString(R.string.error_data_parse);
            }
          } else {
           errInfo = data.getErrorMessage();
          }
        }
        // With no topics to show, the error replaces the list; otherwise the list stays and a
        // short toast appears, but only when there is text.
        if(adapter.getTopics().size() == 0){
            pullRefreshLayout.setErrorInfo(CustomErrorInfoView.ViewState.ERROR,errInfo);
        }else{
            if(!StringUtils.isEmpty(errInfo)){
                ToastUtil.showShortToast(errInfo).show();
            }
        }
	}
	}

	private void updateRankView(SelfstudyIndexResponse data) {
		// Without an exam description the header names the grade ("your rank among students in
		// grade X"); with one it names the exam, which is also kept in examName.
		if (StringUtils.isEmpty(data.getGradeDesc())) {
			collageText.setText("你在" + data.getGrade() + "的学生中排名");
		} else {
			collageText.setText("你在报考" + data.getGradeDesc() + "的学生中排名");
            examName = data.getGradeDesc();
		}
		Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeueLTPro-ThEx.otf");
		// A rank of 0 means the user has no rank, so the rank block is swapped for the no-rank
		// text.
		if (data.getRank() == 0) {	
			rankYesLayout.setVisibility(View.GONE);
			rankNoText.setVisibility(View.VISIBLE);
		} else {
			rankYesLayout.setVisibility(View.VISIBLE);
			rankNoText.setVisibility(View.GONE);			
			collageNumber.setTypeface(typeFace);
			collageNumber.setText("  " + data.getRank());

		}
		
		// The change is shown as a magnitude with a direction word, e.g. -3 gives "下降3名" (fell 3
		// places) and 5 gives "上升5名" (rose 5 places); 0 shows that the rank is unchanged.
		if (data.getRankChanged() > 0) {
			rankUpText.setText("上升" + Math.abs(data.getRankChanged()) + "名");
		} else if (data.getRankChanged() < 0) {
			rankUpText.setText("下降" + Math.abs(data.getRankChanged()) + "名");
		} else {
			rankUpText.setText("排名无变化");
		}
		// The subject-setting entry appears only while no textbook is chosen; its click opens the
		// study info screen in onClick.
		if (data.isTextbookSelected()) {
			subjectSettingView.setVisibility(View.GONE);
		} else {
			subjectSettingView.setVisibility(View.VISIBLE);
			subjectSettingView.setOnClickListener(this);
		}
		rankTip = data.getStartWord();
        topicPrefix = data.getGradeId()+"";
	}

	/**
	 * Always reports that no further items can be loaded.
	 */
	public boolean canLoadMore() {
		return false;
	}

	@Override
	public void onResume() {
		logger.info("onResume");
		super.onResume();
		// Page timing starts here and ends in onPause under the same page name.
		MobclickAgent.onPageStart("SelfStudyFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SelfStudyFragment");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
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
		logger.info("onDetach");
		super.onDetach();
		EventCenter.unsubscribe(EventCodes.SELF_STUDY_QUESTIONS_CLOSED, this);
		EventCenter.unsubscribe(EventCodes.STUDY_INFO_SAVED, this);
		EventCenter.unsubscribe(EventCodes.USER_PROFILE_SAVED, this);
	    EventNotificationManager.removeListener(EventCodes.SELFSTUDY_NEW_TOPIC_NOTICE, this);
	}

	@Override
	public void onEvent(EventCenter.Event event) {
		if (event != null) {
			// Each of the three subscribed codes triggers a type-1 reload; a saved study profile
			// also invalidates the root view.
			switch (event.code) {
			case EventCodes.SELF_STUDY_QUESTIONS_CLOSED:
				loadData(1);
				break;
			case EventCodes.STUDY_INFO_SAVED:
				loadData(1);
				this.getView().invalidate();
				break;
			case EventCodes.USER_PROFILE_SAVED:
				loadData(1);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onRefreshAction(int fromType, int type) {
		logger.info("onRefresh fromType=" + fromType + " type=" + type);
		if (!isAdded()) {
			return;
		}
		// The pull direction is reset to pull-from-start before every refresh.
		pullRefreshLayout.setPullMode(com.yr.pulltorefresh.library.internal.PullDirection.PULL_FROM_START);
		this.refreshFromType = fromType;
		loadData(fromType);
	}

	/**
	 * Starts the fetch first, then does local bookkeeping while the request runs: it checks for a
	 * textbook change, rebuilds topic keys from the stored profile when logged in, and posts the
	 * new-topic state.
	 */
	private void loadData(int fromType) {
		if (!isAdded()) {
			return;
		}
		this.refreshFromType = fromType;
		dataLoader.fetchAsync(studyRequest, this, this.refreshFromType);
		// The textbook count defaults to 3 when unset; a change from an earlier nonzero value,
		// e.g. 3 to 4, raises the subject-change flag, while the first read (last value 0) never
		// does.
		int classId = PreferenceUtils.getInt("shared_preferences_set", "study_grade_textbook_num", 3);
		if(lastTextbookNum != classId && lastTextbookNum != 0){
			int finalLastTextbookNum = lastTextbookNum;
			PreferenceUtils.putBoolean("shared_preferences_set", "study_grade_subject_change", true);
		}
		lastTextbookNum = classId;
        
        boolean isLogin = MyApplication.getInstance().isLogin();
        String userId = PreferenceUtils.getString("shared_preferences_set", "user_id", "");
        // When logged in, keys come from the locally stored user profile, so the badge can update
        // before the response arrives.
        if(isLogin){
            UserInfoResponseData.UserInfo userInfo = UserInfoDao.getInstance(1).loadUserInfo(userId);
            topicKeys.clear();
            topicPrefix = userInfo.getLearnInfo().getGradeId() + "";
	        adapter.setSubjectId(topicPrefix);
            for(int i = 0;i < userInfo.getLearnInfo().getSubjects().size();i++){
                topicKeys.add(topicPrefix + "_" + userInfo.getLearnInfo().getSubjects().get(i).getSubjectId());
            }
        }
        boolean showNew = false;
        // One true flag is enough: with keys "7_3" and "7_5" and only "7_5" set, New is posted.
        for(int i = 0;i < topicKeys.size();i++){
            if(PreferenceUtils.getBoolean("shared_preferences_set_new_topic", topicKeys.get(i), false)){
                showNew = true;
            }
        }
        if(showNew){
            // New or Null is posted with no data and this fragment as the source.
            EventNotificationManager.postEvent(new EventNotificationManager.Event(EventCodes.SELFSTUDY_NEW_TOPIC_NOTICE, EventNotificationManager.EventAction.New, null,this));
        }else{
            EventNotificationManager.postEvent(new EventNotificationManager.Event(EventCodes.SELFSTUDY_NEW_TOPIC_NOTICE, EventNotificationManager.EventAction.Null, null,this));
        }
	}

	/**
	 * Subject ids below 10 are counted as junior with offset 6 and the rest as senior with offset
	 * 9, e.g. 8 gives "study_subject_junior2_type" and 12 gives "study_subject_senior3_type"; type
	 * is sent as the event value.
	 */
	final void recordSubjectType(int subjectId, String type) {
		String umengSubject = "";
		if (subjectId < 10) {
			umengSubject = "study_subject_junior" + (subjectId - 6) + "_type";
		} else {
			umengSubject = "study_subject_senior" + (subjectId - 9) + "_type";
		}
		MobclickAgent.onEvent(getActivity(), umengSubject, type);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.subject_settting:
            // 自学首次年级设置
            Intent subjectSettingIntent = new Intent(SelfStudyFragmentNew.this.getActivity(), StudyInfoActivity.class);
            // Tells the study info screen that this is the first-time setup.
            subjectSettingIntent.putExtra("intent_is_first_seting", true);
            startActivity(subjectSettingIntent);
			break;
		}
	}

    @Override
    public void onEvent(EventNotificationManager.Event event) {
        if (event != null) {
            switch (event.code) {
            case EventCodes.SELFSTUDY_NEW_TOPIC_NOTICE:
                if(null!= adapter && topicKeys.contains(topicPrefix + "_" + (String)event.data)){
                    Log.i("AAAA", "onHandleNotification "+ (String)event.data +"__"+ (event.action == EventNotificationManager.EventAction.New));
                    PreferenceUtils.putBoolean("shared_preferences_set_new_topic",topicPrefix + "_" + (String)event.data, (event.action == EventNotificationManager.EventAction.New));
                    adapter.notifyDataSetChanged();
                }
                
                Log.i("AAAA", "onHandleNotification size= "+ topicKeys.size());
                    boolean showNew = false;
                    for(int i = 0;i < topicKeys.size();i++){
                        if(PreferenceUtils.getBoolean("shared_preferences_set_new_topic", topicKeys.get(i), false)){
                            showNew = true;
                    }
                }
                Log.i("AAAA", "onHandleNotification showNew= "+ showNew);
                if(showNew){
                    EventNotificationManager.postEvent(new EventNotificationManager.Event(EventCodes.SELFSTUDY_NEW_TOPIC_NOTICE, EventNotificationManager.EventAction.New, null,this));
                }else{
                    EventNotificationManager.postEvent(new EventNotificationManager.Event(EventCodes.SELFSTUDY_NEW_TOPIC_NOTICE, EventNotificationManager.EventAction.Null, null,this));
                }
                break;
            default:
                break;
            }
        }
    }
}
