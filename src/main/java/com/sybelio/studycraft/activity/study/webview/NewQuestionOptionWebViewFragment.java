/*
 * Shows one question's answer options in a web view and reacts to the page's script callbacks. The
 * caller sets the base URL, index, count and analysis flag before the view is created, and
 * onCreate restores them after recreation. loadContent shows a loading state, posts a 30-second
 * timeout and loads the base URL plus answer, color and analysis parameters. Callbacks from the
 * page are handed to runnables on the UI thread. Night mode is read from preferences when the view
 * is created and applied again on NIGHT_MODE_TOGGLED events, which the fragment receives from
 * onCreate until onDestroy.
 */
package com.sybelio.studycraft.activity.study.webview;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCenter.Event;
import com.sybelio.studycraft.event.EventCenter.EventSubscriber;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.WebViewForDoQuestion;
import com.sybelio.studycraft.webkit.WebCallback;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

public class NewQuestionOptionWebViewFragment extends Fragment implements android.view.View.OnClickListener,
		EventSubscriber, WebCallback {
	/**
	 * Bundle keys for onSaveInstanceState and onCreate. The analysis and no-choice flags are
	 * written and read only when questionCount is 0.
	 */
	private static final String KEY_SAVE_MY_ANSWERS = "key_save_my_answers";
	private static final String KEY_OPTION_URL = "key_option_url";
	private static final String KEY_IS_ANALYSIS_STATE = "key_is_analysis_state";
	private static final String KEY_IS_NO_CHOICE_QUESTION = "key_is_no_choice_question";
	private static final String KEY_QUESTION_INDEX = "key_question_index";
	private static final String KEY_QUESTION_COUNT = "key_question_count";

	WebViewForDoQuestion webView;

	/**
	 * Starts empty. It is sent as u_answers only when non-empty, and it is passed into the
	 * showAnswerAnalysis script call.
	 */
	String myAnswers = "";
	private boolean analysisState = false;
	private boolean noChoiceQuestion = false;

	int questionIndex = 0;
	private TextView submitButton;

	private TextView indexView;
	private View choiceAnswerView;
	private ImageView complexTipView;

	private int questionCount = 0;
	CustomErrorInfoView errorInfoView;
	private static Handler handler = new Handler();
	private Runnable timeoutRunnable;
	String optionUrl;
	// The URL with its parameters as loadContent last loaded it; a retry loads it again.
	String loadedUrl;

	/**
	 * Cleared by each loadContent and set by onRenderFinished, so it tells whether the current
	 * page has reported back.
	 */
	boolean pageFinished = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerEventListener();
		if (savedInstanceState != null) {
			myAnswers = savedInstanceState.getString(KEY_SAVE_MY_ANSWERS);
			questionIndex = savedInstanceState.getInt(KEY_QUESTION_INDEX);
			questionCount = savedInstanceState.getInt(KEY_QUESTION_COUNT);
			optionUrl = savedInstanceState.getString(KEY_OPTION_URL);
			// Mirrors onSaveInstanceState. With a count above 0 the flags are not in the bundle
			// and keep their false defaults unless the setters run again.
			if (questionCount == 0) {
				analysisState = savedInstanceState.getBoolean(KEY_IS_ANALYSIS_STATE);
				noChoiceQuestion = savedInstanceState.getBoolean(KEY_IS_NO_CHOICE_QUESTION);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.self_study_choice_question_layout_1, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		complexTipView = (ImageView) view.findViewById(R.id.self_study_complex_tip);
		submitButton = (TextView) view.findViewById(R.id.self_study_submit_answer);
		choiceAnswerView = view.findViewById(R.id.self_study_choic_answer);
		webView = (WebViewForDoQuestion) view.findViewById(R.id.self_study_answer_analysis_web);
		webView.registerHandler(this);
		// Color 0 with alpha 0 makes the web view's own background transparent. The page gets its
		// colors from the color parameter.
		webView.setBackgroundColor(0);
		webView.getBackground().setAlpha(0);

		indexView = (TextView) view.findViewById(R.id.self_study_index);
		errorInfoView = (CustomErrorInfoView) view.findViewById(R.id.self_study_question_error);

		boolean isNightMode = PreferenceUtils.getBoolean("shared_preferences_set", "is_night_mode", false);
		// isOnCreate is true because the page is not loaded yet, so no setColor script is sent.
		// loadContent passes the color in the URL instead.
		applyColorMode(isNightMode, true);
		loadContent();
	}

	/**
	 * The query parameters are appended to a copy of optionUrl, so the stored value stays the
	 * base URL on every call. Each parameter starts with '&', so optionUrl is
	 * expected to already have a query part, and setOptionUrl must run before the view is created.
	 */
	private void loadContent() {
		if (getActivity() == null) {
			return;
		}
		errorInfoView.setErrorMode(CustomErrorInfoView.ErrorMode.LOADING);
		// pageFinished is cleared before the timeout is posted; onRenderFinished sets it again when the
		// page reports it has started.
		pageFinished = false;
		postTimeout(questionIndex);
		String url = optionUrl;

		// Example: optionUrl "…?id=5", myAnswers "A", day mode, not analysis gives
		// "…?id=5&u_answers=A&color=default&show_analysis=0".
		if (!StringUtils.isEmpty(myAnswers)) {
			url += "&u_answers=" + myAnswers;
		}

		boolean isNightMode = PreferenceUtils.getBoolean("shared_preferences_set", "is_night_mode", false);
		if (isNightMode) {
			url += "&color=black";
		} else {
			url += "&color=default";
		}

		if (analysisState) {
			url += "&show_analysis=1";
			webView.loadUrl(url);
			submitButton.setVisibility(View.GONE);
			submitButton.setOnClickListener(null);
		} else {
			url += "&show_analysis=0";
			webView.loadUrl(url);
			submitButton.setVisibility(View.VISIBLE);
			submitButton.setOnClickListener(this);
		}
		loadedUrl = url;

		// The submit button ends up hidden in either state
		submitButton.setVisibility(View.GONE);
		submitButton.setOnClickListener(null);

		if (questionCount > 0) {
			indexView.setVisibility(View.VISIBLE);
			complexTipView.setVisibility(View.VISIBLE);
			// Only the current number gets the text_index style. Index 2 of 10 gives "3/10" with a
			// span over 0..1, and index 9 gives "10/10" with a span over 0..2.
			SpannableString indexText = new SpannableString((questionIndex + 1) + "/" + questionCount);
			indexText.setSpan(new TextAppearanceSpan(getActivity(), R.style.text_index), 0,
					("" + (questionIndex + 1)).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			indexView.setText(indexText);
		} else {
			indexView.setVisibility(View.GONE);
			complexTipView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString(KEY_SAVE_MY_ANSWERS, myAnswers);
		outState.putString(KEY_OPTION_URL, optionUrl);
		outState.putInt(KEY_QUESTION_INDEX, questionIndex);
		outState.putInt(KEY_QUESTION_COUNT, questionCount);
		if (questionCount == 0) {
			outState.putBoolean(KEY_IS_ANALYSIS_STATE, analysisState);
			outState.putBoolean(KEY_IS_NO_CHOICE_QUESTION, noChoiceQuestion);
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * Setting true on a created view tells the loaded page to show the analysis with the current
	 * answers. Setting false only changes the field, which the next loadContent reads.
	 */
	public void setAnalysisState(boolean state) {
		analysisState = state;
		if (analysisState) {
			if (webView != null) {
				webView.loadUrl("javascript:showAnswerAnalysis(true,'" + myAnswers + "')");
			}
		}
	}

	public void setNoChoiceQuestion(boolean noChoiceQuestion) {
		this.noChoiceQuestion = noChoiceQuestion;
	}

	/**
	 * This setter and the two below only store the value. loadContent reads them, so they must run
	 * before onViewCreated to affect the first load.
	 */
	public void setQuestionIndex(int questionIndex) {
		this.questionIndex = questionIndex;
	}

	public void setQuestionCount(int questionCount) {
		this.questionCount = questionCount;
	}

	public void setOptionUrl(String optionUrl) {
		this.optionUrl = optionUrl;
	}

	@Override
	public void onDestroy() {
		// An exception from super.onDestroy is printed and swallowed, so the timeout removal, web
		// view destruction and unsubscribe below still run.
		try {
			super.onDestroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.removeCallbacks(timeoutRunnable);
		// webView is assigned in onViewCreated, so it is null if the view was never created.
		if (webView != null) {
			webView.destroy();
		}
		unregisterEventListener();
	}

	@Override
	public void onClick(View v) {
		// Other code subscribed to QUESTION_SUBMIT_CLICKED handles the submit. This fragment keeps
		// no answer state for it.
		EventCenter.dispatch(new Event(EventCodes.QUESTION_SUBMIT_CLICKED));
	}

	@Override
	public void onResult(final int questionIndex, final String myOption, final String type) {

	}

	@Override
	public void onStatus(final int questionIndex, final String myOption) {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new NewOptionSubmitRunnable(this, myOption, questionIndex));
		}
	}

	@Override
	public void onMessage(String messsage) {

	}

	@Override
	public void onRenderFinished() {
		// The flag is set before the activity check, so it is true even when no success runnable
		// is posted.
		pageFinished = true;
		if (getActivity() != null) {
			getActivity().runOnUiThread(new NewOptionSuccessRunnable(this));
		}
	}

	@Override
	public void onSuccess(String cour) {

	}

	void postTimeout(final int questionIndex) {
		// The 30000 ms timeout goes through a static Handler shared by all instances; onDestroy
		// removes the last one posted. The index identifies which question the timeout was posted
		// for.
		timeoutRunnable = new NewOptionErrorRunnable(this, questionIndex);
		// Each loadContent posts a new timeout and overwrites timeoutRunnable. Earlier posts are
		// not removed here.
		handler.postDelayed(timeoutRunnable, 30000L);
	}

	@Override
	public void onFinish() {

	}

	@Override
	public void onError(final int questionIndex, final String errorMessage) {

		if (getActivity() != null) {
			// The question index and message go to NewOptionJumpRunnable, as with onStatus.
			getActivity().runOnUiThread(new NewOptionJumpRunnable(this, questionIndex, errorMessage));
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// The analytics page name is a fixed string that onPause ends with the same value.
		MobclickAgent.onPageStart("QuestionOptionWebViewFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("QuestionOptionWebViewFragment");
	}

	@Override
	public void onUrl(String url) {

	}

	@Override
	public void onEvent(Event event) {
		switch (event.code) {
		case EventCodes.NIGHT_MODE_TOGGLED:
			// Uses the same preference file and key as onViewCreated and loadContent, so the
			// chrome and the page color follow one setting.
			boolean isEyeProtectionMode = PreferenceUtils.getBoolean("shared_preferences_set", "is_night_mode", false);
			applyColorMode(isEyeProtectionMode, false);
			break;
		default:
			break;
		}
	}

	private void registerEventListener() {
		EventCenter.subscribe(EventCodes.NIGHT_MODE_TOGGLED, this);
	}

	private void unregisterEventListener() {
		EventCenter.unsubscribe(EventCodes.NIGHT_MODE_TOGGLED, this);
	}

	/**
	 * isOnCreate decides whether the page is told through script. The native views are recolored
	 * in both cases, and submitButton's selected state switches its look.
	 */
	private void applyColorMode(boolean isNightMode, boolean isOnCreate) {
		if (isNightMode) {
			if (!isOnCreate) {
				applyWebColor("black");
			}
			complexTipView.setBackgroundColor(0xFFDDDDDD);
			choiceAnswerView.setBackgroundColor(0xFF3B3B3B);
			submitButton.setSelected(true);
			errorInfoView.setBackgroundColor(0xFF3B3B3B);
		} else {
			if (!isOnCreate) {
				applyWebColor("default");
			}
			complexTipView.setBackgroundColor(0xFFCCCBBB);
			choiceAnswerView.setBackgroundColor(0xFFE9E9E9);
			errorInfoView.setBackgroundColor(0xFFFFFFFF);
			submitButton.setSelected(false);
		}
	}

	private void applyWebColor(String colorNode) {
		// Sends a script URL to the loaded page, so the color changes without reloading. loadedUrl
		// keeps the color value it had when loaded.
		webView.loadUrl("javascript:setColor('" + colorNode + "')");
	}
}
