/*
 * Loads one option page into a WebView, with a color parameter taken from the night-mode
 * preference, while an error view shows the loading state. Each load resets timedOut and schedules
 * a 30-second runnable on a static handler. The WebCallback methods onRenderFinished and onError
 * post their own runnables to the UI thread. A night-mode event restyles the native views and
 * calls the page's setColor script, and a mark-saved event reloads the page. Event subscriptions
 * last from onCreate to onDestroy.
 */
package com.sybelio.studycraft.activity.errorbook;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.WebViewForDoQuestion;
import com.sybelio.studycraft.webkit.WebCallback;
import com.sybelio.util.PreferenceUtils;

public class ErrorBookOptionWebViewFragment extends Fragment implements EventCenter.EventSubscriber, WebCallback {
	/**
	 * Argument keys read in onCreate, which assumes getArguments is not null.
	 */
	public static final String KEY_OPTION_URL = "key_option_url";
	public static final String KEY_OPTION_INDEX = "key_option_index";

	WebViewForDoQuestion analysisWebView;

	private TextView submitText;

	private View choiceAnswerView;

	String optionUrl;
	// The URL with its color parameter as the last load built it; a retry loads it again.
	String loadedUrl;

	CustomErrorInfoView errorView;
	private ImageView complexTipView;
	private TextView indexText;
	int optionIndex = 0;
	/**
	 * Static, so it is shared by all instances. removeCallbacks matches by runnable identity, so
	 * each instance only cancels its own timeoutRunnable.
	 */
	private static Handler handler = new Handler();
	private Runnable timeoutRunnable;
	/**
	 * Set back to false at the start of every load and set to true by onRenderFinished.
	 */
	boolean timedOut = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with unregisterListeners in onDestroy, so events can arrive while no view exists.
		registerListeners();
		optionUrl = getArguments().getString(KEY_OPTION_URL);
		optionIndex = getArguments().getInt(KEY_OPTION_INDEX);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.self_study_choice_question_layout_1, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		complexTipView = (ImageView) view.findViewById(R.id.self_study_complex_tip);
		submitText = (TextView) view.findViewById(R.id.self_study_submit_answer);
		choiceAnswerView = view.findViewById(R.id.self_study_choic_answer);
		analysisWebView = (WebViewForDoQuestion) view.findViewById(R.id.self_study_answer_analysis_web);
		analysisWebView.registerHandler(this);
		// The color 0 plus alpha 0 makes the WebView transparent, so the backgrounds set in
		// applyNightMode show behind the page.
		analysisWebView.setBackgroundColor(0); // 设置背景色
		analysisWebView.getBackground().setAlpha(0);
		indexText = (TextView) view.findViewById(R.id.self_study_index);
		errorView = (CustomErrorInfoView) view.findViewById(R.id.self_study_question_error);
		boolean nightMode = PreferenceUtils.getBoolean("shared_preferences_set", "is_night_mode", false);

