/*
 * Shows one practice question in a pager page: the question, the total count and its position come
 * from the fragment arguments, and loadQuestion chooses one of two layouts. A composite question
 * loads a single full-height web page built from its first sub-content's URL, with answers, colour
 * and analysis flags appended and dragging disabled. Any other question shows its title page in a
 * draggable 300dp panel and hands its sub-contents to an inner adapter that makes one option page
 * each. Answers reported through onStatus are kept in userAnswers and saved across recreation with
 * the option-page position and the analysis flag. Event-bus messages switch night mode, analysis
 * mode and the current option page.
 */
package com.sybelio.studycraft.activity.study.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.QuestionPage;
import com.sybelio.studycraft.channel.ParamSigner;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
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

public class NewAQuestionFragment extends Fragment implements ViewPager.OnPageChangeListener, EventCenter.EventSubscriber, WebCallback {
	private static final String KEY_SAVE_MY_ANSWERS = "key_save_my_answers";
	private static final String KEY_SAVE_IS_ANALYSIS = "key_save_is_analysis";
	public static final String KEY_SUBJECT_ID = "subject_id";
	public static final String KEY_KNOWLEDGE_POINT_ID = "knowledge_point_id";
	public static final String KEY_CLASSIFY_NAME = "classify_name";
	public static final String KEY_QUESTION_TYPE = "key_question_type";
	public static final String KEY_NEW_QUESTION = "key_new_question";
	public static final String KEY_QUESTION_COUNT = "key_question_count";
	public static final String KEY_PAGE_INDEX = "key_page_index";
	private String classifyName = "基础练习";
	/**
	 * Option page to reopen after recreation; stays 0 on a fresh start.
	 */
	private int savedPageIndex = 0;
	int pageIndex;
	/**
	 * Filled from each onStatus message, saved across recreation, appended as u_answers to a
	 * composite question's URL and passed to showAnswerAnalysis.
	 */
	private String userAnswers = "";
	QuestionPage.Question question;
	boolean showAnalysis = false;
	/**
	 * setShowAnalysis pushes the flag into the web page only while this is true; otherwise the
	 * flag reaches the page only through the URL and the option pages.
	 */
	boolean analysisReady = false;

	private QuestionOptionAdapter optionAdapter;
	ViewPager viewPager;

	private SelfStudyAQuestionWebView contentWebView;
	private WebViewForDoQuestion answerWebView;

	CustomErrorInfoView errorView;

	private int questionCount;

	private View draggerView;
	private DragViewLayout dragLayout;
	private View contentView;
	private View dragDownView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		question = (QuestionPage.Question) getArguments().getSerializable(
				KEY_NEW_QUESTION);
		questionCount = getArguments().getInt(KEY_QUESTION_COUNT);
		// Zero-based position among all questions; loadQuestion shows it one-based next to
		// questionCount.
		pageIndex = getArguments().getInt(KEY_PAGE_INDEX);

		if (savedInstanceState != null) {
			// The saved bundle reuses KEY_PAGE_INDEX, but there it holds the option-page position,
			// not the question position read from the arguments.
			savedPageIndex = savedInstanceState.getInt(KEY_PAGE_INDEX);
			userAnswers = savedInstanceState.getString(KEY_SAVE_MY_ANSWERS);
			showAnalysis = savedInstanceState.getBoolean(KEY_SAVE_IS_ANALYSIS);
		}

