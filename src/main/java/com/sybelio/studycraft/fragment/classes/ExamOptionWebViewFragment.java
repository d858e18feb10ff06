/*
 * Shows one exam question inside a web view by building a URL and loading it, then reports the
 * page's answers back through the event center. onCreate reads the arguments and the host
 * activity's extras, and subscribes to three event codes. onViewCreated finds the views and calls
 * loadQuestion, which starts from the base URL and adds the saved answers, the colour and the
 * analysis flag. It also shows the loading state and arms a 30 second timeout on a handler shared
 * by every instance. Callbacks from the web view are posted to the UI thread as task objects, and
 * saveAnswer turns the page's JSON into a QUESTION_ANSWER_CHOSEN event. onDestroy drops this
 * instance's pending timeouts, destroys the web view and unsubscribes.
 */
package com.sybelio.studycraft.fragment.classes;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.classes.ExamWorkActivity;
import com.sybelio.studycraft.activity.errorbook.SeeErrorActivity;
import com.sybelio.studycraft.activity.study.webview.SelfStudyAQuestionsWebViewActivity;
import com.sybelio.studycraft.channel.ParamSigner;
import com.sybelio.studycraft.database.ExamTestDao;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCenter.Event;
import com.sybelio.studycraft.event.EventCenter.EventSubscriber;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.WebViewForDoQuestion;
import com.sybelio.studycraft.view.WebViewForDoQuestion.PageEventListener;
import com.sybelio.studycraft.webkit.WebCallback;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamOptionWebViewFragment extends Fragment implements OnClickListener, EventSubscriber, PageEventListener, WebCallback
{
	/**
	 * Keys for the fragment arguments read in onCreate; when SHOW_INDEX_KEY or SHOW_COUNT_KEY is
	 * missing, the field keeps -1, meaning no position was given.
	 */
	public static final String SHOW_INDEX_KEY = "show_index";
	public static final String SHOW_COUNT_KEY = "show_count";
	public static final String QUESTION_ID_KEY = "question_id";
	public static final String MY_ANSWERS_KEY = "my_answers";
	public static final String QUESTION_INDEX_KEY = "key_question_index";
	public static final String OPTION_URL_KEY = "key_option_url";

	/**
	 * Shared by all instances; new Handler() binds to the looper of the thread that initializes
	 * this class, and each instance posts with itself as the token so its own callbacks can be
	 * removed alone.
	 */
	private static Handler mHandler = new Handler();

	WebViewForDoQuestion mAnalysisWebView;
	CustomErrorInfoView mErrorInfoView;
	private String mUserId;
	private TextView mSubmitAnswerView;
	private View mChoiceAnswerView;
	private ImageView mComplexTipView;
	private boolean isAnalysis = false;
	/**
	 * Holds the full URL of the last load, parameters included; saveAnswer sends it on as the
	 * event hint.
	 */
	String mOptionUrl;
	/**
	 * The URL before any parameters are added, so repeated loads do not stack them: with base
	 * "q?id=7", every load restarts from "q?id=7" rather than from
	 * "q?id=7&color=default&show_analysis=0".
	 */
	private String mBaseOptionUrl;

	/**
	 * Starts as the argument value and is replaced by the database copy or by saveAnswer; it is
	 * read on each loadQuestion.
	 */
	String mMyAnswers = "";
	int mQuestionIndex = 0;
	private int mShowIndex = -1;
	private int mShowCount = -1;
	private int mOptionIndex = 0;
	/**
	 * Cleared at the start of each loadQuestion and set by onRenderFinished, so it tells whether
	 * the current load has rendered.
	 */
	boolean mRenderFinished = false;
	private TextView mIndexView;
	private String mWorkId = "";
	private String mQuestionId = "";
	private int mSubIndex = 0;
	private boolean mReDo = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Arguments are optional; with none, every field keeps its default and no index label is
		// shown.
		if (getArguments() != null)
		{
			mShowIndex = getArguments().getInt(SHOW_INDEX_KEY, -1);
			mShowCount = getArguments().getInt(SHOW_COUNT_KEY, -1);
			mQuestionId = getArguments().getString(QUESTION_ID_KEY);
			isAnalysis = getArguments().getBoolean(ExamSubmitFragment.KEY_IS_ANALYSIS, false);
			mOptionUrl = getArguments().getString(OPTION_URL_KEY);
			mMyAnswers = getArguments().getString(MY_ANSWERS_KEY);
			mQuestionIndex = getArguments().getInt(QUESTION_INDEX_KEY);
		}

		// Subscriptions start here, before any view exists, and are removed in onDestroy.
		registerListeners();

		mUserId = PreferenceUtils.getString("shared_preferences_set", "user_id", "");

		// The work id, sub index and redo flag are only resolved when position, count and question
		// id are all known; otherwise they stay "", 0 and false, and the answer key is built from
		// those defaults.
		if (mShowCount != -1 && mShowIndex != -1 && !StringUtils.isEmpty(mQuestionId) && getActivity() != null && getActivity().getIntent() != null)
		{
			if (getActivity() instanceof ExamWorkActivity)
			{
				mWorkId = ((ExamWorkActivity) getActivity()).getHomeworkId();
			}
			if (getActivity() instanceof SeeErrorActivity)
			{
				mWorkId = ((SeeErrorActivity) getActivity()).getHomeworkId();
			}
			// Together with the user id, the work id and mShowIndex, this forms the key of the
			// locally saved answers.
			mSubIndex = getActivity().getIntent().getIntExtra("key_sub_index", 0);
			mReDo = getActivity().getIntent().getBooleanExtra("key_re_do", false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.self_study_choice_question_layout_1, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		mComplexTipView = (ImageView) view.findViewById(R.id.self_study_complex_tip);
		mSubmitAnswerView = (TextView) view.findViewById(R.id.self_study_submit_answer);
		mChoiceAnswerView = view.findViewById(R.id.self_study_choic_answer);

		mAnalysisWebView = (WebViewForDoQuestion) view.findViewById(R.id.self_study_answer_analysis_web);
		// Registers this fragment as the web callback and makes the view fully transparent so the
		// layout background shows through.
		mAnalysisWebView.registerHandler(this);
		mAnalysisWebView.setBackgroundColor(0x00000000);
		mAnalysisWebView.getBackground().setAlpha(0);

		mAnalysisWebView.setPageEventListener(this);

		mIndexView = (TextView) view.findViewById(R.id.self_study_index);

		mErrorInfoView = (CustomErrorInfoView) view.findViewById(R.id.self_study_question_error);

		// first is true because no page is loaded yet; the colour reaches the page through the URL
		// that loadQuestion builds.
		applyTheme(PreferenceUtils.getBoolean("shared_preferences_set", "is_night_mode", false), true);

		// Must follow the view lookups, since loadQuestion does nothing while mErrorInfoView is
		// null.
		loadQuestion();
	}

	/**
	 * This does nothing until both the error view and the activity exist. It appends u_answers,
	 * color and show_analysis to the URL as first given, keeps the result in mOptionUrl, then loads it.
	 */
	private void loadQuestion()
	{
		// Also guards the calls from setAnalysis and onEvent, which can happen before the view
		// exists or after the fragment is detached.
		if (mErrorInfoView != null && getActivity() != null)
		{
			mErrorInfoView.setState(CustomErrorInfoView.ViewState.LOADING);

			// The flag is cleared before the 30 s timeout is armed. onRenderFinished sets it again once
			// the page reports rendering.
			mRenderFinished = false;
			// Each load arms its own timeout, tagged with the question index at the time of
			// arming.
			scheduleTimeout(mQuestionIndex);
			
			// Example: user "u1", work "w9", sub index 0 and show index 3 give "u1_w9_0_3";
			// ExamSubmitFragment reads answers under the same "user_work_sub_index" pattern.
			String answerKey = mUserId + "_" + mWorkId + "_" + mSubIndex + "_" + mShowIndex;
			// The database is only read when no answers came from the arguments or from
			// saveAnswer.
			if (ParamSigner.isEmpty(mMyAnswers))
			{
				ExamTestDao examTestDao = ExamTestDao.getInstance(1);
				mMyAnswers = examTestDao.getExamJson(answerKey);
			}

			// The first load captures the base; setOptionUrl resets it to null so that the next
			// load takes the new URL as its base.
			if (mBaseOptionUrl == null)
			{
				mBaseOptionUrl = mOptionUrl;
			}
			mOptionUrl = mBaseOptionUrl;

			if (!StringUtils.isEmpty(mMyAnswers))
			{
				// The saved answers go into the query as the stored string, a JSON array in the
				// form saveAnswer keeps.
				mOptionUrl = mOptionUrl + "&u_answers=" + mMyAnswers;
			}

			// Read fresh on each load, so a reload after a theme change picks the new colour.
			if (PreferenceUtils.getBoolean("shared_preferences_set", "is_night_mode", false))
			{
				mOptionUrl = mOptionUrl + "&color=black";
			}
			else
			{
				mOptionUrl = mOptionUrl + "&color=default";
			}
			

			if (isAnalysis)
			{
				mOptionUrl = mOptionUrl + "&show_analysis=1";
				mSubmitAnswerView.setVisibility(View.GONE);
				mSubmitAnswerView.setOnClickListener(null);
			}
			else
			{
				mOptionUrl = mOptionUrl + "&show_analysis=0";
				mSubmitAnswerView.setVisibility(View.VISIBLE);
				mSubmitAnswerView.setOnClickListener(this);
			}
			
			TagLogger.debug("url", "mOptionUrl------------->" + mOptionUrl);

			mAnalysisWebView.loadUrl(mOptionUrl);
			
			mSubmitAnswerView.setVisibility(View.GONE);
			mSubmitAnswerView.setOnClickListener(null);

			// Example: index 3 of 10 shows "3/10" with the text_index style on characters 0 to 1;
			// index 12 of 20 styles the first two characters.
			if (mShowCount != -1 && mShowIndex != -1)
			{
				mIndexView.setVisibility(View.VISIBLE);
				mComplexTipView.setVisibility(View.VISIBLE);
				SpannableString s = new SpannableString(mShowIndex + "/" + mShowCount);
				s.setSpan(new TextAppearanceSpan(getActivity(), R.style.text_index), 0, (mShowIndex + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mIndexView.setText(s);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{

	}

	/**
	 * Changes the mode and reloads at once, adding show_analysis=1 or 0 to the query.
	 */
	public void setAnalysis(boolean analysis)
	{
		isAnalysis = analysis;
		loadQuestion();
	}

	public void setQuestionIndex(int questionIndex)
	{
		mQuestionIndex = questionIndex;
	}

	public void setOptionIndex(int optionIndex)
	{
		mOptionIndex = optionIndex;
	}

	/**
	 * Does not reload; it only resets the base so that the next loadQuestion builds from this URL.
	 */
	public void setOptionUrl(String optionUrl)
	{
		mOptionUrl = optionUrl;
		mBaseOptionUrl = null;
	}

	@Override
	public void onDestroy()
	{
		// super.onDestroy is wrapped so that the cleanup below still runs if it throws.
		try {
			super.onDestroy();
		}catch (Exception e){
			e.printStackTrace();
		}
		// Removes only the callbacks posted with this fragment as token, so a pending timeout task
		// does not run after destroy.
		mHandler.removeCallbacksAndMessages(this);
		mAnalysisWebView.destroy();
		unregisterListeners();
	}

	@Override
	public void onClick(View v)
	{
		// Only announces the click; this fragment keeps no state about submission.
		EventCenter.dispatch(new EventCenter.Event(EventCodes.QUESTION_SUBMIT_CLICKED));
	}

	@Override
	public void onStatus(int i, String message)
	{
		if (getActivity() != null)
		{
			// The status work runs on the UI thread and is skipped when the fragment is no longer
			// attached.
			getActivity().runOnUiThread(new ExamOptionLoadTask(this, message, i));
		}
	}

	@Override
	public void onRenderFinished()
	{
		System.out.println("onFinishRender");
		// The flag is set before the task is posted, whether or not an activity is still attached.
		mRenderFinished = true;
		if (getActivity() != null)
		{
			getActivity().runOnUiThread(new ExamOptionSuccessTask(this));
		}
	}

	@Override
	public void onSuccess(String message)
	{
	}

	private void scheduleTimeout(int index)
	{
		// Fires 30000 ms after arming, on the uptime clock, carrying the index passed in;
		// loadQuestion passes mQuestionIndex.
		mHandler.postAtTime(new ExamOptionErrorTask(this, index), this, SystemClock.uptimeMillis() + 30000);
	}

	@Override
	public void onFinish()
	{
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Reported under a fixed page name, which onPause ends with the same string so the two
		// calls pair up.
		MobclickAgent.onPageStart("QuestionOptionWebViewFragment");
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("QuestionOptionWebViewFragment");
	}

	@Override
	public void onResult(int i, String s, String s1)
	{
		
	}

	/**
	 * first=true skips the JavaScript call because no page exists yet; later calls recolour the
	 * loaded page in place.
	 */
	private void applyTheme(boolean nightMode, boolean first)
	{
		if (nightMode)
		{
			if(!first)
				setWebColor("black");
			
			mComplexTipView.setBackgroundColor(0xffdddddd);
			mChoiceAnswerView.setBackgroundColor(0xff3b3b3b);
			mSubmitAnswerView.setSelected(true);
			mErrorInfoView.setBackgroundColor(0xff3b3b3b);
		}
		else
		{
			if(!first)
				setWebColor("default");
			mComplexTipView.setBackgroundColor(0xffcccbbb);
			mChoiceAnswerView.setBackgroundColor(0xffe9e9e9);
			mErrorInfoView.setBackgroundColor(0xffffffff);
			mSubmitAnswerView.setSelected(false);
		}
	}

	@Override
	public void onEvent(Event event)
	{
		switch (event.code)
		{
			case EventCodes.NIGHT_MODE_TOGGLED:
				boolean isNightMode = PreferenceUtils.getBoolean("shared_preferences_set", "is_night_mode", false);
				applyTheme(isNightMode, false);
				break;
			// Switches to analysis mode and rebuilds the URL with show_analysis=1.
			case EventCodes.EXAM_ANALYSIS_SUBQUESTION_SELECTED:
			{
				isAnalysis = true;
				loadQuestion();
				break;
			}
			case EventCodes.ERROR_QUESTION_MARK_SAVED:
				// Reloads in the current mode; a URL parameter value may have changed since the
				// last load.
				loadQuestion();
				break;
			default:
				break;
		}

	}

	private void registerListeners()
	{
		EventCenter.subscribe(EventCodes.NIGHT_MODE_TOGGLED, this);
		EventCenter.subscribe(EventCodes.EXAM_ANALYSIS_SUBQUESTION_SELECTED, this);
		EventCenter.subscribe(EventCodes.ERROR_QUESTION_MARK_SAVED, this);
	}

	private void unregisterListeners()
	{
		EventCenter.unsubscribe(EventCodes.NIGHT_MODE_TOGGLED, this);
		EventCenter.unsubscribe(EventCodes.EXAM_ANALYSIS_SUBQUESTION_SELECTED, this);
		EventCenter.unsubscribe(EventCodes.ERROR_QUESTION_MARK_SAVED, this);
	}

	private void setWebColor(String color)
	{
		// Calls setColor inside the loaded page, changing its colour without a reload; the URL
		// colour parameter only affects the next load.
		mAnalysisWebView.loadUrl("javascript:setColor('" + color + "')");
	}


	@Override
	public void onError(int i, String s)
	{
		if (getActivity() != null)
		{
			getActivity().runOnUiThread(new ExamOptionActionTask(this, i, s));
		}
	}

	@Override
	public void onMessage(String s)
	{

	}

	/**
	 * Expects a JSON object with question_id, sc_index and an answers array; a parse failure is
	 * logged and no event is sent.
	 */
	final void saveAnswer(String answers)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(answers);
			String questionId = jsonObject.optString("question_id");
			int scIndex = jsonObject.optInt("sc_index");
			// 需要把原始数据传送出去
			mMyAnswers = jsonObject.optJSONArray("answers").toString();

			// The event carries the answers string as label, the current full URL as hint and the
			// question id as note, with sc_index passed to the constructor.
			SelfStudyAQuestionsWebViewActivity.QuestionAnswerEvent myAnswersEvent = new SelfStudyAQuestionsWebViewActivity.QuestionAnswerEvent(
					scIndex);

			myAnswersEvent.label = mMyAnswers;
			myAnswersEvent.hint = mOptionUrl;
			myAnswersEvent.note = questionId;

			EventCenter.dispatch(new Event(EventCodes.QUESTION_ANSWER_CHOSEN, myAnswersEvent));

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onPageStart()
	{
		// A page start marks the error view as successful, so it stops showing the loading state.
		mErrorInfoView.setState(CustomErrorInfoView.ViewState.SUCCESS);
	}

	@Override
	public void onPageEnd()
	{
		// A page end switches the error view to its error state, as the code does on each page
		// end.
		mErrorInfoView.setState(CustomErrorInfoView.ViewState.ERROR);
	}
	@Override
	public void onUrl(String url) {

	}
}