		// isFirstLoad is true here, so no setColor script runs; the color already travels in the
		// URL that loadOptionUrl builds.
		applyNightMode(nightMode, true);
		loadOptionUrl();
	}

	private void loadOptionUrl() {
		errorView.setState(CustomErrorInfoView.ViewState.LOADING);
		timedOut = false;
		// Scheduled before loadUrl, so the 30 seconds count from the request. Any earlier pending
		// timeout is replaced.
		scheduleTimeout(optionIndex);
		boolean nightMode = PreferenceUtils.getBoolean("shared_preferences_set", "is_night_mode", false);
		if (nightMode) {
			// Builds a new URL from optionUrl, so each reload carries exactly one color parameter.
			loadedUrl = optionUrl + "&color=black";
		} else {
			loadedUrl = optionUrl + "&color=default";
		}

		analysisWebView.loadUrl(loadedUrl);
		// The submit button, index and tip are hidden, and the click listener is removed on every
		// load.
		submitText.setVisibility(View.GONE);
		submitText.setOnClickListener(null);
		indexText.setVisibility(View.GONE);
		complexTipView.setVisibility(View.GONE);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// 不保存状态
	}

	@Override
	public void onDestroy() {
		// Catching here keeps a failure in the superclass from skipping the cleanup below.
		try {
			super.onDestroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Cancels the pending timeout before the WebView is destroyed.
		handler.removeCallbacks(timeoutRunnable);
		analysisWebView.destroy();
		unregisterListeners();
	}

	@Override
	public void onStatus(int status, String msg) {

	}

	/**
	 * The flag is set even when the fragment is detached; the UI runnable is posted only while an
	 * activity exists.
	 */
	@Override
	public void onRenderFinished() {
		timedOut = true;
		if (getActivity() != null) {
			getActivity().runOnUiThread(new ErrorBookOptionLoadRunnable(this));
		}
	}

	@Override
	public void onSuccess(String data) {
	}

	/**
	 * Removes any previous runnable first so at most one timeout per fragment is pending. 30000 ms
	 * is 30 seconds, and the index is passed to the runnable.
	 */
	void scheduleTimeout(int index) {
		handler.removeCallbacks(timeoutRunnable);
		timeoutRunnable = new ErrorBookOptionLoadErrorRunnable(this, index);
		handler.postDelayed(timeoutRunnable, 30000L);

	}

	@Override
	public void onFinish() {

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("QuestionOptionWebViewFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("QuestionOptionWebViewFragment");
	}

	@Override
	public void onResult(int code, String message, String description) {
	}

	/**
	 * Colors are opaque ARGB values. The page is recolored through script only after the first
	 * load, and the submit text's selected state follows the mode.
	 */
	private void applyNightMode(boolean nightModeOn, boolean isFirstLoad) {
		if (nightModeOn) {
			if (!isFirstLoad) {
				setPageColor("black");
			}

			complexTipView.setBackgroundColor(0xFFDDDDDD);
			choiceAnswerView.setBackgroundColor(0xFF3B3B3B);
			submitText.setSelected(true);
			errorView.setBackgroundColor(0xFF3B3B3B);
		} else {
			if (!isFirstLoad) {
				setPageColor("default");
			}

			complexTipView.setBackgroundColor(0xFFCCCBBB);
			choiceAnswerView.setBackgroundColor(0xFFE9E9E9);
			errorView.setBackgroundColor(0xFFFFFFFF);
			submitText.setSelected(false);
		}
	}

	/**
	 * Night-mode events re-read the preference and restyle without reloading. Mark-saved events
	 * reload fully, including a new timeout. Other codes are ignored.
	 */
	@Override
	public void onEvent(EventCenter.Event event) {
		switch (event.code) {
		case EventCodes.NIGHT_MODE_TOGGLED:
			boolean nightModeOn = PreferenceUtils.getBoolean("shared_preferences_set", "is_night_mode", false);
			applyNightMode(nightModeOn, false);
			break;

		case EventCodes.ERROR_QUESTION_MARK_SAVED:
			loadOptionUrl();
			break;

		}
	}

	private void registerListeners() {

		EventCenter.subscribe(EventCodes.NIGHT_MODE_TOGGLED, this);
		EventCenter.subscribe(EventCodes.ERROR_QUESTION_MARK_SAVED, this);

	}

	private void unregisterListeners() {

		EventCenter.unsubscribe(EventCodes.NIGHT_MODE_TOGGLED, this);
		EventCenter.unsubscribe(EventCodes.ERROR_QUESTION_MARK_SAVED, this);

	}

	/**
	 * Calls the page's setColor function through a javascript: URL, using the same values "black"
	 * and "default" as the URL parameter.
	 */
	private void setPageColor(String color) {
		analysisWebView.loadUrl("javascript:setColor('" + color + "')");
	}

	@Override
	public void onError(int status, String msg) {
		// Status and message go to ErrorBookOptionJsRunnable on the UI thread; nothing is posted
		// once the fragment is detached.
		if (getActivity() != null) {
			getActivity().runOnUiThread(new ErrorBookOptionJsRunnable(this, status, msg));
		}

	}

	@Override
	public void onUrl(String url) {

	}

	@Override
	public void onMessage(String message) {

	}

}
