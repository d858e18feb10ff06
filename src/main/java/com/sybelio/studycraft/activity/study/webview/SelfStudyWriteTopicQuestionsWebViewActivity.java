/*
 * Runs a practice screen for one topic question at a time. It requests a question by subject,
 * knowledge point and index, then renders the stem in one web view; for a multi-part question it
 * also shows each sub-question in a pager of fragments. Chosen answers arrive through the event
 * center and are stored per sub-question index in two sparse arrays. Submitting hands them, with
 * the correct answers, to an exercise controller whose callbacks come back here. Web-view
 * callbacks are moved onto the UI thread through helper runnables. Each render posts a 30-second
 * timer on a shared handler, which onDestroy cancels by token.
 */
package com.sybelio.studycraft.activity.study.webview;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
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
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.TopicQuestionRequest;
import com.sybelio.studycraft.api.NextQuestionResult;
import com.sybelio.studycraft.api.QuestionResult;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.exercise.AnswerFeedbackPresenter;
import com.sybelio.studycraft.exercise.ExerciseController;
import com.sybelio.studycraft.exercise.ExerciseFactory;
import com.sybelio.studycraft.view.AnswerSheetDialog;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.DragViewLayout;
import com.sybelio.studycraft.view.SelfStudyAQuestionWebView;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.studycraft.view.WebViewForDoQuestion;
import com.sybelio.studycraft.view.WriteQuestionSettingPopup;
import com.sybelio.studycraft.webkit.WebCallback;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One instance serves as pager listener, submit-button click listener, API callback, event
 * subscriber, exercise callback, answer-sheet listener and web callback, so all these flows meet
 * in the fields below.
 */