		Intent intent = getActivity().getIntent();
		if (intent != null) {
			// Replaces the default classify name with the intent extra, which is null when the
			// extra is absent.
			classifyName = intent.getStringExtra(KEY_CLASSIFY_NAME);
		}
		registerEvents();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.drag_layout_view_1, container, false);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		contentWebView = (SelfStudyAQuestionWebView) view
				.findViewById(R.id.self_study_question_body);
		errorView = (CustomErrorInfoView) view
				.findViewById(R.id.self_study_wrong_error);
		viewPager = (ViewPager) view
				.findViewById(R.id.self_study_activity_viewpager);

		optionAdapter = new QuestionOptionAdapter(getChildFragmentManager());
		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(optionAdapter);
		ParamSigner.setupViewPager(viewPager);

		draggerView = view.findViewById(R.id.dragger_view);
		dragDownView = view.findViewById(R.id.drag_down_connet);
		dragLayout = (DragViewLayout) view.findViewById(R.id.dragViewLayout);
		contentView = view.findViewById(R.id.self_study_question_content);
		answerWebView = (WebViewForDoQuestion) view
				.findViewById(R.id.self_study_question_web);
		answerWebView.registerHandler(this);
		// Passing true skips the JavaScript colour call because the answer page is not loaded yet;
		// loadQuestion, which runs next, puts the colour into the URL instead.
		applyTheme(PreferenceUtils.getBoolean(
				"shared_preferences_set",
				"is_night_mode", false), true);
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

	private void loadQuestion() {
		errorView.showState(CustomErrorInfoView.ViewState.LOADING);
		if (question != null) {
			// Integer addition happens before string concatenation, so pageIndex 2 with
			// questionCount 10 gives "3/10".
			String pageState = pageIndex + 1 + "/" + questionCount;
			if (question.isComposite()) {
				// Only the first sub-content is loaded; with answers "A,B", night mode on and
				// analysis off, the URL gains "&u_answers=A,B&color=black&show_analysis=0".
				String url = question.getSubContents().get(0).getContentUrl();
				if (!StringUtils.isEmpty(userAnswers)) {
					url += "&u_answers=" + userAnswers;
				}
				if (PreferenceUtils.getBoolean(
						"shared_preferences_set",
						"is_night_mode", false)) {
					url += "&color=black";
				} else {
					url += "&color=default";
				}
				if (showAnalysis) {
					url += "&show_analysis=1";
				} else {
					url += "&show_analysis=0";
				}
				// The composite page fills the whole layout, so the drag handle and drag-down view
				// are hidden and dragging is turned off.
				draggerView.setVisibility(View.GONE);
				dragLayout.setDragEnabled(false);
				dragLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
				dragDownView.setVisibility(View.GONE);
				contentWebView.setQuestionInfo(classifyName,
						question.getSource(), url, pageState);
			} else {
				String url = question.getContentTitleUrl();
				if (PreferenceUtils.getBoolean(
						"shared_preferences_set",
						"is_night_mode", false)) {
					url += "&color=black";
				} else {
					url += "&color=default";
				}
				dragLayout.setDragEnabled(true);
				draggerView.setVisibility(View.VISIBLE);
				dragDownView.setVisibility(View.VISIBLE);
				dragLayout.getLayoutParams().height = StringUtils.dipToPx(
						getActivity(), 300);
				contentWebView.setQuestionInfo(classifyName,
						question.getSource(), url, pageState);

				// The adapter keeps this list itself; setCurrentItem after the refresh reopens the
				// saved option page, or page 0 when nothing was restored.
				optionAdapter.setOptions(question.getSubContents());
				optionAdapter.notifyDataSetChanged();
				viewPager.setCurrentItem(savedPageIndex);
			}
		}
	}

	public void setShowAnalysis(boolean state) {
		showAnalysis = state;
		// optionAdapter is null before onViewCreated; when present, the refresh rebuilds every
		// option page so each receives the new analysis state in instantiateItem.
		if (optionAdapter != null) {
			optionAdapter.notifyDataSetChanged();
		}
		if (analysisReady) {
			showAnalysisInWeb(showAnalysis);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// Any scroll of the option pager hides the soft keyboard, so input opened on one option
		// page does not stay over the next.
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (null != getView()) {
			imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		}
	}

	@Override
	public void onPageSelected(int pos) {

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(KEY_PAGE_INDEX, viewPager.getCurrentItem());
		outState.putString(KEY_SAVE_MY_ANSWERS, userAnswers);
		outState.putBoolean(KEY_SAVE_IS_ANALYSIS, showAnalysis);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterEvents();
	}

	@Override
	public void onMessage(String message) {
	}

	@Override
	public void onUrl(String url) {
	}

	@Override
	public void onStatus(int status, String message) {
		// The answer string is stored on the calling thread before UI work is posted; the
		// getActivity check skips the UI step once the fragment is detached.
		userAnswers = message;
		if (getActivity() != null) {
			getActivity().runOnUiThread(
					new NewAQuestionPagerRunnable(this, status, message));
		}
	}

	@Override
	public void onRenderFinished() {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new NewAQuestionSuccessRunnable(this));
		}
	}

	@Override
	public void onSuccess(String result) {
	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onResult(int status, String result, String message) {
	}

	@Override
	public void onError(int errorCode, String message) {
		if (getActivity() != null) {
			getActivity().runOnUiThread(
					new NewAQuestionJumpRunnable(this, errorCode, message));
		}
	}

	private void registerEvents() {
		EventCenter.subscribe(EventCodes.STUDY_GROUP_DEFEND_QUESTION_TOGGLED, this);
		EventCenter.subscribe(EventCodes.NIGHT_MODE_TOGGLED, this);
		EventCenter.subscribe(EventCodes.QUESTION_ANSWER_CHOSEN, this);
		EventCenter.subscribe(EventCodes.PRACTICE_ANALYSIS_MODE_ENTERED, this);
		EventCenter.subscribe(EventCodes.PRACTICE_QUESTION_PAGE_JUMPED, this);
		EventCenter.subscribe(EventCodes.PRACTICE_ANALYSIS_REQUESTED, this);
	}

	private void unregisterEvents() {
		EventCenter.unsubscribe(EventCodes.STUDY_GROUP_DEFEND_QUESTION_TOGGLED, this);
		EventCenter.unsubscribe(EventCodes.NIGHT_MODE_TOGGLED, this);
		EventCenter.unsubscribe(EventCodes.QUESTION_ANSWER_CHOSEN, this);
		EventCenter.unsubscribe(EventCodes.PRACTICE_ANALYSIS_MODE_ENTERED, this);
		EventCenter.unsubscribe(EventCodes.PRACTICE_QUESTION_PAGE_JUMPED, this);
		EventCenter.unsubscribe(EventCodes.PRACTICE_ANALYSIS_REQUESTED, this);
	}

	@Override
	public void onEvent(EventCenter.Event event) {
		switch (event.code) {
		case EventCodes.NIGHT_MODE_TOGGLED:
			// Passing false also sends the new colour to the already loaded answer page through
			// JavaScript.
			applyTheme(PreferenceUtils.getBoolean(
					"shared_preferences_set",
					"is_night_mode", false), false);
			break;
		case EventCodes.QUESTION_ANSWER_CHOSEN:
			// Only the page on screen takes the answer its option page sent.
			if (event.data instanceof SelfStudyAQuestionsWebViewActivity.QuestionAnswerEvent && getUserVisibleHint()) {
				// The Handler binds to the calling thread's Looper and runs the step 300 ms later.
				new Handler().postDelayed(
						new NewAQuestionNextRunnable(this, event), 300);
			}
			break;
		case EventCodes.PRACTICE_ANALYSIS_MODE_ENTERED:
			// The flag is set even when the event carries no page number; only an Integer payload
			// moves the pager and refreshes the option pages.
			showAnalysis = true;
			if (event.data instanceof Integer) {
				int jumpPage = (Integer) event.data;
				viewPager.setCurrentItem(jumpPage);
				optionAdapter.notifyDataSetChanged();
			}
			break;
		case EventCodes.PRACTICE_QUESTION_PAGE_JUMPED:
			if (event.data instanceof Integer) {
				int jumpPage = (Integer) event.data;
				viewPager.setCurrentItem(jumpPage);
				optionAdapter.notifyDataSetChanged();
			}
			break;
		}

	}

	/**
	 * Pages the option sub-contents of a non-composite question, one fragment per option;
	 * returning POSITION_NONE makes every refresh rebuild the pages with current values.
	 */
	private class QuestionOptionAdapter extends FragmentStatePagerAdapter {
		private List<QuestionPage.SubContent> options = new ArrayList<QuestionPage.SubContent>();

		public QuestionOptionAdapter(FragmentManager fm) {
			super(fm);
		}

		public void setOptions(List<QuestionPage.SubContent> options2) {
			// Keeps the caller's list reference; a null list makes getCount return 0.
			options = options2;
		}

		public String getTag(int position) {
			// Out-of-range positions such as -1 or options.size() give an empty tag instead of
			// throwing.
			if (position < 0 || position >= options.size()) {
				return "";
			}
			return options.get(position).getContentUrl();
		}

		@Override
		public Fragment getItem(int position) {
			return new NewQuestionOptionWebViewFragment();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object obj = super.instantiateItem(container, position);
			// Every instantiation, new or restored, receives the current analysis flag, its
			// zero-based index, the option count and its URL; the cast relies on getItem creating
			// only NewQuestionOptionWebViewFragment pages.
			if (options != null && options.size() > 0) {
				((NewQuestionOptionWebViewFragment) obj)
						.setAnalysisState(showAnalysis);
				((NewQuestionOptionWebViewFragment) obj)
						.setNoChoiceQuestion(true);
				((NewQuestionOptionWebViewFragment) obj)
						.setQuestionIndex(position);
				((NewQuestionOptionWebViewFragment) obj)
						.setQuestionCount(getCount());
				((NewQuestionOptionWebViewFragment) obj).setOptionUrl(options
						.get(position).getContentUrl());
			}

			// Let the saved fragment state unparcel with the fragment's class loader
			try {
				Field f = obj.getClass().getSuperclass()
						.getDeclaredField("mSavedFragmentState");
				if (f != null) {
					f.setAccessible(true);
					Bundle savedFragmentState = (Bundle) f.get(obj);
					if (savedFragmentState != null) {
						savedFragmentState.setClassLoader(obj.getClass()
								.getClassLoader());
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

			return obj;

		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return options == null ? 0 : options.size();
		}
	}

	/**
	 * nowebMode true skips the JavaScript call for use before the answer page has loaded; the view
	 * background colours are set in both cases.
	 */
	private void applyTheme(boolean nightModeRet, boolean nowebMode) {
		contentWebView.setNightMode(nightModeRet);
		if (nightModeRet) {
			if (!nowebMode) {
				setWebColor("black");
			}
			draggerView.setBackgroundColor(0xFF3B3B3B);
			contentWebView.setBackgroundColor(0xFF3B3B3B);
			errorView.setBackgroundColor(0xFF3B3B3B);
			contentView.setBackgroundColor(0xFF2D2D2D);
		} else {
			if (!nowebMode) {
				setWebColor("default");
			}
			draggerView.setBackgroundColor(0xFFE9E9E9);
			contentWebView.setBackgroundColor(0xFFEAE9DD);
			errorView.setBackgroundColor(0xFFffffff);
			contentView.setBackgroundColor(0xFFF8F8F8);
		}
	}

	private void setWebColor(String color) {
		// Calls the page's setColor function, for example javascript:setColor('black').
		answerWebView.loadUrl("javascript:setColor('" + color + "')");
	}

	void showAnalysisInWeb(boolean state) {
		// Only a composite question's page receives this call; with state true and answers "A" the
		// URL is javascript:showAnswerAnalysis(true,'A').
		if (question.isComposite()) {
			answerWebView.loadUrl("javascript:showAnswerAnalysis(" + state
					+ ",'" + userAnswers + "')");
		}
	}

}
