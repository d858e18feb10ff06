/*
 * Shows one question's options in a WebView and relays the page's callbacks and the submit tap to
 * the rest of the app. The setters only take effect if called before onViewCreated, since that is
 * the one place loadPage runs. loadPage appends the saved answers, colour and analysis parameters
 * to the base URL and starts a 30-second timeout. WebCallback methods hand their work to the UI
 * thread as runnables given this fragment. Night-mode toggles arrive through EventCenter,
 * subscribed in onCreate and unsubscribed in onDestroy, and reach the loaded page through a
 * JavaScript call.
 */
package com.sybelio.studycraft.activity.study.webview;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.WebViewForDoQuestion;
import com.sybelio.studycraft.webkit.WebCallback;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

public class QuestionOptionWebViewFragment extends Fragment implements View.OnClickListener, EventCenter.EventSubscriber, WebCallback{
    private static final String KEY_OPTION_URL = "key_option_url";
    private static final String KEY_SAVE_MY_ANSWERS = "key_save_my_answers";
    private static final String KEY_QUESTION_INDEX = "key_question_index";
    private static final String KEY_QUESTION_COUNT = "key_question_count";
    private static final String KEY_IS_ANALYSIS_STATE = "key_is_analysis_state";
    private static final String KEY_IS_NO_CHOICE_QUESTION = "key_is_no_choice_question";


    private TextView submitAnswerView;
	private View choiceAnswerView;
    private ImageView complexTipView;
    WebViewForDoQuestion webView;
	private TextView indexView;

	/**
	 * Static, so one Handler is shared by every instance of this fragment; each instance can
	 * cancel only the runnable it last stored in timeoutRunnable.
	 */
	private static Handler handler = new Handler();
	private Runnable timeoutRunnable;

    String optionUrl;
    // The URL with its parameters as loadPage last loaded it; a retry loads it again.
    String loadedUrl;

	private boolean analysisState = false;
	private boolean noChoiceQuestion = false;
    String savedAnswers = "";

	/**
	 * Zero-based; loadPage shows it plus one.
	 */
	int questionIndex = 0;

	private int questionCount = 0;

    CustomErrorInfoView errorInfoView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        registerListener();
        // The two flags are read back only when questionCount is 0, mirroring onSaveInstanceState,
        // which writes them only then; otherwise they keep their default false.
        if(savedInstanceState != null){
            savedAnswers = savedInstanceState.getString(KEY_SAVE_MY_ANSWERS);
            questionIndex = savedInstanceState.getInt(KEY_QUESTION_INDEX);
            questionCount = savedInstanceState.getInt(KEY_QUESTION_COUNT);
            optionUrl = savedInstanceState.getString(KEY_OPTION_URL);
            if(questionCount == 0){
                analysisState = savedInstanceState.getBoolean(KEY_IS_ANALYSIS_STATE);
                noChoiceQuestion = savedInstanceState.getBoolean(KEY_IS_NO_CHOICE_QUESTION);
            }
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.self_study_choice_question_layout_1, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

        complexTipView = (ImageView) view.findViewById(R.id.self_study_complex_tip);

		submitAnswerView = (TextView) view.findViewById(R.id.self_study_submit_answer);
		choiceAnswerView = view.findViewById(R.id.self_study_choic_answer);

        webView = (WebViewForDoQuestion) view.findViewById(R.id.self_study_answer_analysis_web);

        // Makes this fragment the WebCallback, so the page's status, render and error callbacks
        // reach the methods below.
        webView.registerHandler(this);
		webView.setBackgroundColor(0);  
		webView.getBackground().setAlpha(0);  
		indexView = (TextView) view.findViewById(R.id.self_study_index);
        boolean isNightMode = PreferenceUtils.getBoolean("shared_preferences_set", "is_night_mode", false);
        errorInfoView = (CustomErrorInfoView) view.findViewById(R.id.self_study_question_error);

        // forceUpdateColor is true because no page is loaded yet to call setColor on; loadPage
        // passes the colour in the URL instead.
        applyColorMode(isNightMode, true);
        loadPage();
	}

