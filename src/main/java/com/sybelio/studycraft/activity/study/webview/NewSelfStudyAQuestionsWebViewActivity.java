/*
 * Runs a timed self-study practice session. The subject, knowledge point and difficulty from the
 * launching intent select a question set, which is fetched once the views exist and shown one
 * question per pager page, followed by one extra submit page. Answers arrive as bus events and
 * collect in answerMap, and submitting turns that map into a JSON array sent with the elapsed
 * seconds. Other events switch the pages into analysis mode, jump to a page, or reload a fresh
 * set. The timer, page, mode and answers are saved with the instance state and restored in
 * onCreate before any load starts.
 */
package com.sybelio.studycraft.activity.study.webview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseFragmentActivity;
import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.KnowledgeAnswerParams;
import com.sybelio.studycraft.api.KnowledgeParams;
import com.sybelio.studycraft.api.QuestionPage;
import com.sybelio.studycraft.channel.ParamSigner;
import com.sybelio.studycraft.channel.TimeFormatter;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.fragment.selfstudy.NewQuestionSubmitFragment;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.DialogUtil;
import com.sybelio.studycraft.view.SelfStudyResultQuestionDialog;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.studycraft.view.WriteQuestionSettingPopup;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;
import com.sybelio.views.ViewPagerFixed;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自学习
 */
