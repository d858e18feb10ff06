/*
 * Runs a timed exam over one homework: it loads the question list from the server, or in analysis
 * and redo mode takes it from the intent, and pages through it with a final submit page after the
 * last question. onCreate reads the extras, builds the views, subscribes to events, then either
 * calls loadExam, whose result arrives in onSuccess or onFailure, or calls applyAnalysisPosition.
 * Answers, jumps, submission and result-dialog actions arrive as EventCenter events in onEvent.
 * Answers and progress are stored locally under keys built from user id, homework id and
 * sub-index. The fields isAnalysis, isRedo and paused decide whether the header clock ticks and
 * which header menus show.
 */
package com.sybelio.studycraft.activity.classes;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseFragmentActivity;
import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.study.webview.NewAQuestionFragment;
import com.sybelio.studycraft.activity.study.webview.NewSelfStudyAQuestionsWebViewActivity;
import com.sybelio.studycraft.api.AnswerSubmitRequest;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.HomeworkInfo;
import com.sybelio.studycraft.api.HomeworkParams;
import com.sybelio.studycraft.api.QuestionPage;
import com.sybelio.studycraft.channel.ParamSigner;
import com.sybelio.studycraft.channel.TimeFormatter;
import com.sybelio.studycraft.database.ExamTestDao;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.fragment.classes.ExamAQuestionFragment;
import com.sybelio.studycraft.fragment.classes.ExamSubmitFragment;
import com.sybelio.studycraft.fragment.classes.ExamTypeNoticeFragment;
import com.sybelio.studycraft.fragment.selfstudy.NewQuestionSubmitFragment;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.studycraft.view.ExamResultDialog;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.studycraft.view.WriteQuestionSettingPopup;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;
import com.sybelio.views.ViewPagerFixed;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考试页面
 */
