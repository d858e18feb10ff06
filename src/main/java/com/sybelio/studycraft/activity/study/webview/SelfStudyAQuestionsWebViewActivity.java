/*
 * Runs a timed self-study exercise screen. It requests a question from the server, shows its body
 * in a header web view, and shows its sub-questions either in one web view (single) or as pages in
 * a ViewPager (multi). Answers arrive as bus events or web callbacks and are collected per
 * sub-question index, then handed to an ExerciseController that grades them locally (single) or
 * uploads them (multi). Server replies come back through onSuccess and decide whether to show the
 * next question, a review or a summary dialog. A one-second handler loop drives the header clock
 * and is gated by the paused flag.
 */
package com.sybelio.studycraft.activity.study.webview;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseFragmentActivity;
import com.sybelio.log.TagLogger;
import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.AnswerResult;
import com.sybelio.studycraft.api.AnswerResult.AnswerReview;
import com.sybelio.studycraft.api.AnswerResult.AnswerStats;
import com.sybelio.studycraft.api.AnswerResult.NextQuestions;
import com.sybelio.studycraft.api.AnswerSubmission;
import com.sybelio.studycraft.api.NextQuestionResult;
import com.sybelio.studycraft.api.NextQuestionResult.QuestionInfo;
import com.sybelio.studycraft.api.SelfStudyQuestionRequest;
import com.sybelio.studycraft.channel.TimeFormatter;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.exercise.AnswerFeedbackPresenter;
import com.sybelio.studycraft.exercise.ExerciseController;
import com.sybelio.studycraft.exercise.ExerciseFactory;
import com.sybelio.studycraft.view.AnswerSheetDialog;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.DialogUtil;
import com.sybelio.studycraft.view.DragViewLayout;
import com.sybelio.studycraft.view.SelfStudyAQuestionWebView;
import com.sybelio.studycraft.view.WebViewForDoQuestion;
import com.sybelio.studycraft.view.WriteQuestionSettingPopup;
import com.sybelio.studycraft.webkit.WebCallback;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelfStudyAQuestionsWebViewActivity extends BaseFragmentActivity implements View.OnClickListener, ApiCallback,
		EventCenter.EventSubscriber, ExerciseController.ExerciseCallback, AnswerSheetDialog.AnswerSheetListener, WebCallback {
	public static final String SUBJECT_ID_EXTRA = "subject_id";

	public static final String KNOWLEDGE_POINT_ID_EXTRA = "knowledge_point_id";

	public static final String CLASSIFY_NAME_EXTRA = "classify_name";
	public static final String QUESTION_TYPE_EXTRA = "key_question_type";
	private static final String KEY_CURRENT_ITEM = "key_current_item";
	private static final String KEY_IS_SIMPLE = "key_is_simple";
	private static final String KEY_DONE_TIME = "key_done_time";
	private static final String KEY_PAGE_INDEX = "key_page_index";
	private static final String KEY_MY_ANSWERS = "key_my_answers";

	/**
	 * Shared by the clock loop, the 30-second question timer and the retry and next runnables, so
	 * one instance serves all of them.
	 */
	private static Handler handler = new Handler();

	// view
	CommonHeaderView headerView;
	TextView centerTitleView;
	CustomErrorInfoView errorView;
	private View dragDownView;
	private DragViewLayout dragViewLayout;
	private SelfStudyAQuestionWebView questionBodyWebView;
	private View draggerView;
	WebViewForDoQuestion questionWebView;
	View submitButton;

	private ViewGroup questionContentLayout;

	AnswerSheetDialog answerCardDialog;

	ViewPager questionPager;
	// 底部完成界面
	private View wrongFinishView;
	// data
	private ArticleRequestManager<AnswerSubmission, AnswerResult> requestManager = new ArticleRequestManager<AnswerSubmission, AnswerResult>();
	private SelfStudyQuestionRequest questionRequest = null;
	private String subjectId = "";
	private String knowledgePointId = "";
	/**
	 * Wall-clock origin of the clock; onResume rewinds it by elapsedTime so time already spent
	 * keeps counting.
	 */
	long startTime = 0L;
	/**
	 * Milliseconds spent on the current question; saved to the Bundle and sent with the answers in
	 * submitAnswers.
	 */
	long elapsedTime;
	/**
	 * When true, updateTimer stops re-posting itself, which freezes the clock; set on pause,
	 * submit and review, cleared on resume and page selection.
	 */
	boolean paused = false;
	NextQuestionResult.QuestionInfo currentQuestion;
	MyViewPagerAdapter pagerAdapter;
	ExerciseController answerController;
	private String classifyName = "基础练习";
	/**
	 * Marks review mode: onResume then keeps the clock stopped, and instantiateItem passes the
	 * flag to each page fragment.
	 */
	boolean isReviewing = false;
	boolean showNextButton = false;
	private int currentPageIndex = 0;
	/**
	 * Answers keyed by the index carried in each QUESTION_ANSWER_CHOSEN event; submitAnswers and
	 * saveAnswers read this map.
	 */
	SparseArray<List<String>> userAnswers = new SparseArray<List<String>>();
	/**
	 * Answers keyed by the pager's current page (0 for single questions); used only to mark
	 * answered entries on the answer card.
	 */
	private SparseArray<List<String>> pageAnswers = new SparseArray<List<String>>();
	private Dialog submittingDialog;
	boolean isLoadingPage = true;
	private Runnable answerSubmitCallback = new SelfStudyAQuestionsRefreshRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Header views are bound before the intent extras are read, because applyNightMode in
		// initViews already touches them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_study_answer_question_web_activity);

		initViews();

		Intent intent = getIntent();
		if (intent != null) {
			subjectId = intent.getStringExtra(SUBJECT_ID_EXTRA);
			knowledgePointId = intent.getStringExtra(KNOWLEDGE_POINT_ID_EXTRA);
			classifyName = intent.getStringExtra(CLASSIFY_NAME_EXTRA);
		}
		submittingDialog = DialogUtil.createSimpleDialog(this, "正在提交答案...");
		registerEvents();
		// A single question is not restored from the Bundle; it is fetched again, and loadQuestion
		// sends empty ids because currentQuestion is still null.
		if (savedInstanceState != null) {
			elapsedTime = savedInstanceState.getLong(KEY_DONE_TIME);
			if (savedInstanceState.getBoolean(KEY_IS_SIMPLE)) {
				loadQuestion();
			} else {
				// A multi question is rebuilt from its serialized form and the saved page, with no
				// next-question candidates, since the controller gets nulls for both.
				currentQuestion = (NextQuestionResult.QuestionInfo) savedInstanceState.getSerializable(KEY_CURRENT_ITEM);
				currentPageIndex = savedInstanceState.getInt(KEY_PAGE_INDEX);
				initController(currentQuestion, null, null);
				showQuestion();
				// After showQuestion, whose empty lists would otherwise replace the restored answers.
				restoreAnswers(savedInstanceState);
			}
		} else {
			loadQuestion();
		}
	}

	private void initViews() {
		questionPager = (ViewPager) this.findViewById(R.id.self_study_activity_viewpager);
		errorView = (CustomErrorInfoView) this.findViewById(R.id.self_study_wrong_error);
		draggerView = findViewById(R.id.dragger_view);
		dragViewLayout = (DragViewLayout) findViewById(R.id.dragViewLayout);
		dragDownView = findViewById(R.id.drag_down_connet);
		questionBodyWebView = (SelfStudyAQuestionWebView) findViewById(R.id.self_study_question_body);
		questionContentLayout = (ViewGroup) findViewById(R.id.self_study_question_content);
		submitButton = findViewById(R.id.self_study_submit_muli);
		submitButton.setOnClickListener(this);
		headerView = (CommonHeaderView) this.findViewById(R.id.self_study_activity_title);
		headerView.setLeftAndRightVisibility(View.VISIBLE, View.GONE);
		headerView.setLeftText(this.getResources().getString(R.string.normal_back));
		headerView.setCenterTitle("00:00");
		headerView.setRightIcon(0);
		headerView.setMoreVisibility(View.VISIBLE, View.GONE);
		centerTitleView = (TextView) findViewById(R.id.common_header_center_title);
		centerTitleView.setCompoundDrawablesWithIntrinsicBounds(
				this.getResources().getDrawable(R.drawable.icon_timer), null, null, null);
		headerView.setOnHeaderClickListener(new SelfStudyAQuestionsHeaderListener(this));
		wrongFinishView = this.findViewById(R.id.self_study_wrong_finish);
		questionWebView = (WebViewForDoQuestion) findViewById(R.id.self_study_question_web);
		questionWebView.setBackgroundColor(0);
		questionWebView.getBackground().setAlpha(0);
		questionWebView.registerHandler(this);
		// Passes true, so no JavaScript colour call reaches the still-empty page; showQuestion
		// carries the colour as a URL parameter instead.
		applyNightMode(PreferenceUtils.getBoolean(SHARED_PREFERENCE_FILE_NAME, "is_night_mode", false), true);
	}

	/**
	 * Recomputes the elapsed time from startTime on each tick and re-posts itself every second
	 * while paused is false.
	 */
	final void updateTimer() {
		elapsedTime = System.currentTimeMillis() - startTime;
		String status = TimeFormatter.format(elapsedTime, "mm:ss");
		// The format widens at 3,600,000 ms (one hour): 65,000 ms uses "mm:ss", while 3,660,000 ms
		// switches to the "hh:mm:ss" pattern.
		if (new Long(elapsedTime) >= 3600000) {
			status = TimeFormatter.format(elapsedTime, "hh:mm:ss");
		}
		headerView.setCenterTitle(status);
		if (!paused) {
			handler.postDelayed(new SelfStudyAQuestionsUpdateRunnable(this), 1000);
		}
	}

	/**
	 * Does nothing unless the question has at least one sub-content, so callers can invoke it
	 * right after any response.
	 */
	final void showQuestion() {
		if (currentQuestion != null && currentQuestion.getSubContents() != null
				&& currentQuestion.getSubContents().size() > 0) {
			isLoadingPage = false;
			// Builds a query suffix appended to the content URL, so the page opens already in the
			// current day or night scheme.
			String colorMode = "&color=";
			if ((PreferenceUtils.getBoolean(SHARED_PREFERENCE_FILE_NAME, "is_night_mode", false))) {
				colorMode += "black";
			} else {
				colorMode += "default";
			}
			// Schedules a runnable 30 seconds out, tagged with this question's id.
			startQuestionTimer(currentQuestion.getQuestionId());
			// A single question hides the drag handle and fills the screen with the body; a multi
			// question keeps a 300 dp drag area and loads the title URL instead of the first
			// sub-content.
			if (currentQuestion.isSingle()) {
				draggerView.setVisibility(View.GONE);
				dragViewLayout.setDragEnabled(false);
				dragViewLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
				dragDownView.setVisibility(View.GONE);
				questionBodyWebView.setQuestionInfo(classifyName, currentQuestion.getSource(),
						currentQuestion.getSubContents().get(0).getContentUrl() + colorMode, "");
			} else {
				dragViewLayout.setDragEnabled(true);
				draggerView.setVisibility(View.VISIBLE);
				dragDownView.setVisibility(View.VISIBLE);
				dragViewLayout.getLayoutParams().height = StringUtils.dipToPx(this, 300);
				questionBodyWebView.setQuestionInfo(classifyName, currentQuestion.getSource(),
						currentQuestion.getContentTitleUrl() + colorMode, "");
			}
			// The manual submit button appears only for a single question whose first sub-content
			// has type id 2; type id 1 is submitted straight from onEvent.
			if (currentQuestion.isSingle()
					&& currentQuestion.getSubContents().get(0).getSubContentTypeId() == 2) {
				submitButton.setVisibility(View.VISIBLE);
			} else {
				submitButton.setVisibility(View.GONE);
			}
			// Type ids above 3 show a header "next" action, and showNextButton reaches each page
			// fragment through setNoChoiceQuestion.
			if (currentQuestion.getSubContents().get(0).getSubContentTypeId() > 3) {
				headerView.setRightText("下一题");
				headerView.setMoreVisibility(View.VISIBLE,View.VISIBLE);
				showNextButton = true;
			}else {
				headerView.setMoreVisibility(View.VISIBLE, View.GONE);
				showNextButton = false;
			}
			// 设置纠错页面id
			questionBodyWebView.setReportButton(currentQuestion.getQuestionId());

			// Only multi questions get a pager adapter; getCount also returns 0 for single ones,
			// so the pager would stay empty anyway.
			if (!currentQuestion.isSingle()) {
				pagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
				questionPager.setAdapter(pagerAdapter);
				questionPager.setCurrentItem(currentPageIndex);
			}
			// Resets both answer maps to empty lists for every sub-index. showAnswerCard relies on
			// this, because pageAnswers.get(i) must not be null.
			for (int i = 0; i < currentQuestion.getSubContents().size(); i++) {
				userAnswers.put(i, new ArrayList<String>());
				pageAnswers.put(i, new ArrayList<String>());
			}
		}
	}

	@Override
	public void onSuccess(Response response) {
		// Replies can arrive after the user leaves, so a finishing activity ignores them.
		if (isFinishing()) {
			return;
		}
		if (response instanceof NextQuestionResult) {
			NextQuestionResult nextResult = (NextQuestionResult) response;
			// Status 1 carries a question to show plus its candidates for right and wrong answers;
			// 3 and 4 carry summary stats for two kinds of dialog; any other status is ignored.
			switch (nextResult.getStatus()) {
			case 1:
				QuestionInfo question = nextResult.getCurrentQuestion();
				QuestionInfo rightNext = nextResult.getRightNextQuestion();
				QuestionInfo wrongNext = nextResult.getWrongNextQuestion();

				if (question != null && question.getSubContents() != null
						&& question.getSubContents().size() > 0) {
					currentQuestion = question;
					initController(question, rightNext, wrongNext);
					showQuestion();
				} else {
					// A status-1 reply without any sub-content is shown as the no-data error
					// state.
					showErrorState(false, getResources().getString(R.string.error_no_data));
				}
				break;
			case 3:
				AnswerStats extra = nextResult.getExtraData();
				if (extra != null) {
					ExerciseController.showResultDialog(this, classifyName, extra.getAnswerCount(), extra.getRightCount(),
							extra.getDuration(), answerSubmitCallback);
				}
				break;
			case 4:
				AnswerStats finishResult = nextResult.getExtraData();
				if (finishResult != null) {
					ExerciseController.showFinishDialog(this, classifyName, finishResult.getAnswerCount(),
							finishResult.getRightCount(), finishResult.getDuration());
				}
				break;
			}
		} else if (response instanceof AnswerResult) {
			// Replies to uploaded answers; the controller's own loading dialog is closed first, if
			// it is showing.
			if (answerController.getLoadingDialog() != null
					&& answerController.getLoadingDialog().isShowing()) {
				answerController.getLoadingDialog().dismiss();
			}
			AnswerResult answerResult = (AnswerResult) response;
			switch (answerResult.getReturnType()) {
			case 1:
				NextQuestions nextQuestions = answerResult.getNextQuestions();
				if (nextQuestions != null) {
					QuestionInfo wrongNextNew = nextQuestions.getWrongNext();
					QuestionInfo rightNextNew = nextQuestions.getRightNext();
					// Return type 1 only refreshes the right and wrong candidates the controller
					// will move to.
					answerController.setQuestions(rightNextNew, wrongNextNew);
				}
				break;
			case 2:
				AnswerReview review = answerResult.getReview();
				if (review != null) {
					// Return type 2 stops the clock before the review appears, so review time is
					// not counted.
					paused = true;
					answerController.showResult(review);
				}
				break;
			case 3:
				AnswerStats stats = answerResult.getStats();
				if (stats != null) {
					ExerciseController.showResultDialog(this, classifyName, stats.getAnswerCount(), stats.getRightCount(),
							stats.getDuration(), answerSubmitCallback);
				}
				break;

			default:
				break;
			}
			// Closed on every AnswerResult, whatever the return type, after the switch has handled
			// it.
			if (submittingDialog != null) {
				submittingDialog.dismiss();
			}
		}
	}

	@Override
	public void onFailure(int errorCode, String errorMessage) {
		if (isFinishing()) {
			return;
		}
		// Closes the submit dialog opened by submitAnswers, then shows the message with the retry
		// listener.
		if (submittingDialog != null) {
			submittingDialog.dismiss();
		}
		showErrorState(false, errorMessage);
	}

	@Override
	protected void onPause() {
		super.onPause();
		questionWebView.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
		paused = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		questionWebView.onResume();
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
		// Rewinding startTime resumes the clock: with 90,000 ms saved and a resume at time T,
		// startTime becomes T−90,000 and the next tick shows 01:30.
		if (!isReviewing) {
			paused = false;
			if (currentQuestion != null) {
				startTime = System.currentTimeMillis() - elapsedTime;
				updateTimer();
			}
		} else {
			// In review mode the clock stays stopped and its title is blanked.
			paused = true;
			headerView.setCenterTitle("");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves state only once a question exists; onCreate reads KEY_IS_SIMPLE to choose between
		// refetching and restoring.
		if (currentQuestion != null) {
			outState.putBoolean(KEY_IS_SIMPLE, currentQuestion.isSingle());
			outState.putLong(KEY_DONE_TIME, elapsedTime);
			outState.putInt(KEY_PAGE_INDEX, questionPager.getCurrentItem());
			outState.putSerializable(KEY_CURRENT_ITEM, currentQuestion);
			saveAnswers(outState);
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * Pairs each stored user answer with that sub-content's correct answers before the controller
	 * grades or uploads them.
	 */
	private void submitAnswers() {
		TagLogger.info("ddddddd", "submitAnswer");
		paused = true;
		for (int index = 0; index < userAnswers.size(); index++) {
			int switchIndex = userAnswers.keyAt(index);
			String result = AnswerFeedbackPresenter.joinAnswers(userAnswers.get(switchIndex));
			// Answer keys outside the current sub-content range are skipped, so a stale index from
			// an earlier question is not sent.
			if (switchIndex < currentQuestion.getSubContents().size()) {
				String answerString = AnswerFeedbackPresenter.joinAnswers(Arrays
						.asList(currentQuestion.getSubContents().get(switchIndex).getAnswers()));
				answerController.putAnswer(result, answerString, switchIndex);
			}
		}
		TagLogger.info("ddddddd", "submitAnswer=====1");
		answerController.setLessonInfo(currentQuestion.getQuestionId(),
				String.valueOf(currentQuestion.getDifficulty()), elapsedTime);
		// Single questions are graded locally by passing null to showResult; multi questions are
		// uploaded, and the dialog shown here is closed by onSuccess or onFailure.
		if (currentQuestion.isSingle()) {
			answerController.showResult((Object) null);
		} else {
			submittingDialog.show();
			answerController.upload();
		}
	}

	@Override
	public void onExit() {
		elapsedTime = 0;
		showNextButton = false;
		userAnswers.clear();
		isReviewing = false;
		currentPageIndex = 0;
		isLoadingPage = true;
		runOnUiThread(new SelfStudyAQuestionsTimerRunnable(this));
	}

	@Override
	public void onRetry() {
		if (currentQuestion != null) {
			isReviewing = true;
			handler.post(new SelfStudyAQuestionsNextRunnable(this));
		}
	}

	@Override
	public void onContinue() {
	}

	@Override
	public void onSubmitClicked() {
		submitAnswers();
	}

	@Override
	public void onItemSelected(int index) {
		this.paused = false;
		questionPager.setCurrentItem(index, false);
	}

	/**
	 * The answer card exists only for multi questions.
	 */
	private void showAnswerCardIfNeeded() {
		if (!currentQuestion.isSingle()) {
			showAnswerCard();
		}
	}

	private void showAnswerCard() {
		if (answerCardDialog == null) {
			answerCardDialog = new AnswerSheetDialog(this, this);
		}
		// One flag per sub-question, true when its page has at least one answer: with pages 0 and
		// 2 answered out of 3, the flags are true, false, true.
		Boolean[] answers = new Boolean[currentQuestion.getSubContents().size()];
		for (int i = 0; i < currentQuestion.getSubContents().size(); i++) {
			if (pageAnswers.get(i).size() > 0) {
				answers[i] = true;
			} else {
				answers[i] = false;
			}
		}
		answerCardDialog.setAnswerStates(Arrays.asList(answers));
		answerCardDialog.show();
	}

	@Override
	public void onClick(View v) {
		// submitButton is the only view given this listener, so any click here is a manual submit.
		submitButton.setVisibility(View.GONE);
		submitAnswers();
	}

	/**
	 * Builds one option fragment per sub-content of a multi question.
	 */
	public class MyViewPagerAdapter extends FragmentStatePagerAdapter {

		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			if (currentQuestion != null) {
				return new QuestionOptionWebViewFragment();
			}
			return null;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and rebuild every page whenever the adapter is
			// notified of a change.
			return POSITION_NONE;
		}

		public String getTag(int position) {
			return "" + currentQuestion.getSubContents().get(position).getContentUrl();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The fragment may be new or restored from saved state, so its settings are applied on
			// every instantiation.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			if (fragment != null && fragment instanceof QuestionOptionWebViewFragment) {
				((QuestionOptionWebViewFragment) fragment).setAnalysisState(isReviewing);
				((QuestionOptionWebViewFragment) fragment).setNoChoiceQuestion(showNextButton);
				((QuestionOptionWebViewFragment) fragment).setQuestionIndex(position);
				((QuestionOptionWebViewFragment) fragment).setQuestionCount(getCount());
				((QuestionOptionWebViewFragment) fragment).setOptionUrl(currentQuestion
						.getSubContents().get(position).getContentUrl());
			}
			// Sets this fragment class's class loader on the Fragment's private saved-state
			// Bundle, so classes stored in that Bundle can be loaded when it is read. This works
			// only while the fragment's direct superclass declares that field.
			try {
				Field mSavedFragmentState = fragment.getClass().getSuperclass()
						.getDeclaredField("mSavedFragmentState");
				if (mSavedFragmentState != null) {
					mSavedFragmentState.setAccessible(true);
					Bundle savedFragmentState = (Bundle) mSavedFragmentState.get(fragment);
					if (savedFragmentState != null) {
						savedFragmentState.setClassLoader(fragment.getClass().getClassLoader());
					}
					mSavedFragmentState.setAccessible(false);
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
			if (currentQuestion != null && !currentQuestion.isSingle()) {
				return currentQuestion.getSubContents().size();
			}
			return 0;
		}
	}

	/**
	 * Question type 0 is used for single and 1 for multi. A null question leaves the previous
	 * controller in place.
	 */
	void initController(QuestionInfo question, QuestionInfo rightNext, QuestionInfo wrongNext) {
		if (question != null) {
			int questionType = 0;
			if (question.isSingle()) {
				questionType = 0;
			} else {
				questionType = 1;
			}
			answerController = ExerciseFactory.createWithIds(this, question, subjectId,
					knowledgePointId, questionType);
			if (answerController != null) {
				answerController.setQuestions(rightNext, wrongNext);
			}
		}
	}

	/**
	 * The current question's id and ids are sent so the server can pick what comes next; with no
	 * question both are empty strings.
	 */
	final void loadQuestion() {
		if (answerCardDialog != null && answerCardDialog.isShowing()) {
			answerCardDialog.dismiss();
		}
		String qid = "";
		String qokIds = "";
		if (currentQuestion != null) {
			qid = currentQuestion.getQuestionId();
			qokIds = currentQuestion.getQkpIds();
		}
		errorView.setState(CustomErrorInfoView.ViewState.LOADING);
		// The reply reaches onSuccess or onFailure of this activity.
		questionRequest = new SelfStudyQuestionRequest(subjectId, knowledgePointId, qid, qokIds);
		ApiRequestHelper.sendRequest(questionRequest, this);
	}

	@Override
	protected void onDestroy() {
		// Exceptions from super.onDestroy are swallowed so that the web view teardown and event
		// unsubscription below still run.
		try {
			super.onDestroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
		EventCenter.dispatch(new EventCenter.Event(EventCodes.SELF_STUDY_QUESTIONS_CLOSED));
		// The web view is detached from its parent before it is destroyed.
		questionContentLayout.removeView(questionWebView);
		questionWebView.destroy();
		unregisterEvents();
	}

	/**
	 * True shows the content and removes the retry listener; false shows the message and makes the
	 * error view clickable.
	 */
	void showErrorState(boolean showQuestion, String errorMsg) {
		if (showQuestion) {
			errorView.setState(CustomErrorInfoView.ViewState.SUCCESS);
			errorView.setOnClickListener(null);
		} else {
			errorView.setState(CustomErrorInfoView.ViewState.ERROR, errorMsg);
			errorView.setOnClickListener(new SelfStudyAQuestionsNextClickListener(this));
		}
	}

	@Override
	public void onStatus(int status, String json) {
		TagLogger.debug("dddd", "onChoiceAnswers");
		runOnUiThread(new SelfStudyAQuestionsChoiceRunnable(this, json, status));
	}

	@Override
	public void onRenderFinished() {
		// Set once the page has rendered; showQuestion clears it while a question is being set up.
		isLoadingPage = true;
		runOnUiThread(new SelfStudyAQuestionsTimeRunnable(this));
	}

	@Override
	public void onSuccess(String message) {
	}

	@Override
	public void onResult(int requestId, String status, String json) {
	}

	@Override
	public void onError(int requestId, String json) {
		runOnUiThread(new SelfStudyAQuestionsActionRunnable(this, requestId, json));
	}

	@Override
	public void onMessage(String json) {
	}

	@Override
	public void onUrl(String url) {
	}

	@Override
	public void onEvent(EventCenter.Event event) {
		if (currentQuestion != null) {
			switch (event.code) {
			case EventCodes.QUESTION_ANSWER_CHOSEN:
				TagLogger.info("ddddddd", "EVENT_MESSAGE_QUESTION_ANSWERS");
				QuestionAnswerEvent messageEvent = (QuestionAnswerEvent) event.data;
				// Stored under the index from the event, which pages supply. pageAnswers below is
				// keyed by the pager position instead.
				userAnswers.put(messageEvent.getIndex(), messageEvent.getAnswers());
				if (currentQuestion.isSingle()) {
					// For a single question with sub-content type id 1, one choice submits right
					// away. The choice is still recorded for the answer card.
					if (currentQuestion.getSubContents().get(0).getSubContentTypeId() == 1) {
						submitAnswers();
					}
					pageAnswers.put(0, messageEvent.getAnswers());
				} else {
					pageAnswers.put(questionPager.getCurrentItem(), messageEvent.getAnswers());
					// On a multi question, answering moves to the next page, and after the last
					// page it opens the answer card.
					int nextPosition = questionPager.getCurrentItem() + 1;
					if (nextPosition < currentQuestion.getSubContents().size()) {
						questionPager.setCurrentItem(nextPosition, true);
					} else {
						showAnswerCardIfNeeded();
					}
				}
				break;
			case EventCodes.QUESTION_SUBMIT_CLICKED:
				showAnswerCardIfNeeded();
				break;
			}
		}
	}

	/**
	 * Paired with unregisterEvents in onDestroy; without it the bus would keep a reference to a
	 * destroyed activity.
	 */
	private void registerEvents() {
		EventCenter.subscribe(EventCodes.QUESTION_SUBMIT_CLICKED, this);
		EventCenter.subscribe(EventCodes.QUESTION_ANSWER_CHOSEN, this);
	}

	private void unregisterEvents() {
		EventCenter.unsubscribe(EventCodes.QUESTION_SUBMIT_CLICKED, this);
		EventCenter.unsubscribe(EventCodes.QUESTION_ANSWER_CHOSEN, this);
	}

	private void startQuestionTimer(String id) {
		handler.postDelayed(new SelfStudyAQuestionsLoadErrorRunnable(this, id), 30 * 1000);
	}

	/**
	 * Bus payload for QUESTION_ANSWER_CHOSEN; onEvent reads only answers and index.
	 */
	public static class QuestionAnswerEvent {
		public int count;
		public List<String> answers = new ArrayList<String>();

		public String hint = "";
		public String label;
		public String note = "";
		public int index;

		public QuestionAnswerEvent(List<String> answers, int index) {
			this.answers = answers;
			this.index = index;
		}

		public QuestionAnswerEvent(int index) {
			this.index = index;
		}

		public List<String> getAnswers() {
			return answers;
		}

		public int getIndex() {
			return index;
		}
	}

	/**
	 * Writes userAnswers as JSON, for example {0:["A"], 2:["B","C"]} becomes
	 * [{"index":0,"answer":["A"]},{"index":2,"answer":["B","C"]}].
	 */
	private void saveAnswers(Bundle savedInstanceState) {
		JSONArray array = new JSONArray();
		try {
			for (int i = 0; i < userAnswers.size(); i++) {
				int position = userAnswers.keyAt(i);
				List<String> answerList = userAnswers.get(position);
				JSONArray answerArray = new JSONArray(answerList);
				JSONObject object = new JSONObject();
				object.put("index", position);
				object.put("answer", answerArray);
				array.put(object);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		savedInstanceState.putString(KEY_MY_ANSWERS, array.toString());
	}

	/**
	 * Reverses saveAnswers into userAnswers; an empty or missing string leaves the map as
	 * showQuestion left it.
	 */
	private void restoreAnswers(Bundle savedInstanceState) {
		String string = savedInstanceState.getString(KEY_MY_ANSWERS);
		try {
			if (!StringUtils.isEmpty(string)) {
				JSONArray array = new JSONArray(string);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.optJSONObject(i);
					int key = object.optInt("index");
					JSONArray answerArray = object.optJSONArray("answer");
					List<String> answerList = new ArrayList<String>();
					for (int j = 0; j < answerArray.length(); j++) {
						answerList.add(answerArray.optString(j));
					}
					userAnswers.put(key, answerList);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFinish() {
	}

	private static final String SHARED_PREFERENCE_FILE_NAME = "shared_preferences_set";

	/**
	 * Opens the settings popup under the header's more button, offset by 4 dp on both axes.
	 */
	final void showMoreMenu() {
		WriteQuestionSettingPopup mWriteQuestionSettingPopup = new WriteQuestionSettingPopup(this);
		mWriteQuestionSettingPopup.show(headerView.findViewById(R.id.common_header_more),
				StringUtils.dipToPx(this, 4), StringUtils.dipToPx(this, 4));
		mWriteQuestionSettingPopup.setSelectListener(new SelfStudyAQuestionsMenuListener(this));
	}

	/**
	 * The second flag is true only for the call from initViews; later calls also recolour the
	 * loaded page through JavaScript.
	 */
	void applyNightMode(boolean isNight, boolean fromNightorDay) {
		headerView.setNightMode(isNight);
		questionBodyWebView.setNightMode(isNight);

		if (isNight) {
			if (!fromNightorDay) {
				setWebColor("black");
			}
			draggerView.setBackgroundColor(0xFF3B3B3B);
			questionBodyWebView.setBackgroundColor(0xFF3B3B3B);
			errorView.setBackgroundColor(0xFF3B3B3B);
			questionContentLayout.setBackgroundColor(0xFF2D2D2D);
		} else {
			if (!fromNightorDay) {
				setWebColor("default");
			}
			draggerView.setBackgroundColor(0xFFE9E9E9);
			questionBodyWebView.setBackgroundColor(0xFFEAE9DD);
			errorView.setBackgroundColor(0xFFFFFFFF);
			questionContentLayout.setBackgroundColor(0xFFF8F8F8);
		}
	}

	private void setWebColor(String color) {
		// Calls the page's setColor function with "black" or "default", the same values
		// showQuestion puts in the URL.
		questionWebView.loadUrl("javascript:setColor('" + color + "')");
	}
}