@SuppressLint("UseSparseArrays")
public class NewSelfStudyAQuestionsWebViewActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,
		ApiCallback, EventCenter.EventSubscriber {

	private CommonHeaderView headerView;
	private CustomErrorInfoView errorInfoView;
	/**
	 * Replaced wholesale by each successful load; its size decides whether the pager has pages and
	 * whether the clock may restart on resume.
	 */
	List<QuestionPage.Question> questionList = new ArrayList<QuestionPage.Question>();
	/**
	 * Maps question id, then sub-question index, to the answer text, where several chosen options
	 * are joined by commas. Insertion order is kept, so the submitted and saved JSON list
	 * questions in the order they first got an entry.
	 */
	private Map<String, Map<Integer, String>> answerMap = new LinkedHashMap<String, Map<Integer, String>>();
	/**
	 * When true, pages show analysis, the clock stays stopped and the header buttons follow the
	 * analysis layout.
	 */
	boolean analysisMode = false;
	ViewPagerFixed viewPager;
	public MyViewPagerAdapter pagerAdapter;

	/**
	 * Page to show once questions arrive; set only from saved state or reset to zero before a
	 * reload.
	 */
	private int pageIndex = 0;
	/**
	 * Update stamp taken from the loaded page and sent back unchanged with the submission.
	 */
	private String extraInfo = "";
	/**
	 * Keeps a repeated submit request from sending the answers a second time.
	 */
	boolean submitted = false;
	/**
	 * Wall-clock time in milliseconds at which the elapsed time would read zero, so elapsed equals
	 * now minus this offset.
	 */
	long elapsedOffset = 0;
	/**
	 * Stops updateTimer from scheduling its next tick; set on pause, in analysis mode and during
	 * submission.
	 */
	boolean paused = false;
	/**
	 * Static, so one handler is shared by every instance; it is bound to the looper of the thread
	 * that initialises the class.
	 */
	private static Handler uiHandler = new Handler();
	SelfStudyResultQuestionDialog answerCardDialog;
	String classifyName;
	/**
	 * Elapsed practice time in milliseconds, recomputed on every tick and sent in whole seconds on
	 * submit.
	 */
	long doneTime;

	/**
	 * Payload of an answered-question event: which question and sub-question, the answer text and
	 * the question type. When autoAdvance is set and type is 1, the activity moves on after a
	 * short delay.
	 */
	public static class AnswerData {
		public String questionId = "";
		public String answer = "";
		public int index;
		public int type;
		public int total;
		public boolean autoAdvance = false;

		public AnswerData(String questionId, int index, String answer, int type, int total) {
			super();
			this.questionId = questionId;
			this.index = index;
			this.answer = answer;
			this.type = type;
			this.total = total;
		}
	}

	/**
	 * Keys into the saved instance state Bundle; difficultyLevelKey below serves both as an intent
	 * extra and as a saved-state key.
	 */
	private static final String doneTimeKey = "key_done_time";
	private static final String pageIndexKey = "key_page_index";
	private static final String myAnswersKey = "key_my_answers";
	private static final String saveIsAnalysisKey = "key_save_is_analysis";
	/**
	 * Reward from the last load, handed to the submit page as its argument.
	 */
	private QuestionPage.Reward rewardItem;
	View learnLayout;

	private String difficultyLevel;
	/**
	 * Subject, classify name and knowledge point are re-read from the intent on every creation,
	 * while difficulty is also saved because a downgrade event can change it.
	 */
	public static final String difficultyLevelKey = "difficty_level";
	private String subjectId;
	public static final String subjectKey = "subject_id";
	public static final String classifyNameKey = "classify_name";
	private String knowledgePointId;
	public static final String knowledgePointKey = "knowledge_point_id";
	Dialog loadingDialog;
	Dialog exitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.self_study_analysis_wrong_question_activity);

		// Intent extras are read first so that a saved difficulty, which may differ after a
		// downgrade, overrides the launch value.
		if (null != getIntent()) {
			difficultyLevel = getIntent().getStringExtra(difficultyLevelKey);
			subjectId = getIntent().getStringExtra(subjectKey);
			classifyName = getIntent().getStringExtra(classifyNameKey);
			knowledgePointId = getIntent().getStringExtra(knowledgePointKey);
		}

		if (savedInstanceState != null) {
			doneTime = savedInstanceState.getLong(doneTimeKey);
			pageIndex = savedInstanceState.getInt(pageIndexKey);
			analysisMode = savedInstanceState.getBoolean(saveIsAnalysisKey);
			difficultyLevel = savedInstanceState.getString(difficultyLevelKey);
			String state = savedInstanceState.getString(myAnswersKey);
			// Refills answerMap from the JSON made by buildAnswerJson; because the map is then no
			// longer empty, onSuccess keeps these answers instead of writing blank ones.
			restoreAnswers(state);
		}

		// Views must exist before loadQuestions, which writes to the header and the error view and
		// whose callback fills the pager adapter.
		initViews();
		registerListeners();
		loadQuestions();
	}

	/**
	 * Resets the header clock, shows the loading state and requests the set for the current
	 * subject, knowledge point and difficulty; the reply comes back through onSuccess or onFailure
	 * on this activity. Header buttons follow the same rule onPageSelected uses for question
	 * pages.
	 */
	final void loadQuestions() {
		headerView.setCenterTitle("00:00");
		if (analysisMode) {
			headerView.setMoreVisibility(View.GONE, View.VISIBLE);
		} else {
			headerView.setMoreVisibility(View.VISIBLE, View.VISIBLE);
		}
		errorInfoView.setState(CustomErrorInfoView.ViewState.LOADING);
		KnowledgeParams p = new KnowledgeParams(subjectId, knowledgePointId, difficultyLevel);
		ApiRequestHelper.sendRequest(p, this);
	}

	/**
	 * The pager starts with an empty adapter and so shows no pages until onSuccess hands it
	 * questions; the stored night-mode preference, default off, is applied to the header.
	 */
	private void initViews() {
		errorInfoView = (CustomErrorInfoView) findViewById(R.id.self_study_wrong_error);
		viewPager = (ViewPagerFixed) findViewById(R.id.write_wrong_question_viewpager);
		pagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		headerView = (CommonHeaderView) findViewById(R.id.self_study_activity_title);
		headerView.setLeftAndRightVisibility(View.VISIBLE, View.VISIBLE);
		headerView.setRightIcon(R.drawable.self_subject_more);
		headerView.setMoreIcon(R.drawable.answer_card);
		headerView.setLeftText(getResources().getString(R.string.normal_back));

		learnLayout = findViewById(R.id.learn_layout);

		headerView.setOnHeaderClickListener(new NewSelfStudyHeaderListener(this));

		boolean isNight = PreferenceUtils.getBoolean("shared_preferences_set", "is_night_mode", false);
		setHeaderEnabled(isNight);
		ParamSigner.applyTo(viewPager);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putLong(doneTimeKey, doneTime);
		// The pager's current item is stored rather than pageIndex so the user comes back to the
		// page they were on; onSuccess jumps there after reloading.
		outState.putInt(pageIndexKey, viewPager.getCurrentItem());
		outState.putBoolean(saveIsAnalysisKey, analysisMode);
		JSONArray ans = buildAnswerJson();
		outState.putString(myAnswersKey, ans.toString());
		outState.putString(difficultyLevelKey, difficultyLevel);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();

		com.umeng.analytics.MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
		// Outside analysis mode the clock restarts only once questions are loaded. Rebasing
		// elapsedOffset keeps the paused time out of the count: with doneTime at 90,000 ms,
		// updateTimer reads 90,000 again at once and 91,000 a second later.
		if (!analysisMode) {
			paused = false;
			if (questionList != null && questionList.size() > 0) {
				elapsedOffset = System.currentTimeMillis() - doneTime;
				updateTimer();
			}
		} else {
			// In analysis mode the clock is held stopped and the title shows the analysis heading
			// instead of a time.
			paused = true;
			headerView.setCenterTitle("题目解析");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
		// Once paused is set, the next updateTimer call does not schedule another tick.
		paused = true;
	}

	/**
	 * Shows the settings popup anchored at the header's right button, offset 4 dp each way, and
	 * hands its selections to NewSelfStudyMenuListener.
	 */
	final void showMorePopup() {
		WriteQuestionSettingPopup morePopup = new WriteQuestionSettingPopup(this);
		int margin = StringUtils.dipToPx(NewSelfStudyAQuestionsWebViewActivity.this, 4.0F);
		morePopup.show(headerView.findViewById(R.id.common_header_right_button), margin, margin);

		morePopup.setSelectListener(new NewSelfStudyMenuListener(this));
	}

	void setHeaderEnabled(boolean enabled) {
		headerView.setNightMode(enabled);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int pageIndex) {
		// Any position past the last question is the submit page, where both header buttons are
		// hidden; with 5 questions, page 5 hides them. The size check stops an empty list, whose
		// size minus one is -1, from matching every page.
		if (questionList.size() > 0 && pageIndex > questionList.size() - 1) {
			headerView.setMoreVisibility(View.GONE, View.GONE);
		} else if (analysisMode) {
			headerView.setMoreVisibility(View.GONE, View.VISIBLE);
		} else {
			headerView.setMoreVisibility(View.VISIBLE, View.VISIBLE);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onSuccess(Response response) {
		// A response arriving after finish() is dropped.
		if (isFinishing()) {
			return;
		}

		// Replaces the question list, reward and update stamp, then fills the adapter and jumps to
		// pageIndex. A null or empty list shows the no-data error instead.
		if (response instanceof QuestionPage) {
			questionList = ((QuestionPage) response).getQuestions();
			rewardItem = ((QuestionPage) response).getReward();
			extraInfo = ((QuestionPage) response).getUpdatedAt();
			if (questionList != null && questionList.size() > 0) {
				setLoadState(true, "");
				pagerAdapter.setQuestions(questionList);
				pagerAdapter.notifyDataSetChanged();
				viewPager.setCurrentItem(pageIndex);
				// Only when no answers were restored does each question get one blank entry per
				// sub-content index, so 3 sub-contents give {0:"",1:"",2:""}. The put sits inside
				// the inner loop, so a question with no sub-contents gets no entry.
				if (answerMap.size() == 0) {
					for (int i = 0; i < questionList.size(); i++) {
						QuestionPage.Question q = questionList.get(i);
						Map<Integer, String> subAnswer = new HashMap<Integer, String>();
						for (int j = 0; j < q.getSubContents().size(); j++) {
							subAnswer.put(j, "");
							answerMap.put(q.getQuestionId(), subAnswer);
						}
					}
				}
				// Announces the refreshed answer set to the other subscribers.
				EventCenter.post(new EventCenter.Event(EventCodes.PRACTICE_ANSWERS_UPDATED));
			} else {
				setLoadState(false, "暂无数据！");
			}
		}

	}

	@Override
	public void onFailure(int errCode, String errMsg) {
		if (isFinishing()) {
			return;
		}
		// A blank message is replaced by a local text for the known codes: 1003 gives the
		// no-network text, 1001 the connection text and 2002 the parse text. Other codes leave it
		// null, so no toast appears and the error view gets a null message.
		if (StringUtils.isEmpty(errMsg)) {
			if (errCode == 1003) {
				errMsg = getString(R.string.error_no_network);
			} else if (errCode == 1001) {
				errMsg = getString(R.string.error_network_connect);
			} else if (errCode == 2002) {
				errMsg = getString(R.string.error_data_parse);
			} else {
				errMsg = null;
			}
		}
		if (!StringUtils.isEmpty(errMsg)) {
			ToastUtil.makeText(errMsg).show();
		}

		setLoadState(false, errMsg);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each code subscribed in registerListeners must be unsubscribed here as well.
		unregisterListeners();
	}

	/**
	 * Codes handled in onEvent; keep this list and unregisterListeners in step.
	 */
	private void registerListeners() {
		EventCenter.subscribe(EventCodes.PRACTICE_QUESTION_ANSWERED, this);
		EventCenter.subscribe(EventCodes.PRACTICE_ANSWER_CARD_ITEM_CLICKED, this);
		EventCenter.subscribe(EventCodes.PRACTICE_SUBMIT_REQUESTED, this);
		EventCenter.subscribe(EventCodes.PRACTICE_EXIT_REQUESTED, this);
		EventCenter.subscribe(EventCodes.PRACTICE_ANALYSIS_REQUESTED, this);
		EventCenter.subscribe(EventCodes.PRACTICE_QUESTION_PAGE_LOADED, this);
		EventCenter.subscribe(EventCodes.PRACTICE_CONTINUE_REQUESTED, this);
		EventCenter.subscribe(EventCodes.PRACTICE_DIFFICULTY_DOWNGRADED, this);
	}

	private void unregisterListeners() {
		EventCenter.unsubscribe(EventCodes.PRACTICE_QUESTION_ANSWERED, this);
		EventCenter.unsubscribe(EventCodes.PRACTICE_ANSWER_CARD_ITEM_CLICKED, this);
		EventCenter.unsubscribe(EventCodes.PRACTICE_SUBMIT_REQUESTED, this);
		EventCenter.unsubscribe(EventCodes.PRACTICE_EXIT_REQUESTED, this);
		EventCenter.unsubscribe(EventCodes.PRACTICE_ANALYSIS_REQUESTED, this);
		EventCenter.unsubscribe(EventCodes.PRACTICE_QUESTION_PAGE_LOADED, this);
		EventCenter.unsubscribe(EventCodes.PRACTICE_CONTINUE_REQUESTED, this);
		EventCenter.unsubscribe(EventCodes.PRACTICE_DIFFICULTY_DOWNGRADED, this);
	}

	/**
	 * On success the error view shows its success state and loses its click handler; on failure it
	 * shows the message and gets a click handler built with this activity.
	 */
	private void setLoadState(boolean b, String errMsg) {
		if (b) {
			errorInfoView.setState(CustomErrorInfoView.ViewState.SUCCESS);
			errorInfoView.setOnClickListener(null);
		} else {
			errorInfoView.setState(CustomErrorInfoView.ViewState.ERROR, errMsg);
			errorInfoView.setOnClickListener(new NewSelfStudyNavClickListener(this));
		}
	}

	@Override
	@SuppressLint("UseSparseArrays")
	public void onEvent(EventCenter.Event event) {
		switch (event.code) {
		// 用户答题后，事件通知
			case EventCodes.PRACTICE_QUESTION_ANSWERED:
				// Stores one sub-answer, creating the question's map if it had none; data for
				// question "q7", index 1 and answer "A,C" sets answerMap["q7"][1] to "A,C".
				if (event.data instanceof AnswerData) {
					AnswerData data = (AnswerData) event.data;
					Map<Integer, String> subAnswer = answerMap.get(data.questionId);
					if (subAnswer == null) {
						subAnswer = new HashMap<Integer, String>();
					}
					subAnswer.put(data.index, data.answer);

					answerMap.put(data.questionId, subAnswer);
					// A type 1 answer with autoAdvance set runs NewSelfStudyNextRunnable after 300
					// ms on a new handler.
					if (data.autoAdvance && data.type == 1) {
						new Handler().postDelayed(new NewSelfStudyNextRunnable(this), 300);
					}
				}
				// 通知处理
				EventCenter.post(new EventCenter.Event(EventCodes.PRACTICE_ANSWERS_UPDATED));
				break;
			// 题目解析定位事件通知
			case EventCodes.PRACTICE_ANSWER_CARD_ITEM_CLICKED:
				// An out-of-range page falls back to the first question, but the jumped event
				// still carries the requested page number.
				if (event.data instanceof Integer) {
					int page = (Integer) event.data;

					if (page < questionList.size()) {
						viewPager.setCurrentItem(page);
					} else {
						viewPager.setCurrentItem(0);
					}
					EventCenter.post(new EventCenter.Event(EventCodes.PRACTICE_QUESTION_PAGE_JUMPED, page));
				}
				break;
			// 提交答案事件
			case EventCodes.PRACTICE_SUBMIT_REQUESTED:
				// Only the first submit request sends; later ones are ignored while submitted is
				// true.
				if (!submitted) {
					submitted = true;
					submitAnswers();
				}
				break;
			case EventCodes.PRACTICE_EXIT_REQUESTED:
				finish();
				break;
			case EventCodes.PRACTICE_ANALYSIS_REQUESTED:
				// The adapter refresh rebuilds every page, because getItemPosition returns
				// POSITION_NONE, and instantiateItem passes the new mode to each fragment. Any
				// answer card dialog is dismissed.
				if (event.data instanceof Integer) {
					analysisMode = true;
					int page = (Integer) event.data;

					if (page < questionList.size()) {
						viewPager.setCurrentItem(page);
					} else {
						viewPager.setCurrentItem(0);
					}
					pagerAdapter.notifyDataSetChanged();
					headerView.setCenterTitle("题目解析");
					headerView.setMoreVisibility(View.GONE, View.VISIBLE);
					EventCenter.post(new EventCenter.Event(EventCodes.PRACTICE_ANALYSIS_MODE_ENTERED, page));
					if (null != answerCardDialog) {
						answerCardDialog.dismiss();
					}
				}
				break;
			case EventCodes.PRACTICE_CONTINUE_REQUESTED:
				// Starts a fresh set at the same difficulty: answers, mode, page and clock are
				// reset, and a new adapter with an empty list replaces the old one, so no old
				// question stays visible while loading.
				answerMap.clear();
				analysisMode = false;
				pageIndex = 0;
				pagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
				viewPager.setAdapter(pagerAdapter);
				viewPager.setCurrentItem(0);
				doneTime = 0;
				loadQuestions();
				break;
			case EventCodes.PRACTICE_DIFFICULTY_DOWNGRADED:
				// Same reset as a continue, but the difficulty comes from the event's integer, so
				// 2 becomes "2".
				answerMap.clear();
				if (event.data instanceof Integer) {
					analysisMode = false;
					difficultyLevel = "" + (Integer) event.data;
					pagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
					viewPager.setAdapter(pagerAdapter);
					viewPager.setCurrentItem(0);
					pageIndex = 0;
					doneTime = 0;
					loadQuestions();
					if (null != answerCardDialog) {
						answerCardDialog.dismiss();
					}
				}
				break;
			case EventCodes.PRACTICE_QUESTION_PAGE_LOADED:
				if (event.data instanceof Integer) {
					int page = (Integer) event.data;
					// The return leaves onEvent entirely. The event is ignored unless it is for
					// the current page or the pager sits on its last page, the submit page.
					if (page != viewPager.getCurrentItem() && viewPager.getCurrentItem() != pagerAdapter.getCount() - 1) {
						return;
					}
					setLoadState(true, "");
					// Until the tutorial preference is set, the tip layout is shown and the clock
					// is not started here; otherwise, outside analysis mode, the clock resumes
					// from doneTime.
					boolean learned = PreferenceUtils.getBoolean("shared_preferences_set", "learn_write_questions", false);
					if (!learned) {
						learnLayout.setVisibility(View.VISIBLE);
						learnLayout.setOnClickListener(new NewSelfStudyTipClickListener(this));
					} else {
						if (!analysisMode) {
							elapsedOffset = System.currentTimeMillis() - doneTime;
							paused = false;
							updateTimer();
						}
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Shows a progress dialog, stops the clock and sends the answers JSON with the elapsed time in
	 * whole seconds, so 125,400 ms is sent as "125". The reply goes to
	 * NewSelfStudyAnswerSubmitCallback, not to onSuccess.
	 */
	private void submitAnswers() {

		loadingDialog = DialogUtil.createSimpleDialog(this, "正在提交答案...");
		if (loadingDialog.isShowing() == false) {
			loadingDialog.show();
		}

		paused = true;

		JSONArray ans = buildAnswerJson();
		KnowledgeAnswerParams ap = new KnowledgeAnswerParams(subjectId, knowledgePointId, difficultyLevel, "" + doneTime / 1000,
				ans.toString(), extraInfo);
		ApiRequestHelper.sendRequest(ap, new NewSelfStudyAnswerSubmitCallback(this));

	}

	/**
	 * Turns answerMap into an array of objects holding question_id and answer, where answer has
	 * one array per sub-question in ascending index order, each split at commas. {1:"B",0:"A,C"}
	 * becomes [["A","C"],["B"]]. The -1 limit keeps empty pieces, so "" gives [""] and "A," gives
	 * ["A",""]. A JSON error ends the loop, and the array built up to then is returned.
	 */
	private JSONArray buildAnswerJson() {
		JSONArray root = new JSONArray();
		try {
			for (String questionKey : answerMap.keySet()) {
				JSONObject obj = new JSONObject();
				obj.put("question_id", questionKey);

				Map<Integer, String> subAnswers = answerMap.get(questionKey);

				Set<Integer> indexSet = subAnswers.keySet();
				List<Integer> sortList = new ArrayList<Integer>(indexSet);
				Collections.sort(sortList);
				JSONArray ansArray = new JSONArray();
				for (Integer index : sortList) {
					String ans = subAnswers.get(index);
					JSONArray subAnsArray = new JSONArray();
					//自学习做题记录由逗号隔开，这里需要先拆离出来
					String[] subAnsList = ans.split("\\,", -1);
					for(int i = 0; i < subAnsList.length; i += 1){
						subAnsArray.put(subAnsList[i]);
					}
					ansArray.put(subAnsArray);
				}
				obj.put("answer", ansArray);
				root.put(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return root;
	}

	/**
	 * Elapsed time is now minus elapsedOffset, shown as mm:ss, or as hh:mm:ss from one hour
	 * (3,600,000 ms) on. While not paused it posts NewSelfStudyLoadNextRunnable one second later
	 * on the shared handler.
	 */
	final void updateTimer() {
		doneTime = System.currentTimeMillis() - elapsedOffset;
		String tm = TimeFormatter.format(doneTime, "mm:ss");
		if (doneTime >= 3600 * 1000) {
			tm = TimeFormatter.format(doneTime, "hh:mm:ss");
		}
		headerView.setCenterTitle(tm);

		if (!paused) {
			uiHandler.postDelayed(new NewSelfStudyLoadNextRunnable(this), 1000);
		}
	}

	/**
	 * Inverse of buildAnswerJson: each inner array is joined with commas and stored under its
	 * position, so [["A","C"],["B"]] gives {0:"A,C",1:"B"}. Positions, not the original indexes,
	 * become the keys. Any exception is printed and leaves the questions read so far in answerMap.
	 */
	private void restoreAnswers(String state) {
		try {
			JSONArray ans = new JSONArray(state);
			if (ans != null) {
				for (int i = 0; i < ans.length(); i++) {
					JSONObject obj = ans.optJSONObject(i);
					String key = obj.optString("question_id");
					JSONArray auid = obj.optJSONArray("answer");
					Map<Integer, String> subAnswers = new LinkedHashMap<Integer, String>();
					if (null != auid) {
						for (int j = 0; j < auid.length(); j++) {
							JSONArray ids = auid.optJSONArray(j);
							String an = "";
							for (int k = 0; k < ids.length(); k += 1) {
								if (k < ids.length() - 1) {
									String tp = ids.optString(k);
									an = an + tp + ",";
								} else {
									an = an + ids.optString(k);
								}
							}
							subAnswers.put(j, an);
						}
					}
					answerMap.put(key, subAnswers);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Map<String, Map<Integer, String>> getAnswerMap() {
		return answerMap;
	}

	public List<QuestionPage.Question> getQuestionList() {
		return questionList;
	}

	/**
	 * Builds one page per question plus a trailing submit page, and reports no pages at all while
	 * its list is empty.
	 */
	public class MyViewPagerAdapter extends FragmentStatePagerAdapter {
		private List<QuestionPage.Question> questions = new ArrayList<QuestionPage.Question>();

		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public void setQuestions(List<QuestionPage.Question> questions) {
			this.questions = questions;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment f;
			// position equal to the list size is the submit page; with 5 questions, positions 0 to
			// 4 are questions and 5 submits. Question pages get their question, the question count
			// and their own position.
			if (position == questions.size()) {
				f = new NewQuestionSubmitFragment();
				Bundle data = new Bundle();
				data.putSerializable("key_reward_item", rewardItem);
				f.setArguments(data);
			} else {
				f = new NewAQuestionFragment();
				Bundle data = new Bundle();
				data.putSerializable("key_new_question", questions.get(position));
				data.putInt("key_question_count", questions.size());
				data.putInt("key_page_index", position);
				f.setArguments(data);
			}

			return f;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The superclass creates or restores the fragment; the current analysisMode is pushed
			// in each time, and since getItemPosition forces a rebuild, every page receives it.
			Object object = super.instantiateItem(container, position);

			if (object instanceof NewAQuestionFragment) {
				((NewAQuestionFragment) object).setShowAnalysis(analysisMode);
			}

			if (object instanceof NewQuestionSubmitFragment) {
				((NewQuestionSubmitFragment) object).setAnalysisMode(analysisMode);
			}

			// 利用反射为保存的 Fragment 状态设置 ClassLoader
			try {
				// The field is looked up in the page's direct superclass only, so it is found only
				// when the page class directly extends the class declaring mSavedFragmentState;
				// otherwise the exception is printed and the object is still returned. Giving the
				// saved bundle the page's own class loader lets it read back the app's own saved
				// classes.
				Class clazz = object.getClass().getSuperclass();
				Field f = clazz.getDeclaredField("mSavedFragmentState");
				if (f != null) {
					f.setAccessible(true);
					Bundle value = (Bundle) f.get(object);
					if (null != value) {
						value.setClassLoader(object.getClass().getClassLoader());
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

			return object;
		}

		@Override
		public int getCount() {
			// One page more than there are questions, for the submit page, and 0 when there are
			// none; 5 questions give 6 pages.
			return questions.size() == 0 ? 0 : questions.size() + 1;
		}

		/**
		 * The question id for a question page, or "" for the submit page and any out-of-range
		 * position.
		 */
		public String getTag(int position) {
			if (position < 0 || position >= questions.size()) {
				return "";
			} else {
				return questions.get(position).getQuestionId();
			}
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is always consumed. In analysis mode it reopens the answer card if one exists and
		// otherwise finishes; during practice it asks for confirmation. Other keys get the default
		// handling.
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (analysisMode && null != answerCardDialog) {
				answerCardDialog.show();
			} else if (!analysisMode) {
				confirmExit();
			} else {
				finish();
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	final void confirmExit() {
		// With questions loaded, a confirmation dialog is shown whose listeners are built with
		// this activity; with none the activity just finishes.
		if (questionList != null && questionList.size() > 0) {
			exitDialog = DialogUtil.showConfirmDialog(this, "", "确定要退出练习？退出后将不会保存此次练习记录",
					new NewSelfStudyDialogFinishListener(this), new NewSelfStudyDialogDismissListener(this), true);

			if (exitDialog.isShowing() == false) {
				exitDialog.show();
			}
		} else {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results are passed on to the answer card dialog when one has been set.
		if (null != answerCardDialog) {
			answerCardDialog.onActivityResult(requestCode, resultCode, data);
		}
	}

}
