/*
 * Shows a homework's questions in a swipeable pager, one page per QuestionRef plus a trailing
 * submit page. It starts either with a HomeworkInfo and an AnalysisPosition passed in the intent
 * (IS_ANALYSIS) or by requesting the questions for homeworkId and subIndex; onSuccess then
 * switches to analysis mode and jumps to the first unscored question. MyViewPagerAdapter builds
 * each page from the shared questionItems, isAnalysis, examData, unitName, subIndex and
 * analysisIndex, so those fields must be set before notifyDataSetChanged. Page fragments report
 * back through EventCenter: a loaded page clears the error view, and a back tap on the submit page
 * finishes the activity.
 */
package com.sybelio.studycraft.activity.errorbook;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseFragmentActivity;
import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.HomeworkInfo;
import com.sybelio.studycraft.api.QuestionPage;
import com.sybelio.studycraft.api.StudyCollageApiParameter;
import com.sybelio.studycraft.activity.study.webview.NewAQuestionFragment;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.fragment.classes.ExamAQuestionFragment;
import com.sybelio.studycraft.fragment.classes.ExamSubmitFragment;
import com.sybelio.studycraft.fragment.classes.ExamTypeNoticeFragment;
import com.sybelio.studycraft.fragment.selfstudy.NewQuestionSubmitFragment;
import com.sybelio.studycraft.view.ExamResultDialog;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.studycraft.view.WriteQuestionSettingPopup;
import com.sybelio.studycraft.channel.ParamSigner;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;
import com.sybelio.views.ViewPagerFixed;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 错题解析详情展示
 *
 */