    private void loadPage() {
        // Kept so optionUrl can be restored once the parameters are appended; without that, each
        // load would append them again to an already extended URL.
        String baseUrl = optionUrl;
        errorInfoView.setState(CustomErrorInfoView.ViewState.LOADING);
        // Cleared on every load before the timeout is scheduled; onRenderFinished sets it to true.
        loadFailed = false;
        scheduleTimeout(questionIndex);
        // For a base URL u with saved answers AB, in day mode and not in analysis, the loaded URL
        // becomes u&u_answers=AB&color=default&show_analysis=0.
        if (!StringUtils.isEmpty(savedAnswers)) {
            optionUrl = optionUrl + "&u_answers=" + savedAnswers;
        }
        boolean isNightMode = PreferenceUtils.getBoolean("shared_preferences_set", "is_night_mode", false);
        if (isNightMode) {
            optionUrl = optionUrl + "&color=black";
        } else {
            optionUrl = optionUrl + "&color=default";
        }
        if (analysisState) {
            optionUrl = optionUrl + "&show_analysis=1";
            webView.loadUrl(optionUrl);
            submitAnswerView.setVisibility(View.GONE);
            submitAnswerView.setOnClickListener(null);
        } else {
            optionUrl = optionUrl + "&show_analysis=0";
            webView.loadUrl(optionUrl);
            submitAnswerView.setVisibility(View.GONE);
            submitAnswerView.setOnClickListener(this);
        }
        loadedUrl = optionUrl;
        optionUrl = baseUrl;
        // This block runs after the analysis branch, so the click listener it sets is the one that
        // stays; the submit view ends hidden in every branch.
        if (noChoiceQuestion) {
            submitAnswerView.setVisibility(View.GONE);
            submitAnswerView.setOnClickListener(null);
        } else {
            submitAnswerView.setVisibility(View.GONE);
            submitAnswerView.setOnClickListener(this);
        }

        if (questionCount > 0) {
            complexTipView.setVisibility(View.VISIBLE);
            indexView.setVisibility(View.VISIBLE);
            // Java evaluates left to right, so index 2 of 10 gives 2 + 1 = 3 before the string
            // join and shows 3/10.
            indexView.setText(questionIndex + 1 + "/" + questionCount);
        } else {
            complexTipView.setVisibility(View.GONE);
            indexView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_SAVE_MY_ANSWERS, savedAnswers);
        // Saves the URL without the parameters loadPage appends when it loads.
        outState.putString(KEY_OPTION_URL, optionUrl);
        outState.putInt(KEY_QUESTION_INDEX, questionIndex);
        outState.putInt(KEY_QUESTION_COUNT, questionCount);
        if(questionCount == 0){
            outState.putBoolean(KEY_IS_ANALYSIS_STATE, analysisState);
            outState.putBoolean(KEY_IS_NO_CHOICE_QUESTION, noChoiceQuestion);
        }
        super.onSaveInstanceState(outState);
    }

    public void setAnalysisState(boolean analysisState) {
		this.analysisState = analysisState;
	}

	public void setNoChoiceQuestion(boolean noChoiceQuestion) {
		this.noChoiceQuestion = noChoiceQuestion;
	}

	public void setQuestionIndex(int questionIndex) {
		this.questionIndex = questionIndex;
	}

	public void setQuestionCount(int questionCount) {
		this.questionCount = questionCount;
	}

	/**
	 * Only the base URL; loadPage adds the answer, colour and analysis parameters at load time.
	 */
	public void setOptionUrl(String optionUrl) {
		this.optionUrl = optionUrl;
	}

