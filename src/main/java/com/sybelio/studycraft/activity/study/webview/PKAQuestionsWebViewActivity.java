/*
 * Runs a timed quiz for one fight of a battle. It requests the fight's questions, shows one
 * question at a time with its body in a web view and its sub-contents as ViewPager pages, and
 * counts down the remaining time in the header. Choices picked in the page arrive through onStatus
 * and are re-dispatched through EventCenter. onEvent stores them in answers by sub-question index
 * and either submits them, moves to the next page, or checks completion. The shared submitting
 * flag ties the countdown to submission: once it is set, the countdown stops posting further
 * ticks.
 */
package com.sybelio.studycraft.activity.study.webview;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.util.Stopwatch;
import com.sybelio.util.StringUtils;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.AnswerSubmitParameter;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.BattleFightRequest;
import com.sybelio.studycraft.api.FightQuestionsResponse;
import com.sybelio.studycraft.api.NextQuestionResult;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCenter.Event;
import com.sybelio.studycraft.event.EventCenter.EventSubscriber;
import com.sybelio.studycraft.event.SubmitHelper;
import com.sybelio.studycraft.exercise.AnswerFeedbackPresenter;
import com.sybelio.studycraft.exercise.QuizDialogs;
import com.sybelio.studycraft.channel.TimeFormatter;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.studycraft.view.DragViewLayout;
import com.sybelio.studycraft.view.SelfStudyAQuestionWebView;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.studycraft.view.WebViewForDoQuestion;
import com.sybelio.studycraft.webkit.WebCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PKAQuestionsWebViewActivity extends BaseFragmentActivity implements
		View.OnClickListener, ApiCallback, EventSubscriber, WebCallback {

	/**
	 * Intent extra keys read in onCreate; the fight and battle ids go into both the question
	 * request and the answer submission.
	 */
	public static final String FIGHT_ID_KEY = "fight_id";
	public static final String BATTLE_ID_KEY = "battle_id";
	public static final String FIGHT_NAME_KEY = "fight_name";

	/**
	 * Bundle key for currentIndex, though a successful response replaces that index whenever it
	 * carries fight progress.
	 */
	private static final String KEY_CURRENT_INDEX = "key_current_index";

	private String battleId;
	private String fightId;
	private CommonHeaderView headerView;

	private WebViewForDoQuestion doQuestionWebView;
	private SelfStudyAQuestionWebView bodyWebView;
	private ViewPager questionPager;

	Dialog submitDialog;
	Dialog alertDialog;
	private MyViewPagerAdapter pagerAdapter;

	/**
	 * Replaced as a whole by the list from each successful question response.
	 */
	List<NextQuestionResult.QuestionInfo> questions = new ArrayList<NextQuestionResult.QuestionInfo>();
	NextQuestionResult.QuestionInfo currentQuestion;

	FightQuestionsResponse.FightInfo currentProgress;
	private View submitButton;
	private DragViewLayout dragLayout;
	private View dragView;
	/**
	 * Set by submitAnswer and onDestroy and cleared when a submission fails; updateTimer posts its
	 * next tick only while this is false.
	 */
	boolean submitting = false;
	int currentIndex = 0;

	long lastTime = 0;
	long startTime = 0;

	CustomErrorInfoView errorView;
	/**
	 * Comes from the server's remaining time; elapsedMillis grows by 1000 per tick and is
	 * subtracted from it to get the displayed time.
	 */
	long totalMillis;
	long elapsedMillis;

	/**
	 * Static, so one handler is shared by every instance; it carries the countdown ticks and the
	 * 30-second load check.
	 */
	private static Handler uiHandler = new Handler();
	private Runnable timeoutRunnable;
	Stopwatch loader;
	boolean isWaiting = false;

	/**
	 * Maps a sub-question index, as sent by the page, to the options chosen for it; a later event
	 * for the same index overwrites the earlier list.
	 */
	SparseArray<List<String>> answers = new SparseArray<List<String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_study_answer_question_web_activity);
		// Views are bound and events subscribed before the request is sent, and the ids are read
		// before loadQuestions, which puts them in the request.
		initViews();
		registerEvents();
		Intent intent = getIntent();
		if (intent != null) {
			fightId = intent.getStringExtra(FIGHT_ID_KEY);
			battleId = intent.getStringExtra(BATTLE_ID_KEY);
			fightName = intent.getStringExtra(FIGHT_NAME_KEY);
		}
		// One loading dialog is created here and reused by submitAnswer and onRenderFinished.
		submitDialog = DialogFactory.showLoadingDialog(this, "正在提交答案...");
		loader = new Stopwatch();
		if (savedInstanceState != null) {
			// The restored index is used only if the response carries no fight progress.
			currentIndex = savedInstanceState.getInt(KEY_CURRENT_INDEX);
		}
		loadQuestions();
	}

	private void initViews() {
		questionPager = (ViewPager) findViewById(R.id.self_study_activity_viewpager);
		pagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
		questionPager.setAdapter(pagerAdapter);
		dragView = findViewById(R.id.dragger_view);
		dragLayout = (DragViewLayout) findViewById(R.id.dragViewLayout);
		errorView = (CustomErrorInfoView) findViewById(R.id.self_study_wrong_error);
		bodyWebView = (SelfStudyAQuestionWebView) findViewById(R.id.self_study_question_body);
		submitButton = findViewById(R.id.self_study_submit_muli);
		submitButton.setOnClickListener(this);
		headerView = (CommonHeaderView) findViewById(R.id.self_study_activity_title);
		headerView.setLeftDrawable(0, 0);
		headerView.setLeftText("返回");
		headerView.setCenterText("00:00");
		headerView.setLeftVisibility(0);
		// Places the timer icon to the left of the header's centre text, which holds the
		// countdown.
		Drawable d = getResources().getDrawable(R.drawable.icon_timer);
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		TextView tv = (TextView) findViewById(R.id.common_header_center_title);
		tv.setCompoundDrawables(d, null, null, null);
		headerView.setOnTitleBarClickListener(new CommonHeaderView.OnTitleBarClickListener() {
			@Override
			public void onLeftButtonClick() {
				PKAQuestionsWebViewActivity.this.finish();
			}

			@Override
			public void onRightButtonClick() {
			}
		});

		doQuestionWebView = (WebViewForDoQuestion) findViewById(R.id.self_study_question_web);
		doQuestionWebView.registerHandler(this);
	}

	/**
	 * Each call adds one second before computing what remains, so the first tick already shows a
	 * second less. For example, a totalMillis of 90000 first shows 89000 as "01:29". At one hour
	 * or more, hh:mm:ss is used. A remainder of exactly 0 still shows "00:00" and posts another
	 * tick, which then gets -1000 and takes the time-out branch. Every tick posts a fresh
	 * anonymous Runnable, so removeCallbacks cannot cancel them; the chain ends only when the
	 * submitting check fails or time runs out.
	 */
	final void updateTimer() {
		elapsedMillis += 1000;
		long cuurentMillis = totalMillis - elapsedMillis;

		if (cuurentMillis >= 0) {
			String time = TimeFormatter.format(cuurentMillis, "mm:ss");
			if (cuurentMillis >= (60 * 60 * 1000)) {
				time = TimeFormatter.format(cuurentMillis, "hh:mm:ss");
			}
			headerView.setCenterText(time);
			if (!submitting) {
				uiHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						updateTimer();
					}
				}, 1000);
			}
		} else {

			// The time-out dialog finishes the activity through finishRunnable. The stored entry
			// for this fight is deleted right away.
			QuizDialogs.showTimeOut(this, finishRunnable);
			SubmitHelper.deleteItem(fightId);
		}
	}

	Runnable finishRunnable = new Runnable() {
		@Override
		public void run() {
			finish();
		}
	};
	Runnable timerRunnable = new Runnable() {
		@Override
		public void run() {
			updateTimer();
		}
	};
	String fightName;

	/**
	 * Does nothing when the question at index is null or has no sub-contents, so the header, body
	 * and pager keep the previous question. An index outside the list makes List.get throw.
	 */
	private void showQuestion(int index) {
		currentQuestion = questions.get(index);
		if (currentQuestion != null && currentQuestion.getSubContents() != null
				&& currentQuestion.getSubContents().size() > 0) {
			headerView.setRightText((index + 1) + "/" + questions.size());
			// Cleared for each new question, so the 30-second check below warns only if
			// onRenderFinished sets the flag again.
			isWaiting = false;
			scheduleTimeout(currentQuestion.getQuestionId());

			// For a single question, the body shows the first sub-content's URL and fills the
			// screen with dragging off. Otherwise, the body shows the title URL in a draggable
			// 300dp area above the pager of sub-contents.
			if (currentQuestion.isSingle()) {
				dragView.setVisibility(View.GONE);
				dragLayout.setDragEnabled(false);
				dragLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
				bodyWebView.setQuestionInfo(
						"",
						currentQuestion.getSource(),
						currentQuestion.getSubContents().get(0).getContentUrl(),
						"");
			} else {
				dragLayout.setDragEnabled(true);
				dragView.setVisibility(View.VISIBLE);
				dragLayout.getLayoutParams().height = StringUtils
						.dip2px(this, 300.0F);
				bodyWebView.setQuestionInfo("",
						currentQuestion.getSource(), currentQuestion.getContentTitleUrl(),
						"");
			}

			// type 2: multiple choice, answered with the submit button
			if (currentQuestion.isSingle()
					&& currentQuestion.getSubContents().get(0).getSubContentTypeId() == 2) {
				submitButton.setVisibility(View.VISIBLE);
			} else {
				submitButton.setVisibility(View.GONE);
			}
			bodyWebView.setReportButton(currentQuestion.getQuestionId());
			// getItemPosition returns POSITION_NONE, so this makes the pager rebuild every page
			// for the new question.
			pagerAdapter.notifyDataSetChanged();

			questionPager.setCurrentItem(0, true);
		}
	}

	@Override
	public void onSuccess(Response response) {
		// A response can arrive after the user has left; the guard keeps it from touching views of
		// a finishing activity.
		if (isFinishing()) {
			return;
		}
		if (response instanceof FightQuestionsResponse) {
			questions = ((FightQuestionsResponse) response).getQuestions();
			currentProgress = ((FightQuestionsResponse) response).getFight();
			if (currentProgress != null) {
				// The server's first unanswered question wins over any index restored from saved
				// state.
				currentIndex = currentProgress.getFirstUnanswered();
				totalMillis = currentProgress.getTimeRemain();
			}
			if (questions != null && questions.size() > 0) {
				showState(true, null);
				showQuestion(currentIndex);
				// The countdown starts only once a question is on screen; post runs the first tick
				// without delay.
				uiHandler.post(timerRunnable);
			} else {
				showState(false,
						getResources().getString(R.string.error_no_data));
			}
		}
	}

	@Override
	public void onFailure(int errorCode, String errorMessage) {
		if (isFinishing()) {
			return;
		}
		ToastUtil.showShortToast("获取题目失败 " + errorMessage).show();
		showState(false, errorMessage);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Nothing is saved until a question has been shown.
		if (currentQuestion != null) {
			outState.putInt(KEY_CURRENT_INDEX, currentIndex);
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * Reached from the submit button and from a type-1 answer event; both paths end in
	 * submitAnswer, which sends the stored answers as JSON.
	 */
	private void collectAnswers() {
		String text = "";
		String html = "";
		for (int i = 0; i < currentQuestion.getSubContents().size(); i++) {
			if (i < answers.size()) {
				text = AnswerFeedbackPresenter.joinAnswers(answers.get(i));
			}
			html = AnswerFeedbackPresenter
					.joinAnswers(Arrays.asList(currentQuestion.getSubContents().get(i).getAnswers()));
		}
		submitAnswer(text, html);
	}

	private void checkAllAnswered() {
		if (!currentQuestion.isSingle()) {
		}
	}

	@Override
	public void onClick(View v) {
		// Only the submit button uses this activity as its click listener; the header and the
		// error view have their own listeners.
		collectAnswers();
	}

	/**
	 * Also called again when the user taps the error view after a failure. The activity itself
	 * receives the response through onSuccess or onFailure.
	 */
	final void loadQuestions() {
		errorView.setState(CustomErrorInfoView.ViewState.LOADING);
		BattleFightRequest request = new BattleFightRequest(battleId,
				fightId);
		loader.start();
		ApiRequestHelper.sendRequest(request, this);
	}

	/**
	 * On success the click listener is removed, so taps on the view no longer trigger a reload.
	 */
	private void showState(boolean success, String message) {
		if (success) {
			errorView.setState(CustomErrorInfoView.ViewState.SUCCESS);
			errorView.setOnClickListener(null);
		} else {
			errorView.setState(CustomErrorInfoView.ViewState.ERROR, message);
			errorView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadQuestions();
				}
			});
		}
	}

	@Override
	public void onEvent(Event msg) {
		// For a multi-part question, an answer moves the pager one page on. With three
		// sub-contents, an answer on page 1 goes to page 2; on page 2, nextIndex is 3, which is
		// not below 3, so checkAllAnswered runs instead.
		switch (msg.code) {
		case EventCodes.QUESTION_ANSWER_CHOSEN:
			SelfStudyAQuestionsWebViewActivity.QuestionAnswerEvent event = ((SelfStudyAQuestionsWebViewActivity.QuestionAnswerEvent) msg.data);
			answers.put(event.getIndex(), event.getAnswers());
			if (currentQuestion.isSingle()) {
				// type 1: single choice, submitted right away
				if (currentQuestion.getSubContents().get(0).getSubContentTypeId() == 1) {
					collectAnswers();
				}
			} else {
				int nextIndex = questionPager.getCurrentItem() + 1;
				if (nextIndex < currentQuestion.getSubContents().size()) {
					questionPager.setCurrentItem(nextIndex, true);
				} else {
					checkAllAnswered();
				}
			}
			break;
		case EventCodes.QUESTION_SUBMIT_CLICKED:
			checkAllAnswered();
			break;
		}
	}

	private void registerEvents() {
		EventCenter.subscribe(EventCodes.QUESTION_SUBMIT_CLICKED, this);
		EventCenter.subscribe(EventCodes.QUESTION_ANSWER_CHOSEN, this);
	}

	private void unregisterEvents() {
		EventCenter.unsubscribe(EventCodes.QUESTION_SUBMIT_CLICKED, this);
		EventCenter.unsubscribe(EventCodes.QUESTION_ANSWER_CHOSEN, this);
	}

	@Override
	protected void onDestroy() {
		// Exceptions from the superclass teardown are printed, so the remaining cleanup still
		// runs.
		try {
			super.onDestroy();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Tells subscribers that the quiz screen has closed.
		EventCenter.dispatch(new Event(EventCodes.STUDY_GROUP_PK_QUESTIONS_CLOSED));
		unregisterEvents();
		// Stops the countdown chain at its next tick. Only the most recent timeout runnable is
		// removed below.
		submitting = true;
		if (timeoutRunnable != null) {
			uiHandler.removeCallbacks(timeoutRunnable);
		}
		doQuestionWebView.destroy();
	}

	/**
	 * 提交答案
	 */
	private void submitAnswer(final String text, final String html) {
		String answerHtml = buildAnswersJson();
		submitting = true;
		AnswerSubmitParameter request = new AnswerSubmitParameter(
				currentQuestion.getQuestionId(), fightId, answerHtml, startTime);
		loader.start();
		submitDialog.show();
		ApiRequestHelper.sendRequest(request, new ApiCallback() {

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				if (isFinishing()) {
					return;
				}
				submitting = false;
				submitDialog.dismiss();
				ToastUtil.showShortToast("答案提交失败 " + errorMessage).show();
			}

			@Override
			public void onSuccess(Response response) {
				if (isFinishing()) {
					return;
				}
				submitDialog.dismiss();
				finish();
			}
		});
	}

	/**
	 * Looks entries up by key from 0 to size-1, so answers are expected at contiguous indices
	 * starting at 0. For example, {0: [A], 1: [B, C]} yields two objects, each holding its answer
	 * array and index. The result is the list's toString, so the objects are joined by ", " inside
	 * brackets. An entry that fails to convert is printed and left out.
	 */
	protected String buildAnswersJson() {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < answers.size(); i++) {
			try {
				JSONArray array = new JSONArray(answers.get(i));
				JSONObject obj = new JSONObject();
				obj.put("answer", array);
				obj.put("index", i);
				list.add(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list.toString();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forwards the resume and pause lifecycle to the two SDKs, as they expect for each
		// activity.
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	public class MyViewPagerAdapter extends FragmentStatePagerAdapter {
		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Creates a bare fragment; instantiateItem fills in its index, count and option URL,
		 * including for fragments restored from saved state.
		 */
		@Override
		public android.support.v4.app.Fragment getItem(int index) {
			return currentQuestion == null ? null
					: new QuestionOptionWebViewFragment();
		}

		/**
		 * Tags a page with its sub-content's URL; it requires currentQuestion to be set.
		 */
		public String getTag(int position) {
			return "" + currentQuestion.getSubContents().get(position).getContentUrl();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment item = (Fragment) super.instantiateItem(container,
					position);
			if (item != null && item instanceof QuestionOptionWebViewFragment) {
				((QuestionOptionWebViewFragment) item).setAnalysisState(false);
				((QuestionOptionWebViewFragment) item).setQuestionIndex(position);
				((QuestionOptionWebViewFragment) item).setQuestionCount(getCount());
				((QuestionOptionWebViewFragment) item)
						.setOptionUrl(currentQuestion
								.getSubContents().get(position).getContentUrl());
			}

			// give the saved fragment state the fragment's class loader before it is restored
			try {
				// Looks the field up on the item's direct superclass only. If it is not found, the
				// exception is printed and the item is still returned.
				Field f = item.getClass().getSuperclass()
						.getDeclaredField("mSavedFragmentState");
				if (f != null) {
					f.setAccessible(true);
					Bundle b = (Bundle) f.get(item);
					if (b != null) {
						b.setClassLoader(item.getClass().getClassLoader());
					}
					f.setAccessible(false);
				}
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			return item;
		}

		@Override
		public int getItemPosition(Object object) {
			// Marks every page as stale so notifyDataSetChanged recreates them all.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			// Zero pages until a question has been shown.
			return currentQuestion == null ? 0 : currentQuestion.getSubContents().size();
		}
	}

	@Override
	public void onMessage(String message) {
	}

	@Override
	public void onResult(int code, String message, String data) {
	}

	@Override
	public void onError(int code, final String message) {
		// Posted to the UI thread because the toast may not be shown from the thread that delivers
		// this callback.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastUtil.showShortToast("题目加载失败 " + message).show();
			}
		});
	}

	@Override
	public void onFinish() {
	}

	/** The page's chosen options ("A,C") for sub-question code; handled as event 1016. */
	@Override
	public void onStatus(final int code, final String message) {
		// Splitting with limit -1 keeps trailing empty parts: "A,C," gives [A, C, ""], and an
		// empty message gives one empty string. The code is passed through as the sub-question
		// index used as the key in answers.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				EventCenter.dispatch(new Event(EventCodes.QUESTION_ANSWER_CHOSEN, new SelfStudyAQuestionsWebViewActivity.QuestionAnswerEvent(
						Arrays.asList(message.split("\\,", -1)), code)));
			}
		});
	}

	@Override
	public void onSuccess(String message) {
	}

	@Override
	public void onUrl(String url) {
	}

	@Override
	public void onRenderFinished() {
		// Set here and cleared by showQuestion; the pending 30-second check reads it. The dialog
		// is shown on the UI thread.
		isWaiting = true;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				submitDialog.show();
			}
		});
	}

	/**
	 * After 30,000 ms a toast is shown if isWaiting is still set, that is, if onRenderFinished ran
	 * and no question has been shown since.
	 */
	private void scheduleTimeout(final String id) {
		// Each call replaces the stored runnable, and onDestroy removes only the one stored last.
		timeoutRunnable = new Runnable() {
			@Override
			public void run() {
				if (isWaiting) {
					ToastUtil.showShortToast("题目加载错误").show();
				}
			}
		};
		uiHandler.postDelayed(timeoutRunnable, 30 * 1000);
	}

}