public class SeeErrorActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, ApiCallback,
        EventCenter.EventSubscriber {
    /**
     * Intent extra keys read in onCreate; when IS_ANALYSIS is true, DATA_ITEM carries the
     * HomeworkInfo and ANALYSIS_ITEM an ExamResultDialog.AnalysisPosition.
     */
    public static final String HOMEWORK_ID = "homework_id";
    public static final String UNIT_NAME = "unit_name";
    public static final String KEY_SUB_INDEX = "key_sub_index";
    public static final String IS_ANALYSIS = "is_analysis";
    public static final String ANALYSIS_ITEM = "anslysis_item";
    public static final String DATA_ITEM = "data_item";
    public static final String KEY_RE_DO = "key_re_do";
    public static final String KEY_CURRENT_INDEX = "key_current_index";
    private HomeworkInfo examData;
    /**
     * Copied into each new fragment's arguments; onSuccess sets it to true, so pages built after a
     * load are analysis pages.
     */
    private boolean isAnalysis = false;
    /**
     * Starting page; onSuccess replaces it with the first unscored index.
     */
    private int currentIndex = 0;
	String homeworkId = "";
    private ViewPagerFixed viewPager;
    public MyViewPagerAdapter pagerAdapter;
    /**
     * Shared with the adapter by reference through setItems, so assigning a new list needs another
     * setItems call.
     */
    private List<HomeworkInfo.QuestionRef> questionItems = new ArrayList<HomeworkInfo.QuestionRef>();
    private String userId = "";
	private CommonHeaderView headerView;
    private String unitName = "";
    private CustomErrorInfoView errorInfoView;
    /**
     * Sent as the request's second parameter and passed to the submit page as "sub_index".
     */
    int subIndex;
    
    // 解析跳转所需参数
    private int analysisIndex = -1;  // 解析时的index
    /**
     * Set by showAnswerCard to the question on the current page.
     */
    QuestionPage.Question currentAnswer = null; // 当前页的问题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_study_analysis_wrong_question_activity);
        homeworkId = getIntent().getStringExtra(HOMEWORK_ID);
        subIndex = getIntent().getIntExtra(KEY_SUB_INDEX, 0);
        unitName = getIntent().getStringExtra(UNIT_NAME);
        isAnalysis = getIntent().getBooleanExtra(IS_ANALYSIS, false);
        // The user id comes from shared preferences, "" when none is stored, and is exposed
        // through getStudentUserId.
        userId = PreferenceUtils.getString("shared_preferences_set", "user_id", "");
        currentIndex = getIntent().getIntExtra(KEY_CURRENT_INDEX, 0);
        initViews();
        registerEvents();
        // In analysis mode nothing is requested; the pager is filled straight from the intent
        // data.
        if(isAnalysis){
            examData = (HomeworkInfo) getIntent().getSerializableExtra(DATA_ITEM);
            ExamResultDialog.AnalysisPosition sub = (ExamResultDialog.AnalysisPosition) getIntent().getSerializableExtra(ANALYSIS_ITEM);
            showAnalysisPosition(sub);
        }else{
            loadWrongQuestions();
        }
    }

    final void loadWrongQuestions() {
    	// onResume runs after onCreate and replaces this title with "解析".
    	headerView.setCenterTitle("00:00");
    	headerView.setMoreVisibility(View.GONE, View.VISIBLE);
        errorInfoView.setState(CustomErrorInfoView.ViewState.LOADING);
        // subIndex is sent as a string with an empty third parameter; the reply arrives in
        // onSuccess or onFailure.
        ApiRequestHelper.sendRequest(new StudyCollageApiParameter(homeworkId,""+subIndex,""), this);
    }

    
    private void initViews() {
    	errorInfoView = (CustomErrorInfoView) findViewById(R.id.self_study_wrong_error);
        viewPager = (ViewPagerFixed) findViewById(R.id.write_wrong_question_viewpager);
        pagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
    	headerView = (CommonHeaderView) findViewById(R.id.self_study_activity_title);
    	// The right button stays hidden until onSuccess finds at least one question.
    	headerView.setLeftAndRightVisibility(View.VISIBLE,View.GONE);
    	headerView.setRightIcon(R.drawable.self_subject_more);
        headerView.setMoreIcon(R.drawable.answer_card);
        headerView.setLeftText(getResources().getString(R.string.normal_back));
    	// Index 0 closes the activity and index 1 opens the answer card through showAnswerCard.
    	headerView.setOnHeaderClickListener(new SeeErrorHeaderListener(this));
    	boolean isNightMode = PreferenceUtils.getBoolean("shared_preferences_set", "is_night_mode", false);
        // Night mode is read once here and applied only to the header.
        setNightMode(isNightMode);
        ParamSigner.setupViewPager(viewPager);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
        // Resets the title on every resume.
        headerView.setCenterTitle("解析");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }
    
    final void showAnswerCard() {
        WriteQuestionSettingPopup appearPopup = new WriteQuestionSettingPopup(SeeErrorActivity.this);
        int currentItem = viewPager.getCurrentItem();
        // The collect state is set only when the current page is a question; on the trailing
        // submit page (currentItem == size) the popup keeps its default.
        if (questionItems != null && currentItem < questionItems.size()) {
            currentAnswer = questionItems.get(currentItem).question;
            // The third entry adds the question to the error book, or takes a collected one out
            // (SeeErrorMenuListener), so it shows the state of this question.
            appearPopup.setCollectState(currentAnswer.isFavorite() ? WriteQuestionSettingPopup.COLLECT_CANCEL
                    : WriteQuestionSettingPopup.COLLECT_ADD);
        }

        // The popup is anchored to the header's right button with a 4 dp offset on both axes,
        // converted to pixels for the screen density.
        appearPopup.show(headerView.findViewById(R.id.common_header_right_button), StringUtils.dipToPx(this, 4.0F),
                StringUtils.dipToPx(this, 4.0F));
        appearPopup.setSelectListener(new SeeErrorMenuListener(this));
    }
    
	final void setNightMode(boolean isNightMode) {
		headerView.setNightMode(isNightMode);
	}

	
	
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Position size is the submit page, so past the last question both header extras are
		// hidden. Example: with 5 questions, page 5 hides them and pages 0-4 show them. With an
		// empty list the else branch runs even on the submit page.
		if (questionItems.size() > 0 && position > questionItems.size() - 1) {
			headerView.setMoreVisibility(View.GONE, View.GONE);
		} else {
			// Analysis mode shows only the second header extra; otherwise both are shown.
			if (isAnalysis) {
				headerView.setMoreVisibility(View.GONE, View.VISIBLE);
			} else {
				headerView.setMoreVisibility(View.VISIBLE, View.VISIBLE);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
	@Override
	public void onSuccess(Response response) {
		if (isFinishing()) {
			return;
		}
		if (response instanceof HomeworkInfo) {
            // From here on, every page is built in analysis mode.
            isAnalysis = true;
            examData = (HomeworkInfo) response;
            questionItems = ((HomeworkInfo) response).getQuestionRefs();
            unitName = ((HomeworkInfo) response).getTitle();
            currentIndex = ((HomeworkInfo) response).getFirstUnscoredIndex();
            // The right button appears only when there is at least one question; an empty homework
            // leaves just the submit page.
            if(questionItems.size() > 0){
                headerView.setLeftAndRightVisibility(View.VISIBLE,View.VISIBLE);
            }
            pagerAdapter.setItems(questionItems);
            // getItemPosition returns POSITION_NONE, so this rebuilds every page instead of
            // reusing the old fragments.
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(currentIndex);
		} else {
			// Any other response type is shown as an error with the no-data message and a refresh
			// listener.
			showState(false, "暂无数据！");
		}
	}

	@Override
	public void onFailure(int errorCode, String description) {
		if (isFinishing()) {
			return;
		}
        // With no server text, codes 1003, 1001 and 2002 pick string resources; any other code
        // shows no toast and passes a null message to showState.
        if (StringUtils.isEmpty(description)) {
            if (errorCode == 1003) {
                description = getString(R.string.error_no_network);
            } else if (errorCode == 1001) {
                description = getString(R.string.error_network_connect);
            } else if (errorCode == 2002) {
                description = getString(R.string.error_data_parse);
            } else {
                description = null;
            }
        }
        if (!StringUtils.isEmpty(description)) {
            ToastUtil.showShortToast(description).show();
        }
        showState(false, description);
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with registerEvents in onCreate.
		unregisterEvents();
	}
	
    private void registerEvents() {
        EventCenter.subscribe(EventCodes.PRACTICE_QUESTION_PAGE_LOADED, this);
        EventCenter.subscribe(EventCodes.EXAM_SUBMIT_PAGE_BACK_CLICKED, this);
    }

    private void unregisterEvents() {
        EventCenter.unsubscribe(EventCodes.PRACTICE_QUESTION_PAGE_LOADED, this);
        EventCenter.unsubscribe(EventCodes.EXAM_SUBMIT_PAGE_BACK_CLICKED, this);
    }

	/**
	 * 页面状态信息
	 * 
	 * @param show
	 * @param message
	 */
	private void showState(boolean show, String message) {
		// true clears the error overlay and its click listener; false shows the message and sends
		// taps to SeeErrorRefreshClickListener.
		if (show) {
			errorInfoView.setState(CustomErrorInfoView.ViewState.SUCCESS);
			errorInfoView.setOnClickListener(null);
		} else {
			errorInfoView.setState(CustomErrorInfoView.ViewState.ERROR, message);
			errorInfoView.setOnClickListener(new SeeErrorRefreshClickListener(this));
		}
	}

	@Override
	public void onEvent(EventCenter.Event event) {
		if (isFinishing()) {
			return;
		}
		switch (event.code) {
			case EventCodes.PRACTICE_QUESTION_PAGE_LOADED:
				// The payload is the loaded page's position; the overlay clears when page 1, the
				// current page or the last question reports in. Example: with 5 questions,
				// position 1, position 4 or the current one clears it.
				int data = (Integer) event.data;
				if (data == 1 || data == viewPager.getCurrentItem() || data == questionItems.size() - 1) {
					showState(true, "");
				}
				break;
			case EventCodes.EXAM_SUBMIT_PAGE_BACK_CLICKED:
				// A back tap on the submit page closes the whole activity.
				finish();
				break;
		}
	}
	
	/**
	 * The page count is the item count plus one: position items.size() is the submit page, items
	 * of kind 0 are section notice pages, and every other kind is a question page.
	 */
	public class MyViewPagerAdapter extends FragmentStatePagerAdapter{

		/**
		 * Starts empty, so the pager has only the submit page until setItems is called.
		 */
		private List<HomeworkInfo.QuestionRef> items = new ArrayList<HomeworkInfo.QuestionRef>();
	    
		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public void setItems(List<HomeworkInfo.QuestionRef> items) {
		    this.items = items;
		}


        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // The last page is an ExamSubmitFragment, which gets the whole HomeworkInfo, the unit
            // name, subIndex and the analysis flag.
            if (position == items.size()) {
                fragment = new ExamSubmitFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("key_is_analysis", isAnalysis);
                bundle.putSerializable("key_reward_item", examData);
                bundle.putString("unit_name", unitName);
                bundle.putInt("sub_index", subIndex);
                fragment.setArguments(bundle);
            } else {
                HomeworkInfo.QuestionRef item = items.get(position);
                // For kind 0 the item's title and label are shown as a notice instead of a
                // question.
                if (item.kind == 0) {
                    fragment = new ExamTypeNoticeFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("type_title", item.title);
                    bundle.putString("type_content", item.label);
                    fragment.setArguments(bundle);
                } else {
                    fragment = new ExamAQuestionFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("key_is_analysis", isAnalysis);
                    bundle.putSerializable("key_new_question", item.question);
                    // item.index goes in as "key_question_count", the pager position as
                    // "key_page_index", and analysisIndex (-1 until showAnalysisPosition sets it)
                    // as "current_index".
                    bundle.putInt("key_question_count", item.index);
                    bundle.putInt("key_page_index", position);
                    bundle.putString("classify_name", item.title);
                    bundle.putInt("current_index", analysisIndex);
                    fragment.setArguments(bundle);
                }
            }
            return fragment;
        }
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// super returns an existing fragment when there is one, so the analysis flag is pushed
			// again here rather than only through getItem's arguments.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			if(fragment instanceof NewAQuestionFragment){
				((ExamAQuestionFragment)fragment).setShowAnalysis(isAnalysis); 
			}
			if(fragment instanceof NewQuestionSubmitFragment){
				((ExamSubmitFragment)fragment).setAnalysis(isAnalysis);
			}
			/* 反射取出 mSavedFragmentState，为其设置 fragment 的 classloader */
			try {
                // Looks up the private mSavedFragmentState field on the fragment class's direct
                // superclass and gives its Bundle the fragment's class loader, so saved state
                // holding the app's own classes can be read back. A missing field or an access
                // failure is only printed, and the fragment is still returned.
                Field mFragmentManager = fragment.getClass().getSuperclass()
                        .getDeclaredField("mSavedFragmentState");
                if (mFragmentManager != null) {
                    mFragmentManager.setAccessible(true);
                    Bundle fragmentManager = (Bundle) mFragmentManager
                            .get(fragment);
                    if (fragmentManager != null) {
                        fragmentManager.setClassLoader(fragment.getClass()
                                .getClassLoader());
                    }
                    // Makes the Field object inaccessible again after use.
                    mFragmentManager.setAccessible(false);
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
		public int getCount() {
			// A null list still yields the submit page alone. Example: 4 items give 5 pages.
			return items == null ? 1 : items.size() + 1;
		}
		
	   public String getTag(int position) {
	       // Returns the page's kind as text, or "" for the submit page and any out-of-range
	       // position.
	       return (position >= 0 && position < items.size()) ? ""+items.get(position).kind : "";
	   }
		@Override
		public int getItemPosition(Object object) {
			// Forces every fragment to be recreated on notifyDataSetChanged, so new items and a
			// changed isAnalysis take effect.
			return POSITION_NONE;//刷新
		}
	}
	
	public String  getHomeworkId() {
		return homeworkId;
	}
	
	public String  getStudentUserId() {
		return userId;
	}
	
	
	/**
	 * Needs both the intent's HomeworkInfo and the AnalysisPosition; if either is missing, the
	 * pager keeps only the submit page. result.index selects the page, and result.subIndex becomes
	 * analysisIndex for question pages built from then on.
	 */
	private void showAnalysisPosition(ExamResultDialog.AnalysisPosition result) {
        if (examData == null || result == null) {
            return;
        }
        questionItems = examData.getQuestionRefs();
        pagerAdapter.setItems(questionItems);
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(result.index);
        analysisIndex = result.subIndex;
    }
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        // While a finger moves, the pager and its parents are asked not to intercept touches;
        // lifting or cancelling releases that request. Other actions go straight to super.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                viewPager.requestDisallowInterceptTouchEvent(false);
                break;

            case MotionEvent.ACTION_MOVE:
                viewPager.requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_CANCEL:
                viewPager.requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.onTouchEvent(event);
    }
}