    @Override
    public void onDestroy() {
        // The call is wrapped so an exception from it is only printed and the cleanup below still
        // runs.
        try {
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cancels this fragment's pending timeout, which the shared static handler would otherwise
        // still fire after the fragment is gone.
        handler.removeCallbacks(timeoutRunnable);
        webView.destroy();
        unregisterListener();
    }

    @Override
	public void onClick(View v) {
        // 1017: submit answer event
        EventCenter.dispatch(new EventCenter.Event(EventCodes.QUESTION_SUBMIT_CLICKED));
	}

    @Override
    public void onResult(int i, String s, String s1) {
    }

    @Override
    public void onSuccess(String s) {

    }

    @Override
    public void onStatus(final int i, final String s) {
        // The status is handed to the UI thread; while the fragment has no activity it is dropped.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new QuestionOptionChoiceRunnable(this, s, i));
        }
    }

    boolean loadFailed = false;
    @Override
    public void onRenderFinished() {
        loadFailed = true;
        if (getActivity() != null) {
            getActivity().runOnUiThread(new QuestionOptionSuccessRunnable(this));
        }
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onUrl(String s) {

    }

    @Override
    public void onError(int errorCode, String message) {
        if (getActivity() != null) {
            // As in onStatus, the code and message go to a runnable on the UI thread, or are
            // dropped while detached.
            getActivity().runOnUiThread(new QuestionOptionActionRunnable(this, errorCode, message));
        }
    }

    @Override
    public void onMessage(String s) {

    }

    /**
     * Posts a QuestionOptionErrorRunnable after 30 * 1000 = 30000 ms with the index it was
     * scheduled for; only the latest one is kept in timeoutRunnable, so onDestroy cancels just
     * that one.
     */
    void scheduleTimeout(int mCurrentIndex) {
        timeoutRunnable = new QuestionOptionErrorRunnable(this, mCurrentIndex);
        handler.postDelayed(timeoutRunnable, 30 * 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name for analytics page tracking.
        com.umeng.analytics.MobclickAgent.onPageStart("QuestionOptionWebViewFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("QuestionOptionWebViewFragment");
    }
    private void applyColorMode(boolean isNightMode, boolean forceUpdateColor) {
        if (isNightMode) {
            // When forceUpdateColor is false a page is already loaded, so the colour is sent
            // through JavaScript; the native views are recoloured in both cases.
            if (!forceUpdateColor) {
                applyWebColor("black");
            }
            complexTipView.setBackgroundColor(0xffdddddd);
            choiceAnswerView.setBackgroundColor(0xff3b3b3b);
            // The submit view is selected only in night mode, so any selected-state styling on it
            // follows the mode.
            submitAnswerView.setSelected(true);
            errorInfoView.setBackgroundColor(0xff3b3b3b);
        } else {
            if (!forceUpdateColor) {
                applyWebColor("default");
            }
            complexTipView.setBackgroundColor(0xffcccbbb);
            choiceAnswerView.setBackgroundColor(0xffe9e9e9);
            errorInfoView.setBackgroundColor(Color.WHITE);
            submitAnswerView.setSelected(false);
        }
    }

    @Override
    public void onEvent(EventCenter.Event event) {
        switch (event.code) {
            // 1045: night mode switched
            case EventCodes.NIGHT_MODE_TOGGLED:
                // The mode is read from preferences, not from the event, and false is passed so
                // the loaded page is recoloured too.
                boolean isNightMode = PreferenceUtils.getBoolean("shared_preferences_set", "is_night_mode", false);
                applyColorMode(isNightMode, false);
                break;
        }
    }

    /**
     * Called from onCreate; unregisterListener in onDestroy removes the same subscription.
     */
    private void registerListener() {
        EventCenter.subscribe(EventCodes.NIGHT_MODE_TOGGLED, this);
    }

    private void unregisterListener() {
        EventCenter.unsubscribe(EventCodes.NIGHT_MODE_TOGGLED, this);
    }

    private void applyWebColor(String scheme) {
        // Runs setColor in the loaded page through a javascript: URL with the scheme in single
        // quotes; the callers here pass only black or default.
        webView.loadUrl("javascript:setColor('" + scheme + "')");
    }
}
