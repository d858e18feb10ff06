/*
 * Shows one exam question inside an outer pager of questions. Page types 1 and 3 render in a
 * single web view with saved answers in the URL, and any other type adds a draggable inner pager
 * of sub-question fragments. State comes from fragment arguments, the host activity's intent,
 * preferences and ExamTestDao, keyed by one user/homework/sub-index/question string that also
 * stores the audio play count and the inner pager position. EventCenter events, web view callbacks
 * and AudioPlayManager status all feed back into the views, and web callbacks are passed to the UI
 * thread as runnables. onCreate subscribes and onDestroy unsubscribes, and loadQuestion only works
 * once onViewCreated has bound the views.
 */
package com.sybelio.studycraft.fragment.classes;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.download.CacheResource;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.study.webview.NewSelfStudyAQuestionsWebViewActivity;
import com.sybelio.studycraft.activity.study.webview.SelfStudyAQuestionsWebViewActivity;
import com.sybelio.studycraft.api.QuestionPage;
import com.sybelio.studycraft.audio.AudioPlayManager;
import com.sybelio.studycraft.audio.AudioStatus;
import com.sybelio.studycraft.audio.RecordSubmitListener;
import com.sybelio.studycraft.channel.ParamSigner;
import com.sybelio.studycraft.database.ExamTestDao;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.event.PicUploader;
import com.sybelio.studycraft.view.BottomPhotoLayout;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.DragViewLayout;
import com.sybelio.studycraft.view.SelfStudyAQuestionWebView;
import com.sybelio.studycraft.view.WebViewForDoQuestion;
import com.sybelio.studycraft.webkit.WebCallback;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamAQuestionFragment extends Fragment implements ViewPager.OnPageChangeListener, RecordSubmitListener,
		EventCenter.EventSubscriber, WebViewForDoQuestion.PageEventListener, WebCallback {

	/**
	 * Default label; onCreate replaces it with the classify_name argument, which is null when that
	 * argument is absent.
	 */
	private String categoryName = "基础练习";

	private SelfStudyAQuestionWebView questionBodyWebView;
	private View fragmentContentView;
	/**
	 * Argument keys read in onCreate; currentIndexKey picks the first inner page, and when it is
	 * absent the saved position is used instead.
	 */
	public static final String classifyNameKey = "classify_name";
	public static final String questionTypeKey = "key_question_type";
	public static final String newQuestionKey = "key_new_question";
	public static final String questionCountKey = "key_question_count";
	public static final String pageIndexKey = "key_page_index";
	public static final String analysisKey = "key_is_analysis";
	public static final String currentIndexKey = "current_index";
	public static final String practiceTypeKey = "key_practice_type";

	private BottomPhotoLayout bottomPhotoLayout;
	private PicUploader questionHelper;
	private int startIndex = 0;
	/**
	 * JSON text of the answers last loaded or last reported by the web page; loadQuestion appends
	 * it to the URL and dispatchAnswerClick overwrites it.
	 */
	String userAnswers = "";

	/**
	 * Status codes passed by notifyAudioState as the first argument of the page's JavaScript
	 * callBackPlayAudio.
	 */
	public static final int callbackPaused = 1;// 暂停

	public static final int callbackPlaying = 2;// 播放中

	public static final int callbackBufferFailed = 3;// 缓冲中

	public static final int callbackError = 4;// 播放失败

	public static final int callbackLimitReached = 5;// 超过播放次数

	private boolean showAnalysis = false;

	CustomErrorInfoView errorInfoView;

	ViewPager viewPager;

	private View questionContentView;

	/**
	 * Compared with the reported path in onSubmitSuccess and passed to AudioPlayManager.stop when
	 * the fragment stops or is hidden.
	 */
	String audioUrl = "";

	QuestionPage.Question question;

	private OptionPagerAdapter pagerAdapter;

	private int questionCount;

	private String homeworkId = "";

	private int subIndex = 0;

	private String userId;

	private DragViewLayout dragViewLayout;

	private View draggerView;

	private View dragDownConnectView;

	private WebViewForDoQuestion questionWebView;

	/**
	 * Set by setUserVisibleHint; photo events act only while this is true, because neighbouring
	 * pages kept alive by the pager are subscribed too.
	 */
	private boolean visibleToUser = false;

	/**
	 * From the intent; switches inner pages to redo URLs and sets the play limit to 10000.
	 */
	private boolean reDo = false;

	private String practiceTypeValue = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must be non-null and must carry the question, because later lines
		// dereference it without checks.
		question = (QuestionPage.Question) getArguments().getSerializable(newQuestionKey);
		showAnalysis = getArguments().getBoolean(analysisKey, false);// 是否显示解析
		questionCount = getArguments().getInt(questionCountKey);// 当前总题目数
		currentPage = getArguments().getInt(pageIndexKey);// 当前题在总套题中的位置
		categoryName = getArguments().getString(classifyNameKey);// 题目来源

		if (getActivity() != null && getActivity().getIntent() != null) {
			subIndex = getActivity().getIntent().getIntExtra("key_sub_index", 0);// 当前页下标
			homeworkId = getActivity().getIntent().getStringExtra("homework_id");// 作业id
			reDo = getActivity().getIntent().getBooleanExtra("key_re_do", false);// 是否重做
			practiceTypeValue = getActivity().getIntent().getStringExtra(practiceTypeKey);// 作业练习类型
		}
		userId = PreferenceUtils.getString("shared_preferences_set", "user_id", "");// 用户id
		// Example: user "u1", homework "h9", subIndex 2, question "q7" give "u1_h9_2_q7_0"; onStop
		// and savePageIndex rebuild the same key, so all three must stay identical.
		String ordinalKey = userId + "_" + homeworkId + "_" + subIndex + "_" + question.getQuestionId() + "_" + 0;// 视听说播放次数
		if (!StringUtils.isEmpty(question.getHearingAudioUrl())) {
			int ordinal = ExamTestDao.getInstance(1).getAudioTimes(ordinalKey);
			question.setOrdinal(ordinal);
		}
		// The -1 default tells an absent argument apart from page 0, and only then is the position
		// saved by onStop used.
		startIndex = getArguments().getInt(currentIndexKey, -1);// 填空题页面下标
		if (startIndex == -1) {
			startIndex = ExamTestDao.getInstance(1).getSmallIndex(ordinalKey);
		}
		questionHelper = new PicUploader(getActivity(), homeworkId, "" + subIndex, "" + question.getQuestionId(),
				practiceTypeValue);

		// Pairs with removeListener and unregisterEvents in onDestroy; dropping either side leaves
		// a callback to a destroyed fragment.
		AudioPlayManager.getInstance().addListener(this);
		registerEvents();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.drag_layout_view_1, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		questionBodyWebView = (SelfStudyAQuestionWebView) view.findViewById(R.id.self_study_question_body);
		fragmentContentView = view.findViewById(R.id.self_study_fragment_content);
		bottomPhotoLayout = (BottomPhotoLayout) view.findViewById(R.id.bottom_photo_layout);
		errorInfoView = (CustomErrorInfoView) view.findViewById(R.id.self_study_wrong_error);
		viewPager = (ViewPager) view.findViewById(R.id.self_study_activity_viewpager);
		pagerAdapter = new OptionPagerAdapter(getChildFragmentManager());
		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(pagerAdapter);
		ParamSigner.configureViewPager(viewPager);
		draggerView = view.findViewById(R.id.dragger_view);
		dragDownConnectView = view.findViewById(R.id.drag_down_connet);
		dragViewLayout = (DragViewLayout) view.findViewById(R.id.dragViewLayout);

		questionContentView = view.findViewById(R.id.self_study_question_content);

		questionWebView = (WebViewForDoQuestion) view.findViewById(R.id.self_study_question_web);
		questionWebView.registerHandler((WebCallback) this);
		questionWebView.setPageEventListener((WebViewForDoQuestion.PageEventListener) this);

		boolean isNightMode = PreferenceUtils.getBoolean("shared_preferences_set", "is_night_mode", false);
		// isFirst is true here, so no JavaScript color call is made; loadQuestion already puts the
		// color in the page URL.
		applyNightMode(isNightMode, true);
		loadQuestion();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	public void onStop() {
		super.onStop();
		// Saving the inner pager position lets the next onCreate reopen the same sub-question
		// through the getSmallIndex fallback.
		AudioPlayManager.getInstance().stop(audioUrl);
		// 保存当前下标
		String ordinalKey = userId + "_" + homeworkId + "_" + subIndex + "_" + question.getQuestionId() + "_" + 0;
		ExamTestDao.getInstance(1).updateSmallIndex(ordinalKey, viewPager.getCurrentItem());
	}

	int currentPage;

	private void loadQuestion() {
		// Events can call this before onViewCreated or after detach; errorInfoView is null until
		// the views are bound.
		if (getActivity() == null || question == null || errorInfoView == null) {
			return;
		}
		errorInfoView.setState(CustomErrorInfoView.State.LOADING);
		preloadResource();

		int pageType = 0;
		String test = "";
		boolean isNightMode = PreferenceUtils.getBoolean("shared_preferences_set", "is_night_mode", false);
		// Single-page types: type 1 takes its URL and answers from the first sub-content, and type
		// 3 uses the title URL plus every sub-content's answers.
		if (question.getPageType() == 1 || question.getPageType() == 3) {
			String seqText = question.getSeq() + "/" + questionCount;
			if (question.getPageType() == 1) {
				// Assumes type 1 questions have at least one sub-content.
				QuestionPage.SubContent subContent = question.getSubContents().get(0);
				test = subContent.getContentUrl();
				userAnswers = subContent.getUserAnswers();
				// 没有答案时取本地保存的答案
				if (ParamSigner.isEmpty(userAnswers)) {
					// Local answers are keyed by the sub-content's global index, not by question
					// id, unlike ordinalKey.
					String answerKey = userId + "_" + homeworkId + "_" + subIndex + "_" + subContent.getGlobalIndex();
					userAnswers = ExamTestDao.getInstance(1).getExamJson(answerKey);
				}
			}
			if (question.getPageType() == 3) {
				test = question.getContentTitleUrl();
				// Example: two sub-contents whose answers are ["A"] and unparsable text give
				// [["A"],[""]], so the array keeps one entry per sub-content.
				JSONArray answersArray = new JSONArray();
				for (QuestionPage.SubContent subContent : question.getSubContents()) {
					try {
						String answers = subContent.getUserAnswers();
						if (ParamSigner.isEmpty(answers)) {
							String answerKey = userId + "_" + homeworkId + "_" + subIndex + "_"
									+ subContent.getGlobalIndex();
							answers = ExamTestDao.getInstance(1).getExamJson(answerKey);
						}
						answersArray.put(new JSONArray(answers));
					} catch (JSONException e) {
						e.printStackTrace();
						JSONArray emptyAnswers = new JSONArray();
						emptyAnswers.put("");
						answersArray.put(emptyAnswers);
					}
				}
				userAnswers = answersArray.toString();
			}
			if (!StringUtils.isEmpty(userAnswers)) {
				test += "&u_answers=" + userAnswers;
			}
			if (showAnalysis) {
				test += "&show_analysis=1";
				// A repeat count of 10000 or more makes onSubmitSuccess send an empty
				// remaining-count message.
				question.setHearingAudioRepeat(10000);
			} else {
				test += "&show_analysis=0";
			}
			if (isNightMode) {
				test += "&color=black";
			} else {
				test += "&color=default";
			}
			pageType = 1;
			draggerView.setVisibility(View.GONE);
			dragViewLayout.setDragEnabled(false);
			// -1 is MATCH_PARENT, so the body fills the layout while dragging is off.
			dragViewLayout.getLayoutParams().height = -1;
			dragDownConnectView.setVisibility(View.GONE);
			questionBodyWebView.setQuestionInfo(categoryName, question.getSource(), test, seqText);
		} else {
			// Any other page type: a draggable split with the question body above an inner pager
			// of sub-questions, 300dp high at first.
			dragViewLayout.setDragEnabled(true);
			draggerView.setVisibility(View.VISIBLE);
			dragDownConnectView.setVisibility(View.VISIBLE);
			dragViewLayout.getLayoutParams().height = StringUtils.dipToPx(getActivity(), 300.0F);
			test = question.getContentTitleUrl();
			if (reDo) {
				question.setHearingAudioRepeat(10000);
			}
			if (showAnalysis) {
				test += "&show_analysis=1";
				question.setHearingAudioRepeat(10000);
			} else {
				test += "&show_analysis=0";
			}
			if (isNightMode) {
				test += "&color=black";
			} else {
				test += "&color=default";
			}
			questionBodyWebView.setQuestionInfo(categoryName, question.getSource(), test, "");
			pageType = 2;
			// getItemPosition returns POSITION_NONE, so this notify rebuilds every page;
			// startIndex is then applied to the new adapter.
			pagerAdapter.setQuestions(question.getSubContents());
			pagerAdapter.notifyDataSetChanged();
			// 跳转页面
			viewPager.setCurrentItem(startIndex);
		}
		// Mode 1 for page types 1 and 3, mode 2 for the pager layout.
		bottomPhotoLayout.setPageMode(pageType);
		bottomPhotoLayout.applyTheme(isNightMode);
		bottomPhotoLayout.setAnchorView(fragmentContentView);
		bottomPhotoLayout.setHomeworkInfo(homeworkId, "" + subIndex, question.getQuestionId(), practiceTypeValue);
		// The listener is set before clearPhotos and submitHomework so that results of that call
		// reach the current layout.
		questionHelper.setListener(bottomPhotoLayout);
		bottomPhotoLayout.clearPhotos();
		questionHelper.submitHomework("");
	}

	public void setShowAnalysis(boolean showAnalysis) {
		this.showAnalysis = showAnalysis;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// 2 is ViewPager.SCROLL_STATE_SETTLING; a HideKeyboardRunnable runs 500 ms after a swipe
		// starts settling.
		if (state == 2) {
			Handler handler = new Handler();
			handler.postDelayed(new HideKeyboardRunnable(this), 500);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterEvents();
		AudioPlayManager.getInstance().removeListener(this);
	}

	@Override
	public void onStatus(int statusCode, String message) {
		if (getActivity() != null) {
			// AudioPlayManager or web callbacks may arrive off the main thread, so the work runs
			// via runOnUiThread, and nothing happens once the fragment is detached.
			getActivity().runOnUiThread(new OpenWebViewRunnable(this, message, statusCode));
		}
	}

	@Override
	public void onRenderFinished() {
		if (getActivity() != null) {
			// Runs PlayLimitCheckTask once the web view reports that rendering has finished.
			getActivity().runOnUiThread(new PlayLimitCheckTask(this));
		}
	}

	@Override
	public void onSuccess(String result) {

	}

	@Override
	public void onFinish() {

	}

	@Override
	public void onResult(int code, String message, String data) {

	}

	@Override
	public void onError(int errorCode, String errorMessage) {
		if (getActivity() != null) {
			// Web errors go to ExamAQuestionActionTask on the UI thread with the code and message
			// unchanged.
			getActivity().runOnUiThread(new ExamAQuestionActionTask(this, errorCode, errorMessage));
		}
	}

	/**
	 * Every code subscribed here must also be unsubscribed in unregisterEvents.
	 */
	private void registerEvents() {
		EventCenter.subscribe(EventCodes.NIGHT_MODE_TOGGLED, this);
		EventCenter.subscribe(EventCodes.QUESTION_ANSWER_CHOSEN, this);
		EventCenter.subscribe(EventCodes.PRACTICE_ANALYSIS_REQUESTED, this);
		EventCenter.subscribe(EventCodes.EXAM_ANSWER_SHEET_SUBQUESTION_SELECTED, this);
		EventCenter.subscribe(EventCodes.EXAM_ANALYSIS_SUBQUESTION_SELECTED, this);
		EventCenter.subscribe(EventCodes.ANSWER_PHOTO_PICKED, this);
		EventCenter.subscribe(EventCodes.ANSWER_PHOTO_DELETE_REQUESTED, this);
		EventCenter.subscribe(EventCodes.EXAM_ANALYSIS_GROUP_SELECTED, this);
		EventCenter.subscribe(EventCodes.ANSWER_PHOTOS_STATE_CHANGED, this);
		EventCenter.subscribe(EventCodes.ERROR_QUESTION_MARK_SAVED, this);
	}

	private void unregisterEvents() {
		EventCenter.unsubscribe(EventCodes.NIGHT_MODE_TOGGLED, this);
		EventCenter.unsubscribe(EventCodes.QUESTION_ANSWER_CHOSEN, this);
		EventCenter.unsubscribe(EventCodes.PRACTICE_ANALYSIS_REQUESTED, this);
		EventCenter.unsubscribe(EventCodes.EXAM_ANSWER_SHEET_SUBQUESTION_SELECTED, this);
		EventCenter.unsubscribe(EventCodes.EXAM_ANALYSIS_SUBQUESTION_SELECTED, this);
		EventCenter.unsubscribe(EventCodes.ANSWER_PHOTO_PICKED, this);
		EventCenter.unsubscribe(EventCodes.ANSWER_PHOTO_DELETE_REQUESTED, this);
		EventCenter.unsubscribe(EventCodes.EXAM_ANALYSIS_GROUP_SELECTED, this);
		EventCenter.unsubscribe(EventCodes.ANSWER_PHOTOS_STATE_CHANGED, this);
		EventCenter.unsubscribe(EventCodes.ERROR_QUESTION_MARK_SAVED, this);
	}

	@Override
	public void onEvent(EventCenter.Event event) {
		// Each case either moves the inner pager, reloads the question or forwards photo work;
		// codes without a case are ignored.
		switch (event.code) {
			case EventCodes.NIGHT_MODE_TOGGLED:
				// 主题切换
				boolean isNightMode = PreferenceUtils.getBoolean("shared_preferences_set", "is_night_mode", false);
				applyNightMode(isNightMode, false);
				break;
			case EventCodes.EXAM_ANSWER_SHEET_SUBQUESTION_SELECTED:
				if (event.data instanceof Integer) {
					// The event data is the inner page index; the notify recreates the pages
					// around it.
					int i = ((Integer) event.data).intValue();
					this.viewPager.setCurrentItem(i);
					pagerAdapter.notifyDataSetChanged();
				}
				break;
			case EventCodes.EXAM_ANALYSIS_GROUP_SELECTED:
				// A full reload is needed because analysis mode changes the URL and the play
				// limit.
				showAnalysis = true;
				this.loadQuestion();
				break;
			case EventCodes.EXAM_ANALYSIS_SUBQUESTION_SELECTED:
				// Only the inner pages are rebuilt; instantiateItem pushes the new showAnalysis
				// value to each one.
				showAnalysis = true;
				if (event.data instanceof Integer) {
					int i = ((Integer) event.data).intValue();
					currentPage = i;
					viewPager.setCurrentItem(i);
					pagerAdapter.notifyDataSetChanged();
				}
				break;
			case EventCodes.ANSWER_PHOTO_PICKED:
				// Data is a picked image path; only the visible fragment uploads it.
				if (event.data != null && event.data instanceof String) {
					if (visibleToUser) {
						questionHelper.uploadPicture(String.valueOf(event.data));
					}
				}
				break;
			case EventCodes.ANSWER_PHOTO_DELETE_REQUESTED:
				if (event.data != null && event.data instanceof PicUploader.PicParams) {
					if (visibleToUser) {
						questionHelper.updateQuestion((PicUploader.PicParams) event.data);
					}
				}
				break;
			case EventCodes.QUESTION_ANSWER_CHOSEN:
				// 答题处理
				if (event.data instanceof SelfStudyAQuestionsWebViewActivity.QuestionAnswerEvent) {
					// Only page type 2 advances automatically, and only when the event's note
					// matches this question id, because every question fragment receives the
					// event.
					if (question.getPageType() == 2) {
						SelfStudyAQuestionsWebViewActivity.QuestionAnswerEvent eveData = (SelfStudyAQuestionsWebViewActivity.QuestionAnswerEvent) event.data;
						int currentCount = viewPager.getCurrentItem();
						if (StringUtils.isEqual(eveData.note, question.getQuestionId())) {
							Handler handler = new Handler();
							// The current index is captured now, so ExamAQuestionNextTask gets the
							// position at the moment of answering after a 300 ms delay.
							handler.postDelayed(new ExamAQuestionNextTask(this, currentCount, eveData), 300);
						}
					}
				}
				break;
			case EventCodes.ANSWER_PHOTOS_STATE_CHANGED:
				if (event.data != null && event.data instanceof Map) {
					Map<String, Boolean> mapData = (Map<String, Boolean>) event.data;
					// Only a single-entry map keyed by this question id updates the unanswered
					// flag; larger maps are ignored.
					if (mapData.size() == 1) {
						String key = question.getQuestionId();
						Boolean value = mapData.get(key);
						if (value != null) {
							question.setHasUnanswered(value.booleanValue());
						}
					}
				}
				break;
			case EventCodes.ERROR_QUESTION_MARK_SAVED:
				this.loadQuestion();
				break;
			default:
				break;
		}

	}

	/**
	 * Colors are ARGB ints; for example 0xff3b3b3b is an opaque dark grey in night mode.
	 */
	private void applyNightMode(boolean isNightMode, boolean isFirst) {
		questionBodyWebView.setNightMode(isNightMode);
		bottomPhotoLayout.applyTheme(isNightMode);
		if (isNightMode) {
			if (!isFirst) {
				setWebColor("black");
			}
			// 调整背景色
			draggerView.setBackgroundColor(0xff3b3b3b);
			questionBodyWebView.setBackgroundColor(0xff3b3b3b);
			errorInfoView.setBackgroundColor(0xff3b3b3b);
			questionContentView.setBackgroundColor(0xff2d2d2d);
		} else {
			if (!isFirst) {
				setWebColor("default");
			}
			// 调整背景色
			draggerView.setBackgroundColor(0xffe9e9e9);
			questionBodyWebView.setBackgroundColor(0xffeae9dd);
			errorInfoView.setBackgroundColor(0xffffffff);
			questionContentView.setBackgroundColor(0xfff8f8f8);
		}
	}

	private void setWebColor(String colorType) {
		// Builds a JavaScript call such as javascript:setColor('black') so the loaded page
		// restyles without a reload.
		questionWebView.loadUrl("javascript:setColor(" + "'" + colorType + "')");
	}

	@Override
	public void onSubmitSuccess(String path, AudioStatus status) {
		// Only status for this fragment's audio URL counts; other fragments' players share the
		// same manager.
		if (!StringUtils.isEmpty(path) && StringUtils.isEqual(path, audioUrl)) {
			int current = question.getOrdinal();// 当前播放次数
			int total = question.getHearingAudioRepeat();// 总播放次数
			switch (status) {
				// Complete and Stop fall through to Pause, so all three report the same
				// remaining-count message.
				case Complete:
					// 播放完毕
				case Stop:
				case Pause:
					// Example: total 3 and current 1 report "2 more plays"; once current reaches 3
					// the limit-reached code 5 is sent.
					if (current < total) {
						if (total < 10000) {
							notifyAudioState(callbackPaused, "对话或对白还可以播" + (total - current) + "次");
						} else {
							notifyAudioState(callbackPaused, "");
						}
					} else {
						// 播放结束
						notifyAudioState(callbackLimitReached, "已达到播放次数上限");
					}
					break;
				case Play:
					// 开始播放
					if (current < total) {// 没达到播放次数上限
						if (total < 10000) {
							notifyAudioState(callbackPlaying, "对话或对白还可以播" + (total - current) + "次");
						} else {
							notifyAudioState(callbackPlaying, "");
						}
					} else {
						// 播放结束
						notifyAudioState(callbackLimitReached, "已达到播放次数上限");
					}
					// The count rises on every Play, even one reported as over the limit, and is
					// saved at once so it survives leaving the page.
					current++;
					question.setOrdinal(current);
					savePageIndex(current);
					break;
				case Buffer:
					// 缓存
					notifyAudioState(callbackBufferFailed, "播放失败，请重新！");
					break;
				case BufferError:
					// 缓存失败
					notifyAudioState(callbackError, "下载失败，请重试！");
					break;
				case PlayError:
					// 播放失败
					notifyAudioState(callbackError, "播放失败，请重新！");
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onSubmitResult(String remoteUrl, int subState, int errorCode) {
	}

	@Override
	public void onSubmitProgress(String resultUrl, int progress) {
	}

	private void preloadResource() {
		String resourceUrl = question.getHearingAudioUrl();
		if (!StringUtils.isEmpty(resourceUrl)) {
			// Passes the hearing audio URL to CacheResource with a null first argument; this runs
			// only when the URL is non-empty.
			CacheResource.getInstance().getCacheResource(null, resourceUrl);
		}
	}

	/**
	 * * 播放状态：进入页面，暂停，播放完成，超过播放次数。
	 */
	final void notifyAudioState(int status, String total) {
		// In analysis mode the message argument is always blank; values go into single quotes
		// without escaping.
		if (showAnalysis) {
			questionWebView.loadUrl("javascript:callBackPlayAudio(" + "'" + status + "'" + "," + "''" + ")");
		} else {
			questionWebView.loadUrl("javascript:callBackPlayAudio(" + "'" + status + "'" + "," + "'" + total + "'" + ")");
		}
	}

	/*
	 * 保存播放次数
	 */
	private void savePageIndex(int index) {
		// Despite the method name, this stores the audio play count under the shared ordinal key.
		String ordinalKey = userId + "_" + homeworkId + "_" + subIndex + "_" + question.getQuestionId() + "_" + 0;// 视听说播放次数
		ExamTestDao.getInstance(1).updateAudioTimes(ordinalKey, index);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// The pager can call this before the views exist, so later steps check that
		// bottomPhotoLayout and question are set.
		super.setUserVisibleHint(isVisibleToUser);
		this.visibleToUser = isVisibleToUser;
		if (!isVisibleToUser) {// 不可见
			// Hiding the page stops its audio so that playback never continues from a page the
			// user has left.
			AudioPlayManager.getInstance().stop(audioUrl);
		} else {
			if (bottomPhotoLayout != null && question != null) {
				// Photos are cleared and requested again on each show only for grouped
				// photo-upload questions.
				if (question.isPicUploadGroup()) {
					bottomPhotoLayout.clearPhotos();
					questionHelper.submitHomework("");
				}
			}
		}
	}

	/**
	 * Builds one ExamOptionWebViewFragment per sub-content and re-applies the current mode
	 * whenever a page is instantiated.
	 */
	private class OptionPagerAdapter extends FragmentStatePagerAdapter {

		private List<QuestionPage.SubContent> questions = new ArrayList<QuestionPage.SubContent>();

		public OptionPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public void setQuestions(List<QuestionPage.SubContent> questions) {
			// Stores the caller's list itself; later changes to it show only after
			// notifyDataSetChanged.
			this.questions = questions;
		}

		@Override
		public Fragment getItem(int position) {
			ExamOptionWebViewFragment subFragment = new ExamOptionWebViewFragment();
			Bundle arguments = new Bundle();
			if (questions != null && questions.size() > 0) {
				// Example: seq 5 at position 2 gives a shown index of 7 out of questionCount.
				arguments.putInt("show_index", ExamAQuestionFragment.this.question.getSeq() + position);
				arguments.putInt("show_count", ExamAQuestionFragment.this.questionCount);
				arguments.putString("question_id", ExamAQuestionFragment.this.question.getQuestionId());
				// Redo pages get the redo URL and no analysis flag; normal pages get the content
				// URL and showAnalysis.
				if (ExamAQuestionFragment.this.reDo) {
					arguments.putString("key_option_url", this.questions.get(position).getRedoUrl());
				} else {
					arguments.putBoolean("key_is_analysis", ExamAQuestionFragment.this.showAnalysis);
					arguments.putString("key_option_url", this.questions.get(position).getContentUrl());
				}
				arguments.putInt("key_question_index", position);
				arguments.putString("my_answers", this.questions.get(position).getUserAnswers());
			}
			subFragment.setArguments(arguments);
			return subFragment;
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so getItem is never asked for a position.
			return questions == null ? 0 : questions.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes every notifyDataSetChanged destroy and recreate all pages, which
			// is how mode and index changes reach them.
			return POSITION_NONE;
		}

		/**
		 * return the tag of fragment.
		 */
		public String getTag(int position) {
			// Out-of-range positions return "" rather than throwing.
			return position < 0 || position >= questions.size() ? "" : questions.get(position).getContentUrl();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A fragment restored from saved state skips getItem, so the index, count, analysis
			// flag and URL are set again on the returned instance.
			Fragment obj = (Fragment) super.instantiateItem(container, position);
			if (questions != null && questions.size() > 0) {
				((ExamOptionWebViewFragment) obj).setQuestionIndex(position);
				((ExamOptionWebViewFragment) obj).setOptionIndex(getCount());
				if (!ExamAQuestionFragment.this.reDo) {
					((ExamOptionWebViewFragment) obj).setAnalysis(ExamAQuestionFragment.this.showAnalysis);
					((ExamOptionWebViewFragment) obj).setOptionUrl(this.questions.get(position).getContentUrl());
				} else {
					((ExamOptionWebViewFragment) obj).setOptionUrl(this.questions.get(position).getRedoUrl());
				}
			}

			// 恢复状态时为保存的 Bundle 设置正确的 ClassLoader
			Field f;
			try {
				// The field is looked up on the direct superclass of the page fragment's class; a
				// missing field is only logged and the fragment is returned anyway.
				f = obj.getClass().getSuperclass().getDeclaredField("mSavedFragmentState");
				if (f != null) {
					f.setAccessible(true);
					Bundle mSavedFragmentState = (Bundle) f.get(obj);
					if (null != mSavedFragmentState) {
						mSavedFragmentState.setClassLoader(obj.getClass().getClassLoader());
					}
					// Access is turned off again after the class loader has been set.
					f.setAccessible(false);
				}
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			return obj;
		}
	}

	// ------ webview回调 --------------------------------------

	@Override
	public void onMessage(String json) {
		if (getActivity() != null) {
			// ExamAQuestionSaveTask gets the raw JSON on the UI thread.
			getActivity().runOnUiThread(new ExamAQuestionSaveTask(this, json));
		}
	}

	/**
	 * Expects JSON with question_id, sc_index and answers; sc_index selects the sub-content that
	 * supplies the type id and global index.
	 */
	final void dispatchAnswerClick(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			String questionId = jsonObject.optString("question_id");
			// A missing sc_index reads as 0, so the first sub-content is used.
			int index = jsonObject.optInt("sc_index");
			JSONArray array = jsonObject.optJSONArray("answers");
			this.userAnswers = array.toString();
			NewSelfStudyAQuestionsWebViewActivity.AnswerData data = new NewSelfStudyAQuestionsWebViewActivity.AnswerData(
					questionId, index, userAnswers, question.getSubContents().get(index).getSubContentTypeId(),
					question.getSubContents().get(index).getGlobalIndex());
			// Only data of type 1 sets autoAdvance; every other type keeps the user on the current
			// page.
			if (data.type == 1) {
				data.autoAdvance = true;
			} else {
				data.autoAdvance = false;
			}
			// The answer is broadcast; this fragment does not store it locally here.
			EventCenter.post(new EventCenter.Event(EventCodes.PRACTICE_QUESTION_ANSWERED, data));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPageStart() {
		// The page-start callback sets the SUCCESS state, which ends the LOADING state set in
		// loadQuestion.
		errorInfoView.setState(CustomErrorInfoView.State.SUCCESS);
	}

	@Override
	public void onPageEnd() {
		// The page-end callback sets the ERROR state.
		errorInfoView.setState(CustomErrorInfoView.State.ERROR);
	}

	@Override
	public void onUrl(String url) {
		if (getActivity() != null) {
			// URLs reported by the web view go to ExamAQuestionHideTask on the UI thread.
			getActivity().runOnUiThread(new ExamAQuestionHideTask(this, url));
		}
	}

}