public class SelfStudyWriteTopicQuestionsWebViewActivity extends BaseFragmentActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener, ApiCallback,
        EventCenter.EventSubscriber, ExerciseController.ExerciseCallback, AnswerSheetDialog.AnswerSheetListener, WebCallback {

    /**
     * Intent extra keys read in onCreate; callers starting this activity must use these names.
     */
    public static final String CLASSIFY_NAME_KEY = "classify_name";
    public static final String KNOWLEDGE_POINT_ID_KEY = "knowledge_point_id";
    public static final String QUESTION_INDEX_KEY = "key_question_index";
    public static final String SUBJECT_ID_KEY = "key_subject_id";
    private TopicQuestionRequest questionRequest = null;
    private String knowledgePointId = "";
    /**
     * Default only: onCreate overwrites it with the intent extra, which is null when the extra is
     * absent.
     */
    private String classifyName = "基础练习";
    /**
     * Passed to each pager fragment as its analysis state when instantiated; cleared on every
     * render and exit, set on retry.
     */
    boolean answerSubmitted = false;
    /**
     * True when the first sub-question's type id is above 3; passed to fragments as their
     * no-choice flag.
     */
    boolean showNextButton = false;
    /**
     * Chosen answers keyed by sub-question index. submitAnswers walks it with keyAt, so it relies
     * on renderQuestions having put one entry for every sub-question.
     */
    SparseArray<List<String>> questionAnswers = new SparseArray<List<String>>();
    /**
     * Answers per page for the answer sheet; unlike questionAnswers it is not cleared on exit,
     * only overwritten by the next render.
     */
    private SparseArray<List<String>> questionAnswered = new SparseArray<List<String>>();
    /**
     * Pager page to show after render; restored from saved state, used only for multi-part
     * questions, reset to 0 on exit.
     */
    private int pageIndex = 0;
    /**
     * Index sent with the question request; the intent value is overridden by saved state after
     * recreation.
     */
    int questionIndex = 0;
    private String subjectId = "";

    private static final String SAVE_INDEX_KEY = "key_save_index";
    private static final String PAGE_INDEX_KEY = "key_page_index";
    /**
     * Current question; null until the first successful response, and most handlers dereference it
     * without checking.
     */
    NextQuestionResult.QuestionInfo topicData;
    CommonHeaderView headerView;
    ViewPager viewPager;
    /**
     * Rebuilt on every render, with null data for a single question so the pager shows no pages.
     */
    MyViewPagerAdapter pagerAdapter;
    View submitMultiButton;
    /**
     * Created lazily on first use and reused afterwards.
     */
    AnswerSheetDialog answerStatusDialog;

    /**
     * False from the start of a render until the web view reports onRenderFinished.
     */
    boolean pageLoaded = false;
    /**
     * Replaced for every loaded question by createController.
     */
    private ExerciseController answerSaver;

    WebViewForDoQuestion webView;
    private DragViewLayout dragViewLayout;
    private View draggerView;
    private CustomErrorInfoView errorView;
    private SelfStudyAQuestionWebView questionWebView;
    private View finishView;
    private View questionContentView;

    /**
     * Static and shared by all instances; every post uses the activity as token, so onDestroy
     * removes only this instance's callbacks.
     */
    private static Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribed before any request is sent so no answer event is missed; onDestroy
        // unsubscribes.
        registerEvents();
        setContentView(R.layout.self_study_answer_question_web_activity);
        Intent intent = getIntent();
        if (intent != null) {
            classifyName = intent.getStringExtra(CLASSIFY_NAME_KEY);
            knowledgePointId = intent.getStringExtra(KNOWLEDGE_POINT_ID_KEY);
            questionIndex = intent.getIntExtra(QUESTION_INDEX_KEY, 0);
            subjectId = intent.getStringExtra(SUBJECT_ID_KEY);
        }
        // Saved state wins over the intent, so a recreated activity reloads the same question and
        // reopens the same pager page.
        if (savedInstanceState != null) {
            questionIndex = savedInstanceState.getInt(SAVE_INDEX_KEY);
            pageIndex = savedInstanceState.getInt(PAGE_INDEX_KEY);
        }

        initViews();
        // Asynchronous; the result arrives in onSuccess or onFailure.
        requestQuestions();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.self_study_activity_viewpager);
        viewPager.setOnPageChangeListener(this);
        draggerView = findViewById(R.id.dragger_view);
        dragViewLayout = (DragViewLayout) findViewById(R.id.dragViewLayout);
        errorView = (CustomErrorInfoView) findViewById(R.id.self_study_wrong_error);
        questionWebView = (SelfStudyAQuestionWebView) findViewById(R.id.self_study_question_body);
        questionContentView = findViewById(R.id.self_study_question_content);
        finishView = findViewById(R.id.self_study_wrong_finish);
        submitMultiButton = findViewById(R.id.self_study_submit_muli);
        submitMultiButton.setOnClickListener(this);
        headerView = (CommonHeaderView) findViewById(R.id.self_study_activity_title);
        // Visibility arguments use View constants: 0 is VISIBLE and 8 is GONE.
        headerView.setLeftVisibility(0, 0);
        headerView.setLeftText(getResources().getString(R.string.normal_back));
        headerView.setCenterText("练习题");
        headerView.setStyle(0);
        headerView.setRightVisibility(0, 8);
        headerView.setOnHeaderClickListener(new TopicHeaderListener(this));
        webView = (WebViewForDoQuestion) findViewById(R.id.self_study_question_web);
        // Transparent background so the themed container colour shows through the page.
        webView.setBackgroundColor(0x00000000);
        webView.getBackground().setAlpha(0);
        // Routes the page's status, render and error callbacks to this activity.
        webView.registerHandler(this);
        // init is true, so only native views are coloured; the page colour comes from the URL
        // parameter added in renderQuestions.
        applyTheme(PreferenceUtils.getBoolean("shared_preferences_set", "is_night_mode", false), true);
    }

    private void renderQuestions() {
        if (topicData != null) {
            answerSubmitted = false;
            // Progress label, e.g. index 3 of count 10 gives "3/10".
            String pageText = currentIndex + "/" + totalCount;
            pageLoaded = false;
            String colorParam;
            if (PreferenceUtils.getBoolean("shared_preferences_set", "is_night_mode", false)) {
                colorParam = "&color=black";
            } else {
                colorParam = "&color=default";
            }
            // Starts the 30-second load timer for this question id.
            postDelayedTask(topicData.getQuestionId());

            // A single question fills the screen with dragging disabled and loads the first
            // sub-content URL; a multi-part question gets a 300 dp draggable stem showing the
            // title URL.
            if (topicData.isSingle()) {
                draggerView.setVisibility(View.GONE);
                dragViewLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                dragViewLayout.setDragEnabled(false);
                questionWebView.setQuestionInfo(classifyName, topicData.getSource(), topicData.getSubContents().get(0).getContentUrl() + colorParam, pageText);
            } else {
                dragViewLayout.setDragEnabled(true);
                draggerView.setVisibility(View.VISIBLE);
                dragViewLayout.getLayoutParams().height = StringUtils.dipToPx(this, 300.0f);
                questionWebView.setQuestionInfo(classifyName, topicData.getSource(), topicData.getContentTitleUrl() + colorParam, pageText);
            }
            // The submit button appears only for a single question of type id 2; type 1 submits as
            // soon as an answer is chosen (see onEvent).
            if (topicData.isSingle() && topicData.getSubContents().get(0).getSubContentTypeId() == 2) {
                submitMultiButton.setVisibility(View.VISIBLE);
            } else {
                submitMultiButton.setVisibility(View.GONE);
            }
            // Only the first sub-question's type is checked, even for multi-part questions.
            if (topicData.getSubContents().get(0).getSubContentTypeId() > 3) {
                headerView.setRightText("下一题");
                headerView.setRightVisibility(0, 0);
                showNextButton = true;
            } else {
                headerView.setRightVisibility(0, 8);
                showNextButton = false;
            }
            // A multi-part question gets an adapter with one page per sub-question and reopens
            // pageIndex; a single question gets a zero-page adapter.
            if (!topicData.isSingle()) {
                pagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), topicData);
                viewPager.setAdapter(pagerAdapter);
                pagerAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(pageIndex);
            } else {
                pagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), null);
                viewPager.setAdapter(pagerAdapter);
                pagerAdapter.notifyDataSetChanged();
            }
            // Fresh empty lists for indices 0..n-1, e.g. three sub-questions give keys 0, 1 and 2
            // in both arrays.
            for (int i = 0; i < topicData.getSubContents().size(); i++) {
                questionAnswers.put(i, new ArrayList<String>());
                questionAnswered.put(i, new ArrayList<String>());
            }
        }
    }

    /**
     * Filled from the response and shown as the "current/total" label.
     */
    private int currentIndex;
    int totalCount;

    @Override
    public void onSuccess(Response response) {
        // Responses after finish are dropped, and responses of any other type are ignored.
        if (isFinishing()) {
            return;
        } else if (response instanceof QuestionResult) {
            topicData = ((QuestionResult) response).getQuestion();
            if (topicData != null) {
                currentIndex = ((QuestionResult) response).getIndex();
                totalCount = ((QuestionResult) response).getCount();
                // The controller is built before the empty check, so it exists even when the error
                // state is shown.
                createController(topicData);
                // renderQuestions reads element 0, so a null or empty list must stop here.
                if (topicData.getSubContents() == null || topicData.getSubContents().size() <= 0) {
                    showErrorState(false, getResources().getString(R.string.error_no_data));
                } else {
                    renderQuestions();
                }
            } else {
                showErrorState(false, getResources().getString(R.string.error_no_data));
            }
        }
    }

    @Override
    public void onFailure(int identifier, String exception) {
        // Shows a toast and the error state; tapping the error view runs the retry listener.
        if (isFinishing()) {
            return;
        }
        ToastUtil.showShortToast("获取题目失败 " + exception).show();
        // A null or empty message falls back to the no-data string.
        String message = StringUtils.isEmpty(exception) ? getResources().getString(R.string.error_no_data) : exception;
        errorView.setState(CustomErrorInfoView.ViewState.ERROR, message);
        errorView.setOnClickListener(new TopicRetryClickListener(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(SAVE_INDEX_KEY, questionIndex);
        // The current page is saved so onCreate can restore it into pageIndex.
        outState.putInt(PAGE_INDEX_KEY, viewPager.getCurrentItem());
        super.onSaveInstanceState(outState);
    }

    /**
     * For each sub-question i, takes the i-th key of questionAnswers, which is i because render
     * inserted keys 0..n-1. It joins the chosen answers and the question's correct answers into
     * two strings and stores both with that position. The controller then gets the question id and
     * shows the result.
     */
    private void submitAnswers() {
        List<NextQuestionResult.QuestionInfo.SubQuestion> questions = topicData.getSubContents();
        if (questions != null) {
            int size = questions.size();
            for (int i = 0; i < size; i++) {
                int position = questionAnswers.keyAt(i);
                List<String> answers = questionAnswers.get(position);
                String answer = AnswerFeedbackPresenter.joinAnswers(answers);
                answers = Arrays.asList(questions.get(position).getAnswers());
                String correct = AnswerFeedbackPresenter.joinAnswers(answers);
                answerSaver.putAnswer(answer, correct, position);
            }
            answerSaver.setLessonInfo(topicData.getQuestionId(), "", 0L);
            answerSaver.showResult(topicData);
        }
    }

    @Override
    public void onExit() {
        // Resets per-question state, then moves to the next question on the UI thread.
        answerSubmitted = false;
        showNextButton = false;
        questionAnswers.clear();
        // The next multi-part question starts on its first page rather than a restored one.
        pageIndex = 0;
        runOnUiThread(new TopicAdvanceRunnable(this));
    }

    /**
     * Shows the completion panel and sets both header visibility arguments to 8 (GONE); the button
     * then runs the finish listener.
     */
    final void showAllFinished() {
        finishView.setVisibility(View.VISIBLE);
        TextView next = (TextView) findViewById(R.id.self_study_analysis_finish_bt);
        TextView finishText = (TextView) findViewById(R.id.self_study_analysis_finish);
        headerView.setRightVisibility(8, 8);
        next.setText("返回");
        finishText.setText("已完成所有练习题目");
        next.setOnClickListener(new TopicFinishClickListener(this));
    }

    @Override
    public void onRetry() {
        // No-op before a question loads; otherwise fragments built afterwards get analysis state.
        if (topicData != null) {
            answerSubmitted = true;
            runOnUiThread(new TopicNextRunnable(this));
        }
    }

    @Override
    public void onContinue() {
    }

    @Override
    public void onSubmitClicked() {
        // Triggered from the answer sheet.
        submitAnswers();
    }

    @Override
    public void onItemSelected(int index) {
        // With POSITION_NONE this rebuilds every fragment before jumping, without animation, to
        // the chosen page.
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(index, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onClick(View v) {
        // Only submitMultiButton registers this listener, so any click submits.
        submitAnswers();
    }

    private void showAnswerDialogIfNeeded() {
        // The answer sheet applies only to multi-part questions.
        if (!topicData.isSingle()) {
            showAnswerDialog();
        }
    }

    private void showAnswerDialog() {
        if (answerStatusDialog == null) {
            answerStatusDialog = new AnswerSheetDialog(this, this);
        }
        // One flag per sub-question, e.g. three sub-questions with only index 1 answered give
        // [false, true, false].
        Boolean[] answered = new Boolean[topicData.getSubContents().size()];
        for (int i = 0; i < topicData.getSubContents().size(); i++) {
            if (questionAnswered.get(i).size() > 0) {
                answered[i] = true;
            } else {
                answered[i] = false;
            }
        }
        answerStatusDialog.setAnswerStates(Arrays.asList(answered));
        answerStatusDialog.show();
    }

    private void createController(NextQuestionResult.QuestionInfo question) {
        if (question != null) {
            // 0 for a single question, 1 for a question with several sub-questions
            int type = question.isSingle() ? 0 : 1;
            // Passed to the factory as empty class info.
            String classInfo = "";
            answerSaver = ExerciseFactory.createWithIds(this, question, classInfo, knowledgePointId, type);
            answerSaver.setMode(2);
        }
    }

    final void requestQuestions() {
        // Shows loading, then sends a request built from the current subject, knowledge point and
        // questionIndex.
        errorView.setState(CustomErrorInfoView.ViewState.LOADING);
        questionRequest = new TopicQuestionRequest(subjectId, knowledgePointId, questionIndex);
        ApiRequestHelper.sendRequest(questionRequest, this);
    }

    void showErrorState(boolean retry, String message) {
        // true clears the error view to its success state and removes its click listener; false
        // shows the message with a tap listener.
        if (retry) {
            errorView.setState(CustomErrorInfoView.ViewState.SUCCESS);
            errorView.setOnClickListener(null);
        } else {
            errorView.setState(CustomErrorInfoView.ViewState.ERROR, message);
            errorView.setOnClickListener(new TopicSubmitClickListener(this));
        }
    }

    @Override
    public void onEvent(EventCenter.Event e) {
        switch (e.code) {
            case EventCodes.QUESTION_ANSWER_CHOSEN: {
                // Assumes every event of this code carries that activity's answer event type.
                SelfStudyAQuestionsWebViewActivity.QuestionAnswerEvent answerEvent = (SelfStudyAQuestionsWebViewActivity.QuestionAnswerEvent) e.data;
                questionAnswers.put(answerEvent.getIndex(), answerEvent.getAnswers());
                // A single question always records under page 0; type id 1 submits immediately
                // without a button.
                if (topicData.isSingle()) {
                    questionAnswered.put(0, answerEvent.getAnswers());
                    if (topicData.getSubContents().get(0).getSubContentTypeId() == 1) {
                        submitAnswers();
                    }
                } else {
                    // multiple mode: move to the next page, or show the answer sheet after the last one
                    questionAnswered.put(viewPager.getCurrentItem(), answerEvent.getAnswers());
                    // E.g. with three pages, answering page 1 moves to page 2, while answering
                    // page 2 gives 3, which is not below 3, so the answer sheet opens.
                    int nextIndex = viewPager.getCurrentItem() + 1;
                    if (nextIndex < topicData.getSubContents().size()) {
                        viewPager.setCurrentItem(nextIndex, true);
                    } else {
                        showAnswerDialogIfNeeded();
                    }
                }
                break;
            }
            case EventCodes.QUESTION_SUBMIT_CLICKED: {
                showAnswerDialogIfNeeded();
                break;
            }
        }
    }

    private void registerEvents() {
        EventCenter.subscribe(EventCodes.QUESTION_ANSWER_CHOSEN, this);
        EventCenter.subscribe(EventCodes.QUESTION_SUBMIT_CLICKED, this);
    }

    private void unregisterEvents() {
        EventCenter.unsubscribe(EventCodes.QUESTION_ANSWER_CHOSEN, this);
        EventCenter.unsubscribe(EventCodes.QUESTION_SUBMIT_CLICKED, this);
    }

    @Override
    protected void onDestroy() {
        // super is wrapped so the cleanup below still runs if it throws.
        try {
            super.onDestroy();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Cancels this activity's pending load timer, which was posted with this as token.
        handler.removeCallbacksAndMessages(this);
        // Notifies other subscribers that the practice error list may have changed.
        EventCenter.dispatch(new EventCenter.Event(EventCodes.PRACTICE_ERROR_LIST_CHANGED));
        webView.destroy();
        // Unsubscribing last keeps the static event center from holding this destroyed activity.
        unregisterEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle to the analytics and push libraries; onPause mirrors it.
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    @Override
    public void onStatus(int code, String msg) {
        // Web callbacks may arrive off the main thread, so the work is posted to it.
        runOnUiThread(new TopicAnalysisRunnable(this, msg, code));
    }

    @Override
    public void onRenderFinished() {
        // Set before the runnable is posted, so the flag is already true when it runs.
        pageLoaded = true;
        runOnUiThread(new TopicReloadRunnable(this));
    }

    @Override
    public void onSuccess(String json) {
    }

    private void postDelayedTask(final String question_id) {
        // Uptime-based deadline 30 seconds ahead, tagged with this activity for removal.
        handler.postAtTime(new TopicLoadErrorRunnable(this, question_id), this, SystemClock.uptimeMillis() + 30000L);
    }

    @Override
    public void onError(int errorCode, String msg) {
        // Handled on the UI thread for the same reason as onStatus.
        runOnUiThread(new TopicJsActionRunnable(this, errorCode, msg));
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onMessage(String jsonMessage) {
    }

    @Override
    public void onUrl(String jump) {
    }

    @Override
    public void onResult(int questionType, String studentAnswer,
                         String standardAnswer) {
    }

    final void showMoreMenu() {
        WriteQuestionSettingPopup settingPopup = new WriteQuestionSettingPopup(this);
        // Anchored to the header's more button with 4 dp offsets on both axes.
        settingPopup.show(headerView.findViewById(R.id.common_header_more),
                StringUtils.dipToPx(this, 4.0f), StringUtils.dipToPx(this, 4.0f));
        settingPopup.setSelectListener(new TopicMoreMenuListener(this));
    }

    /**
     * When init is false the page is recoloured through JavaScript; at init nothing is loaded yet,
     * so only native views change.
     */
    void applyTheme(boolean isNight, boolean init) {
        headerView.setNightMode(isNight);
        questionWebView.setNightMode(isNight);
        if (isNight) {
            if (!init) {
                setWebColor("black");
            }
            draggerView.setBackgroundColor(0xFF3B3B3B);
            questionWebView.setBackgroundColor(0xFF3B3B3B);
            errorView.setBackgroundColor(0xFF3B3B3B);
            questionContentView.setBackgroundColor(0xFF2D2D2D);
            finishView.setBackgroundColor(0xFF3B3B3B);
        } else {
            if (!init) {
                setWebColor("default");
            }
            draggerView.setBackgroundColor(0xFFE9E9E9);
            questionWebView.setBackgroundColor(0xFFEAE9DD);
            errorView.setBackgroundColor(0xFFFFFFFF);
            questionContentView.setBackgroundColor(0xFFF8F8F8);
            finishView.setBackgroundColor(0xFFF8F8F8);
        }
    }

    private void setWebColor(String color) {
        // Calls setColor in the loaded page with the colour as a quoted string literal; it has
        // effect only after the page has loaded.
        webView.loadUrl("javascript:setColor('" + color + "')");
    }

    /**
     * Shows one fragment per sub-question; because positions always report as changed, every
     * notifyDataSetChanged rebuilds all pages.
     */
    public class MyViewPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * null means zero pages.
         */
        private NextQuestionResult.QuestionInfo questionData = null;

        public MyViewPagerAdapter(FragmentManager fm, NextQuestionResult.QuestionInfo questionInfo) {
            super(fm);
            questionData = questionInfo;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = (questionData != null) ? new QuestionOptionWebViewFragment() : null;
            return fragment;
        }

        public String getTag(int position) {
            // Returns the question id for every position.
            return "" + questionData.getQuestionId();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super creates or restores the fragment; the setters run on every instantiation so
            // fragments pick up the current answerSubmitted and showNextButton values.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (fragment != null && fragment instanceof QuestionOptionWebViewFragment) {
                ((QuestionOptionWebViewFragment) fragment).setOptionUrl(topicData.getSubContents().get(position).getContentUrl());
                ((QuestionOptionWebViewFragment) fragment).setAnalysisState(answerSubmitted);
                ((QuestionOptionWebViewFragment) fragment).setNoChoiceQuestion(showNextButton);
                ((QuestionOptionWebViewFragment) fragment).setQuestionIndex(position);
                ((QuestionOptionWebViewFragment) fragment).setQuestionCount(getCount());
            }
            try {
                // Reads the fragment's private saved-state bundle through the direct superclass
                // and gives it the fragment's class loader, so restored custom parcelables can be
                // unmarshalled. If the field is absent, the exception is printed and the fragment
                // is returned unchanged.
                Field m = fragment.getClass().getSuperclass().getDeclaredField("mSavedFragmentState");
                if ( null != m ){
                    m.setAccessible(true);
                    Bundle savedFragmentState = (Bundle) m.get(fragment);
                    if ( null != savedFragmentState){
                        savedFragmentState.setClassLoader(fragment.getClass().getClassLoader());
                    }
                    m.setAccessible(false);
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
        public int getItemPosition(Object object) {
            // Forces recreation of every page on notifyDataSetChanged, which onItemSelected relies
            // on.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // Zero when the adapter was built without question data.
            return questionData == null ? 0 : questionData.getSubContents().size();
        }
    }
}