public class ExamWorkActivity extends BaseFragmentActivity implements
	ViewPager.OnPageChangeListener, ApiCallback, EventCenter.EventSubscriber{
	
	private CustomErrorInfoView errorInfoView;
	ViewPagerFixed viewPager;
	public MyViewPagerAdapter pagerAdapter;
	CommonHeaderView headerView;
	/**
	 * Exam time in milliseconds. refreshTimer derives it as now minus startOffset, restorePosition
	 * reloads it from storage, and submitAnswers sends it to the server as whole seconds.
	 */
	long elapsedTime;
	/**
	 * Wall-clock moment the exam would have started had it never stopped. It is reset to now minus
	 * elapsedTime before ticking resumes, so the count carries on: with 90,000 ms elapsed at
	 * resume, the next tick one second later shows 91,000 ms.
	 */
	long startOffset = 0;
	/**
	 * While true, refreshTimer draws the time once but does not schedule another tick, so the
	 * chain of refresh tasks ends.
	 */
	boolean paused = false;
	boolean isAnalysis = false;	// 是否是解析
	/**
	 * Page index read back by restorePosition and applied in onSuccess once the pager has pages.
	 */
	private int savedPosition = 0;  //记录当前题目
	String homeworkId = "";
	int subIndex;
	/**
	 * One entry per pager page. The adapter adds a submit page after the last entry, so page index
	 * questionItems.size() is the submit page.
	 */
	List<HomeworkInfo.QuestionRef> questionItems = new ArrayList<HomeworkInfo.QuestionRef>();
	HomeworkInfo rewardItem;  // 奖励数据项目
	ExamResultDialog resultDialog; // 结果弹框
	public static final String HOMEWORK_ID = "homework_id"; 
	public static final String UNIT_NAME = "unit_name";
	public static final String KEY_SUB_INDEX = "key_sub_index";
	private String userId = ""; // 本地用户id
	public static final String IS_ANALYSIS = "is_analysis";
	public static final String ANALYSIS_ITEM = "anslysis_item";
	
	/** 数据项目 */
	public static final String DATA_ITEM = "data_item";
	public static final String KEY_RE_DO = "key_re_do";	// 重做错题
	String unitName = "";
	View learnLayout;				// 学习提示页面
	/**
	 * Passed to question fragments as "current_index". It stays -1 unless an analysis position
	 * came in the intent.
	 */
	private int savedIndex = -1;	// 当前选中的大题
	boolean isRedo = false;
	QuestionPage.Question currentGroup = null;
	/**
	 * Questions keyed by id; the photo-state event looks them up here to flip their redo state.
	 */
	private Map<String, QuestionPage.Question> groupMap = new HashMap<String, QuestionPage.Question>();
	public static final String KEY_PRACTICE_TYPE = "key_practice_type";
	String practiceType = ""; // 练习类型
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_study_analysis_wrong_question_activity);
		// getStringExtra gives null when an extra is absent, so unitName and practiceType can be
		// null here.
		homeworkId = getIntent().getStringExtra(HOMEWORK_ID);
		subIndex = getIntent().getIntExtra(KEY_SUB_INDEX, 0);
		unitName = getIntent().getStringExtra(UNIT_NAME);
		isAnalysis = getIntent().getBooleanExtra(IS_ANALYSIS, false);
		// Defaults to an empty string. The id begins every storage key built in saveAnswer,
		// savePosition and restorePosition.
		userId = PreferenceUtils.getString("shared_preferences_set", "user_id", "");
		isRedo = getIntent().getBooleanExtra(KEY_RE_DO, false);
		practiceType = getIntent().getStringExtra(KEY_PRACTICE_TYPE);
		
		// Views and the adapter must exist before loadExam or applyAnalysisPosition touch
		// headerView, errorInfoView and pagerAdapter.
		initViews();
		registerListeners();
		if(isAnalysis || isRedo){
			// No request is made in these modes. The homework must be in the intent when redoing,
			// because it is dereferenced directly on the next lines.
			rewardItem = (HomeworkInfo)getIntent().getSerializableExtra(DATA_ITEM);
			if(isRedo){
				// Redo shows the homework's questions as the pager's pages by copying them into
				// the question refs.
				rewardItem.setQuestionRefs(rewardItem.getQuestions());
			}
			// applyAnalysisPosition does nothing when this position or the homework is null.
			ExamResultDialog.AnalysisPosition position = (ExamResultDialog.AnalysisPosition)getIntent().getSerializableExtra(ANALYSIS_ITEM);
			applyAnalysisPosition(position);
		}else{
			loadExam();
		}
	}

	/**
	 * Shows 00:00 and hides both header menus until data arrives, then requests the homework with
	 * this activity as callback. It is called again to reload after questions are added to the
	 * error book.
	 */
	final void loadExam() {
		headerView.setCenterTitle("00:00");
		headerView.setMoreVisibility(View.GONE, View.GONE);
		errorInfoView.setState(CustomErrorInfoView.ViewState.LOADING);
		ApiRequestHelper.sendRequest(new HomeworkParams(homeworkId, subIndex + "", practiceType), this);
	}

	private void initViews() {
		errorInfoView = (CustomErrorInfoView) findViewById(R.id.self_study_wrong_error);
		viewPager = (ViewPagerFixed)findViewById(R.id.write_wrong_question_viewpager);
		pagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		// Keeps only the neighbouring pages alive on each side of the current one.
		viewPager.setOffscreenPageLimit(1);
		headerView = (CommonHeaderView)findViewById(R.id.self_study_activity_title);
		headerView.setLeftAndRightVisibility(View.VISIBLE, View.VISIBLE);
		headerView.setRightIcon(R.drawable.self_subject_more);
		headerView.setMoreIcon(R.drawable.answer_card);
		headerView.setLeftText(getResources().getString(R.string.normal_back));
		learnLayout = findViewById(R.id.learn_layout);
		headerView.setOnHeaderClickListener(new ExamWorkHeaderListener(this));
		boolean isNightMode = PreferenceUtils.getBoolean("shared_preferences_set", "is_night_mode", false);
		applyNightMode(isNightMode);
		ParamSigner.initViewPager(viewPager);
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
		// Loads the stored page and elapsed time first, so the startOffset computed below
		// continues from the saved time.
		restorePosition();
		if(isAnalysis || isRedo){
			paused = true;
			if(isRedo){
				headerView.setCenterTitle("重做错题");
			}else{
				headerView.setCenterTitle("解析");
			}
		}else{
			paused = false;
			// Ticking restarts here only once questions have loaded; on the first load, onSuccess
			// seeds startOffset and showLearnHint starts the clock.
			if(questionItems != null && questionItems.size() > 0){
				startOffset = System.currentTimeMillis() - elapsedTime;
				refreshTimer();
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
		// Setting paused stops the pending refresh task from scheduling another. elapsedTime then
		// holds the last tick's value, which savePosition stores.
		paused = true;
		savePosition();
	}
	
	final void showActionMenu() {
		WriteQuestionSettingPopup popup = new WriteQuestionSettingPopup(this);
		// 根据不同类型新题显示不同弹框内容
		int currentItem = viewPager.getCurrentItem();
		// On the submit page currentItem equals the list size, so no question is looked up and the
		// popup keeps its defaults.
		if(questionItems != null && currentItem < questionItems.size()){
			currentGroup = questionItems.get(currentItem).question;
			if(currentGroup != null){
				popup.setOptionVisibility(View.VISIBLE);
			}else{
				// A page whose ref has no question, such as a type notice, still shows the option
				// but disabled.
				popup.setOptionVisibility(View.VISIBLE);
				popup.setOptionEnabled(false);
			}
		}
		// Anchors the popup to the header's right button, offset 4 dp in both directions.
		popup.show(headerView.findViewById(R.id.common_header_right_button), StringUtils.dipToPx(this, 4.0f), StringUtils.dipToPx(this, 4.0f));
		popup.setSelectListener(new ExamWorkOptionListener(this));
	}
	
	final void applyNightMode(boolean isNightMode) {
		headerView.setNightMode(isNightMode);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		 // A position past the last question is the submit page, where both header menus are
		 // hidden. With an empty list the else branch runs.
		 if (questionItems.size() > 0 && position > questionItems.size() - 1) {
			 headerView.setMoreVisibility(View.GONE, View.GONE);
        } else {
        	// 做题练习显示所有操作菜单,其余显示答题卡菜单
					if(isAnalysis || isRedo){
						headerView.setMoreVisibility(View.GONE, View.VISIBLE);
					}else{
						headerView.setMoreVisibility(View.VISIBLE, View.VISIBLE);
					}
        }
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		if(state == ViewPager.SCROLL_STATE_SETTLING){
			// Hiding the keyboard is delayed 500 ms after the pager starts settling.
			new Handler().postDelayed(new HideKeyboardTask(this), 500);
		}
	}
	
	@Override
	public void onSuccess(Response response) {
		// Results that arrive after the activity began finishing are dropped.
		if(!isFinishing()){
			showLoadState(true, "");
			if(response instanceof HomeworkInfo){
				rewardItem = (HomeworkInfo)response;
				questionItems = rewardItem.getQuestionRefs();
				unitName = rewardItem.getTitle();
				boolean isFinished = rewardItem.isFinished();
				groupMap = rewardItem.getQuestionMap();
				// The adapter shares the same list object as questionItems.
				pagerAdapter.setQuestions(questionItems);
				pagerAdapter.notifyDataSetChanged();
				// Moves to the page restored in onResume, or stays on page 0.
				viewPager.setCurrentItem(savedPosition);
				// This only seeds the offset; ticking starts through showLearnHint or the next
				// onResume.
				startOffset = System.currentTimeMillis() - elapsedTime;
				// A homework that is already finished opens straight into analysis, with the clock
				// stopped and the result dialog shown.
				if(isFinished){
					paused = true;
					isAnalysis = true;
					resultDialog = new ExamResultDialog(this);
					resultDialog.bindExam(rewardItem, unitName, practiceType);
					resultDialog.setHomeworkInfo(homeworkId, subIndex);
					
					if(resultDialog != null){	// 练习结束显示结果页面
						resultDialog.show();
					}
				}
				if(isAnalysis){
					headerView.setMoreVisibility(View.GONE, View.VISIBLE);
				}else{
					headerView.setMoreVisibility(View.VISIBLE, View.VISIBLE);
				}
			}else{
				// Any other response type shows an error that retries when tapped.
				showLoadState(false, "暂无数据！");
			}
		}
	}
	
	@Override
	public void onFailure(int errorCode, String errorMsg) {
        if (!isFinishing()) {
            // Codes 1003, 1001 and 2002 map to fixed string resources when the message is empty.
            // Any other code leaves txt null, so no toast appears and the error view gets a null
            // message.
            String txt = null;
            if (StringUtils.isEmpty(errorMsg)){
                if (errorCode == 1003) {
                    txt = getString(R.string.error_no_network);
                } else if (errorCode == 1001) {
                    txt = getString(R.string.error_network_connect);
                } else if (errorCode == 2002) {
                    txt = getString(R.string.error_data_parse);
                }                
            }else{
            	txt = errorMsg;
            }
        	if(!StringUtils.isEmpty(txt)){
            	ToastUtil.showShortToast(txt).show();
            }
            showLoadState(false, txt);
        }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Must stay after super and mirror registerListeners.
		unregisterListeners();
	}
	
	private void registerListeners(){
		EventCenter.subscribe(EventCodes.PRACTICE_QUESTION_ANSWERED, this); 
		EventCenter.subscribe(EventCodes.EXAM_ANSWER_SHEET_GROUP_SELECTED, this); 
		EventCenter.subscribe(EventCodes.EXAM_ANSWERS_SUBMITTED, this);
		EventCenter.subscribe(EventCodes.PRACTICE_EXIT_REQUESTED, this);
		EventCenter.subscribe(EventCodes.PRACTICE_QUESTION_PAGE_LOADED, this);
		EventCenter.subscribe(EventCodes.EXAM_ANALYSIS_GROUP_SELECTED, this);
		EventCenter.subscribe(EventCodes.EXAM_SUBMIT_PAGE_BACK_CLICKED, this);
		EventCenter.subscribe(EventCodes.QUESTION_WEB_RESULT_INFO_REPORTED, this);
		EventCenter.subscribe(EventCodes.ERROR_BOOK_QUESTION_REMOVED, this);
		// Subscribed by its raw number, and handled as case 1110 in onEvent.
		EventCenter.subscribe(1110, this);
		EventCenter.subscribe(EventCodes.ANSWER_PHOTOS_STATE_CHANGED, this);
		EventCenter.subscribe(EventCodes.ERRORBOOK_QUESTIONS_ADDED, this);
		EventCenter.subscribe(EventCodes.ERROR_QUESTION_MARK_SAVED, this);
	}
	
	/**
	 * Lists the same codes as registerListeners, one for one. A new subscription needs its
	 * matching unsubscribe here.
	 */
	private void unregisterListeners(){
		EventCenter.unsubscribe(EventCodes.PRACTICE_QUESTION_ANSWERED, this);
		EventCenter.unsubscribe(EventCodes.EXAM_ANSWER_SHEET_GROUP_SELECTED, this); 
		EventCenter.unsubscribe(EventCodes.EXAM_ANSWERS_SUBMITTED, this);
		EventCenter.unsubscribe(EventCodes.PRACTICE_EXIT_REQUESTED, this);
		EventCenter.unsubscribe(EventCodes.PRACTICE_QUESTION_PAGE_LOADED, this);
		EventCenter.unsubscribe(EventCodes.EXAM_ANALYSIS_GROUP_SELECTED, this);
		EventCenter.unsubscribe(EventCodes.EXAM_SUBMIT_PAGE_BACK_CLICKED, this);
		EventCenter.unsubscribe(EventCodes.QUESTION_WEB_RESULT_INFO_REPORTED, this);
		EventCenter.unsubscribe(EventCodes.ERROR_BOOK_QUESTION_REMOVED, this);
		EventCenter.unsubscribe(1110, this);
		EventCenter.unsubscribe(EventCodes.ANSWER_PHOTOS_STATE_CHANGED, this);
		EventCenter.unsubscribe(EventCodes.ERRORBOOK_QUESTIONS_ADDED, this);
		EventCenter.unsubscribe(EventCodes.ERROR_QUESTION_MARK_SAVED, this);
	}

	private void showLoadState(boolean success, String errorMsg) {
		if (success) {
            errorInfoView.setState(CustomErrorInfoView.ViewState.SUCCESS);
            // The retry listener is removed on success so taps on the view no longer trigger a
            // reload.
            errorInfoView.setOnClickListener(null);
        } else {
            errorInfoView.setStateMessage(CustomErrorInfoView.ViewState.ERROR, errorMsg);
            errorInfoView.setOnClickListener(new ExamWorkClickListener(this));
        }
	}
	
	@Override
	public void onEvent(EventCenter.Event event) {
		// Events are ignored once the activity is finishing.
		if(!isFinishing()){
			switch (event.code) {
			// 保存数据
			case EventCodes.PRACTICE_QUESTION_ANSWERED:
				if(event.data instanceof NewSelfStudyAQuestionsWebViewActivity.AnswerData){
					NewSelfStudyAQuestionsWebViewActivity.AnswerData answerData = (NewSelfStudyAQuestionsWebViewActivity.AnswerData)event.data;
					// The answer belongs to the page currently shown, whatever page sent it.
					int currentItem = viewPager.getCurrentItem();
					if(questionItems != null &&  currentItem < questionItems.size()){
						currentGroup = questionItems.get(currentItem).question;
						// A type 3 question stores one answer per sub content, taken from a JSON
						// array in the same order. For ["A","B"] with sub contents at global
						// indexes 4 and 5, "A" goes under key ..._4 and "B" under ..._5. optString
						// gives "" for an element that is missing.
						if(currentGroup.getQuestionType() != 3){
							saveAnswer(answerData.questionId, answerData.type, answerData.answer, answerData.total);
						}else{
							for (int i = 0; i < currentGroup.getSubContents().size(); i++) {
								QuestionPage.SubContent subContent = currentGroup.getSubContents().get(i);
								try {
									JSONArray subAnswer = new JSONArray(answerData.answer);
									saveAnswer(answerData.questionId, answerData.type, subAnswer.optString(i), subContent.getGlobalIndex());
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						// Moves on to the next page after 300 ms, and only when the sub content type is 1.
						if(answerData.autoAdvance){
							if(answerData.type == 1){
								new Handler().postDelayed(new NextPageTask(ExamWorkActivity.this), 300);
							}
						}
						// Posted after the answers are stored, so listeners read the saved values.
						EventCenter.post(new EventCenter.Event(EventCodes.PRACTICE_ANSWERS_UPDATED));
					}
				}
				break;
			// 跳转到指定题目
			case EventCodes.EXAM_ANSWER_SHEET_GROUP_SELECTED:
				Object pageObj = event.data;
				if(pageObj != null && pageObj instanceof Integer){
					int pageIndex = (Integer)pageObj;
					viewPager.setCurrentItem(pageIndex);
				}
				break;
			// 显示引导页
			case EventCodes.PRACTICE_QUESTION_PAGE_LOADED:
				// The event data must be an Integer, since it is cast without a check. The learn
				// hint is considered when the loaded page is page 1, the current page or the last
				// question.
				int index = (Integer)event.data;
				if(index == 1 || index == viewPager.getCurrentItem() || index == questionItems.size() - 1){
					showLearnHint();
				}
				updateHintView();
				break;
			// 提交试卷
			case EventCodes.EXAM_ANSWERS_SUBMITTED:
				Object obj = event.data;
				if(obj != null && obj instanceof String){
					submitAnswers((String) obj);
					// After posting the answers, the pager returns to the first page.
					viewPager.setCurrentItem(0);
				}
				break;
			// 进入解析
			case EventCodes.EXAM_ANALYSIS_GROUP_SELECTED:
				Object indexObj = event.data;
				// Entering analysis stops the clock and shows only the answer-card menu. The
				// dialog is dismissed so the chosen page is visible.
				isAnalysis = true;
				paused = true;
				headerView.setCenterTitle("解析");
				headerView.setMoreVisibility(View.GONE, View.VISIBLE);
				if(resultDialog != null && resultDialog.isShowing()){
					resultDialog.dismiss();
				}
				if(indexObj != null && indexObj instanceof Integer){
					int gotoIndex = (Integer)indexObj;
					viewPager.setCurrentItem(gotoIndex);
				}
				break;
			case EventCodes.ERRORBOOK_QUESTIONS_ADDED:
				if(resultDialog != null){
					resultDialog.dismiss();
				}
				// Reloads the whole homework from the server.
				loadExam();
				break;
			case EventCodes.PRACTICE_EXIT_REQUESTED:
				EventCenter.post(new EventCenter.Event(EventCodes.HOMEWORK_EXAM_RESULT_CLOSED));
				// If the dialog exists and is hidden it is shown. If it is already showing, or
				// never existed, the activity finishes.
				if(resultDialog != null && !resultDialog.isShowing()){
					resultDialog.show();
				}else{
					finish();
				}
				
				break;
			case EventCodes.EXAM_SUBMIT_PAGE_BACK_CLICKED:
				if(resultDialog != null){	// 练习结束显示结果页面
					resultDialog.show();
				}else{
					finish();
				}
				break;
			// 设置结果页面题型数据
			case EventCodes.QUESTION_WEB_RESULT_INFO_REPORTED:
				if(event.data != null && event.data instanceof String){
					String str = String.valueOf(event.data);
					try {
						// Reads question_id, index, state and accuracy. Missing keys give "" for
						// strings and 0 for ints.
						JSONObject json = new JSONObject(str);
						if(resultDialog != null){
							resultDialog.setExamInfo(json.optString("question_id"), json.optInt("index"), 
									json.optInt("state"), json.optString("accuracy"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case EventCodes.ANSWER_PHOTOS_STATE_CHANGED:
				if(event.data != null && event.data instanceof Map<?, ?>){
					Map<String, Boolean> map = (Map<String, Boolean>)event.data;
					// Only maps with more than one entry are applied; a single-entry map is
					// ignored. For each known question id, true writes -1 and false writes -2 into
					// the first answer state of every sub content.
					if(map.size() > 1){
						Set<String> keySet = map.keySet();
						for (String questionId : keySet) {
							QuestionPage.Question question = groupMap.get(questionId);
							if(question != null){
								question.setRedo(map.get(questionId));
								for (QuestionPage.SubContent subContent : question.getSubContents()) {
									int star = map.get(questionId) ? -1 : -2;
									subContent.getAnswerStates().set(0, star);
								}
							}
						}
					}
				}
				break;
			case EventCodes.ERROR_BOOK_QUESTION_REMOVED:
				Object allObj = event.data;
				// currentGroup is the question last picked by an answer save or the action menu.
				// Removal from the error book shows its analysis again, and case 1110 hides it.
				if(currentGroup != null){
					currentGroup.setHideAnalysis(false);
				}
				if(resultDialog != null && allObj != null && allObj instanceof String){
					resultDialog.setKeyword(String.valueOf(allObj), false);
				}
				break;
			case 1110:
				Object hideObj = event.data;
				if(currentGroup != null){
					currentGroup.setHideAnalysis(true);
				}
				if(resultDialog != null && hideObj != null && hideObj instanceof String){
					resultDialog.setKeyword(String.valueOf(hideObj), true);
				}
				break;
			case EventCodes.ERROR_QUESTION_MARK_SAVED:
				if(resultDialog != null){
					resultDialog.refreshData();
				}
				break;
			}
		}
	}
	
	/**
	 * 提交答案
	 * @param submitData   题目对应答案
	 */
	private void submitAnswers(String submitData) {
		// Shows a loading dialog and stops the clock before the request. ExamWorkSubmitCallback
		// handles the reply.
		submitDialog = DialogFactory.showLoadingDialog(this, "正在提交答案...");
		if(!submitDialog.isShowing()){
			submitDialog.show();
		}
		paused = true;
		// Integer division sends whole seconds: 125,900 ms is sent as "125". The final argument is
		// the fixed value 1.
		ApiRequestHelper.sendRequest(new AnswerSubmitRequest(homeworkId, elapsedTime / 1000 + "", submitData, subIndex + "", practiceType, 1),
				new ExamWorkSubmitCallback(this));
	}
	
	Dialog submitDialog;
	
    /**
     * Recomputes elapsed time and writes it to the header as mm:ss, switching to hh:mm:ss from one
     * hour: 3,725,000 ms shows as hh:mm:ss. While not paused it posts a new task that calls it
     * again one second later.
     */
    final void refreshTimer() {
    	elapsedTime = (System.currentTimeMillis() - startOffset);
    	String time = TimeFormatter.format(elapsedTime, "mm:ss");
    	if (elapsedTime >= DateUtils.HOUR_IN_MILLIS) {
        	time = TimeFormatter.format(elapsedTime, "hh:mm:ss");
        }
    	headerView.setCenterTitle(time);
        if (!paused) {
        	handler.postDelayed(new ExamWorkRefreshTask(this), DateUtils.SECOND_IN_MILLIS);
        }
    }
    
    /**
     * One handler shared by all instances; every timer tick is posted through it.
     */
    private static Handler handler = new Handler();
    
    @Override
	public void onBackPressed() {
    	// In analysis with a result dialog, back reopens the dialog instead of leaving the screen.
    	if((isAnalysis) && resultDialog != null){
    		if(!isFinishing()){
    			resultDialog.show();
    		}
    	}else{
    		super.onBackPressed();
    	}
	}
    
    
	private void saveAnswer(String catId, int isMulti, String answerData, int index) {
		// The key is user_homework_subIndex_index: user "u1", homework "h9", subIndex 0 and index
		// 3 give "u1_h9_0_3".
		String key = userId + "_" + homeworkId + "_" + subIndex + "_" + index;
		ExamTestDao.getInstance(1).saveExam(key, answerData);
	}
	
	// 保存当前题目和答题时间
	private void savePosition() {
		// The same prefix as the answer keys but ending in "_" with no index, so progress is
		// stored apart from answers.
		String key = userId + "_" + homeworkId + "_" + subIndex  + "_";
		int currentItem = viewPager.getCurrentItem();
		ExamTestDao.getInstance(1).updateProgress(key, currentItem, elapsedTime);
	}
	
	private void restorePosition() {
		String key = userId + "_" + homeworkId + "_" + subIndex  + "_";
		String str = ExamTestDao.getInstance(1).getProgress(key);
		// Expects "position_elapsed", for example "5_90000" for page 5 and 90,000 ms. The -1 limit
		// keeps empty parts, and any parse failure keeps the earlier value of the field not yet
		// set.
		String[] split = str.split("\\_", -1);
		try {
			savedPosition = Integer.valueOf(split[0]);
			elapsedTime = Integer.valueOf(split[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
    public String getHomeworkId() {
		return homeworkId;
	}
    
    public String getStudentUserId() {
		return userId;
	}

    /**
     *  显示小提示引导页
     */
    private void updateHintView() {
    	// Runs only for question pages, not the submit page.
    	if(viewPager.getCurrentItem() < questionItems.size()){
    		HomeworkInfo.QuestionRef question_ref = questionItems.get(viewPager.getCurrentItem());
        	// 是否已经显示了该引导页
            boolean isShow = PreferenceUtils.getBoolean("shared_preferences_set", "show_small_notice_page", false);
            // Shows the third hint panel on a transparent background for type 2 questions, until
            // the preference flag is set.
            if((question_ref.question != null && question_ref.question.getQuestionType() == 2) && !isShow){
            	learnLayout.setVisibility(View.VISIBLE);
            	learnLayout.setBackgroundColor(0x00000000);
            	learnLayout.findViewById(R.id.learn_1).setVisibility(View.GONE);
            	learnLayout.findViewById(R.id.learn_2).setVisibility(View.GONE);
            	learnLayout.findViewById(R.id.learn_3).setVisibility(View.VISIBLE);
            	learnLayout.setOnClickListener(new NoticeDismissListener(this));
            }
    	}
    }
    

	private void showLearnHint() {
    	// While the write-question hint has not been seen, the layout is shown and the clock is
    	// not started here. Once it has been seen, a normal exam starts ticking.
    	boolean isShow = PreferenceUtils.getBoolean("shared_preferences_set", "learn_write_questions_exam", false);
    	if(!isShow){
    		learnLayout.setVisibility(View.VISIBLE);
        	learnLayout.setOnClickListener(new LearnWriteDismissListener(this));
    	}else{
    		if(!isAnalysis && !isRedo){
            	startOffset = System.currentTimeMillis() - elapsedTime;
            	paused = false;
    			refreshTimer();
    		}
    	}
    }
	
	/**
	 * Fills the pager from the passed homework and jumps to the given page. The sub-index is kept
	 * in savedIndex for question fragments created after this.
	 */
	private void applyAnalysisPosition(ExamResultDialog.AnalysisPosition position) {
		if(rewardItem != null && position != null){
			questionItems = rewardItem.getQuestionRefs();
			pagerAdapter.setQuestions(questionItems);
			pagerAdapter.notifyDataSetChanged();
			viewPager.setCurrentItem(position.index);
			savedIndex = position.subIndex;
		}
	}
 	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 110 with RESULT_OK is handled; the picked image path is forwarded as
		// an event.
		if(resultCode == RESULT_OK && requestCode == 110){
			String path = data.getStringExtra("image_path");
			EventCenter.post(new EventCenter.Event(EventCodes.ANSWER_PHOTO_PICKED, path));
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// While a finger moves, the pager is asked not to intercept touches, and this is
			// lifted on up or cancel.
			viewPager.requestDisallowInterceptTouchEvent(false);
			break;
		case MotionEvent.ACTION_MOVE:
			viewPager.requestDisallowInterceptTouchEvent(true);
			break;
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * Serves one page per question ref plus a final submit page. Each page's fragment type and
	 * arguments come from the ref's kind and the activity's mode flags.
	 */
	public class MyViewPagerAdapter extends FragmentStatePagerAdapter {
		private List<HomeworkInfo.QuestionRef> questions = new ArrayList<HomeworkInfo.QuestionRef>();

		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public void setQuestions(List<HomeworkInfo.QuestionRef> questions) {
			this.questions = questions;
		}

		@Override
		public Fragment getItem(int index) {
			Fragment fragment;
			// The submit page is always treated as analysis in redo mode, and otherwise follows
			// isAnalysis.
			if (index == questions.size()) {
				fragment = new ExamSubmitFragment();
				Bundle bundle = new Bundle();
				if(isRedo){
					bundle.putBoolean("key_is_analysis", true);					
				}else{
					bundle.putBoolean("key_is_analysis", isAnalysis);
				}
				bundle.putSerializable("key_reward_item", rewardItem);
				bundle.putString("unit_name", unitName);
				bundle.putInt("sub_index", subIndex);
				fragment.setArguments(bundle);
				return fragment;
			} else {
				HomeworkInfo.QuestionRef item = questions.get(index);
				// Kind 0 is a type notice page showing the ref's title and label; every other kind
				// gets a question fragment.
				if (item.kind == 0) {
					fragment = new ExamTypeNoticeFragment();
					Bundle bundle = new Bundle();
					bundle.putString("type_title", item.title);
					bundle.putString("type_content", item.label);
					fragment.setArguments(bundle);
					return fragment;
				} else {
					fragment = new ExamAQuestionFragment();
					Bundle bundle = new Bundle();
					bundle.putBoolean("key_is_analysis", isAnalysis);
					bundle.putSerializable("key_new_question", item.question);
					bundle.putString("key_practice_type", practiceType);
					bundle.putInt("key_question_count", item.index);
					bundle.putInt("key_page_index", index);
					bundle.putString("classify_name", item.title);
					bundle.putInt("current_index", savedIndex);
					fragment.setArguments(bundle);
					return fragment;
				}
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The base class may return an existing fragment, so the mode flag is set again here
			// for fragments built before the mode changed.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			if(fragment instanceof NewAQuestionFragment){
				((ExamAQuestionFragment)fragment).setShowAnalysis(isAnalysis);			
			}
			if(fragment instanceof NewQuestionSubmitFragment){
				((ExamSubmitFragment)fragment).setAnalysis(isAnalysis);			
			}
			try {
				// Reads the saved-state bundle field from the fragment's direct superclass and
				// gives it the fragment's class loader, so restored state holding app classes can
				// be read. If that superclass lacks the field, the exception is printed and the
				// fragment is returned as is.
				Field mSavedState = fragment.getClass().getSuperclass().getDeclaredField("mSavedFragmentState");
				if (mSavedState != null) {
					mSavedState.setAccessible(true);
					Bundle bundle = (Bundle) mSavedState.get(fragment);
					if (bundle != null) {
						bundle.setClassLoader(fragment.getClass().getClassLoader());
					}
					mSavedState.setAccessible(false);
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
			// A null list yields only the submit page.
			return questions == null ? 1 : questions.size() + 1;
		}
		
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged rebuild every page, so a new list or mode
			// reaches all fragments.
			return POSITION_NONE;
		}
		
		public String getTag(int position) {
			// The kind as text for question pages, and "" for the submit page or any out-of-range
			// position.
			return position < questions.size() && position >= 0 ? questions.get(position).kind + "" : "";
		}
	}
}
