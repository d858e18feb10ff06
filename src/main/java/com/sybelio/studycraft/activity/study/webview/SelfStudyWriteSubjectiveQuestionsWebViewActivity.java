/*
 * Lets the user answer subjective questions from a knowledge point, one question at a time.
 * requestQuestion asks the API for the question at currentIndex, and onSuccess builds an
 * ExerciseController and calls showQuestion to lay out the body web view and the sub-question
 * pager. Chosen answers arrive as QUESTION_ANSWER_CHOSEN events and are kept per sub-question in
 * pageAnswers and pageSelections. saveAnswers hands them to the controller, which shows the result
 * and later calls onExit, and onExit sends the request again. A 30-second timer started by
 * showQuestion turns an unfinished page load into an error screen unless onRenderFinished sets
 * pageFinished first.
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

import com.sybelio.activity.BaseFragmentActivity;
import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.KnowledgePointParameter;
import com.sybelio.studycraft.api.NextQuestionResult.QuestionInfo;
import com.sybelio.studycraft.api.NextQuestionResult.QuestionInfo.SubQuestion;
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
 * Serves as the callback for the API request, the event center, the exercise controller, the
 * answer sheet and the question web view, so all of their results come back to methods of this
 * class.
 */
public class SelfStudyWriteSubjectiveQuestionsWebViewActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, ApiCallback, EventCenter.EventSubscriber, ExerciseController.ExerciseCallback,
        AnswerSheetDialog.AnswerSheetListener, WebCallback {

    public static final String KEY_SUBJECT_ID = "key_subject_id";
    public static final String KEY_QUESTION_INDEX = "key_question_index";

    CommonHeaderView headerView;

    private DragViewLayout dragLayout;
    private SelfStudyAQuestionWebView bodyWebView;
    private View draggerView;
    private View contentView;
    View submitButton;
    private View finishView;
    private CustomErrorInfoView errorView;

    /**
     * The loaded question, null until the first successful response; most methods below assume it
     * is set.
     */
    QuestionInfo question;

    ViewPager viewPager;
    MyViewPagerAdapter pagerAdapter;
    AnswerSheetDialog answerSheetDialog;
    private ExerciseController dataLoader;

    /**
     * Maps sub-question index to the user's chosen answers. showQuestion puts an empty list under
     * each index 0..n-1, and saveAnswers reads the lists back by that index.
     */
    SparseArray<List<String>> pageAnswers = new SparseArray<List<String>>();
    /**
     * Maps pager position to the answers chosen on that page. A non-empty list marks the page as
     * answered on the answer sheet.
     */
    private SparseArray<List<String>> pageSelections = new SparseArray<List<String>>();
    /**
     * The pager page to reopen for a multi-part question. It is restored from saved state and
     * reset to 0 by onExit.
     */
    private int savedPageIndex = 0;

    private KnowledgePointParameter questionRequest = null;
    private String knowledgePointId = "";

    private static final String KEY_SAVE_INDEX = "key_save_index";
    private static final String KEY_PAGE_INDEX = "key_page_index";

    /**
     * Sent as the index string of the question request, and saved across recreation.
     */
    int currentIndex = 0;
    private int questionId;
    /**
     * questionId and pageNumber hold the index and the count from the last response, shown as
     * "questionId/pageNumber".
     */
    int pageNumber;

    boolean hasPendingSubmit = false;
    /**
     * Copied into each option fragment as its no-choice flag. It is true when the first
     * sub-question's type id is above 3.
     */
    boolean hasNextButton = false;
    
    /**
     * Static, so it is shared by every instance. Runnables are posted with the posting activity
     * as token and are removed in its onDestroy.
     */
    private static Handler delayHandler = new Handler();
    /**
     * Set by onRenderFinished. The load timeout reports an error only while this is still false.
     */
    boolean pageFinished = false;
    
    WebViewForDoQuestion questionWebView;

    public static final String KEY_KNOWLEDGE_POINT_ID = "knowledge_point_id";
    public static final String KEY_CLASSIFY_NAME = "classify_name";
    /**
     * Kept only when the activity has no intent; otherwise it is replaced by the intent extra.
     */
    private String classifyName = "基础练习";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEvents();
        setContentView(R.layout.self_study_answer_question_web_activity);
        Intent data = getIntent();
        if (data != null) {
            classifyName = data.getStringExtra(KEY_CLASSIFY_NAME);
            knowledgePointId = data.getStringExtra(KEY_KNOWLEDGE_POINT_ID);
            currentIndex = data.getIntExtra(KEY_QUESTION_INDEX, 0);
        }

        // Saved state overrides the intent, so a recreated activity requests the same question and
        // reopens the same page.
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt(KEY_SAVE_INDEX);
            savedPageIndex = savedInstanceState.getInt(KEY_PAGE_INDEX);
        }
        initViews();
        // initViews must run first because requestQuestion uses errorView.
        requestQuestion();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.self_study_activity_viewpager);
        viewPager.setOnPageChangeListener(this);

        draggerView = findViewById(R.id.dragger_view);
        dragLayout = (DragViewLayout) findViewById(R.id.dragViewLayout);

        errorView = (CustomErrorInfoView) findViewById(R.id.self_study_wrong_error);
        bodyWebView = (SelfStudyAQuestionWebView) findViewById(R.id.self_study_question_body);
        contentView = findViewById(R.id.self_study_question_content);
        finishView = findViewById(R.id.self_study_wrong_finish);

        // 提交按钮，仅针对单题
        submitButton = findViewById(R.id.self_study_submit_muli);
        submitButton.setOnClickListener(this);

        headerView = (CommonHeaderView) findViewById(R.id.self_study_activity_title);
        headerView.setLeftAndRightVisibility(View.VISIBLE, View.VISIBLE);
        headerView.setLeftText(getResources().getString(R.string.normal_back));
        headerView.setCenterTitle("主观题");
        headerView.setRightIcon(0);
        headerView.setMoreVisibility(View.VISIBLE, View.GONE);
        headerView.setOnHeaderClickListener(new SelfStudyWriteSubjectiveHeaderListener(this));

        questionWebView = (WebViewForDoQuestion) findViewById(R.id.self_study_question_web);
        questionWebView.setBackgroundColor(0x00000000);
        questionWebView.getBackground().setAlpha(0);
        
        questionWebView.registerHandler(this);
        boolean nightMode = PreferenceUtils.getBoolean("shared_preferences_set", "is_night_mode",
                false);
        applyTheme(nightMode, true);
    }

    /**
     * Lays out the current question. For a single question, the body web view shows its one
     * sub-question at full height. For a multi-part question, it shows the shared title in a
     * draggable 300dp area above a pager of sub-questions. Header and submit buttons depend on the
     * first sub-question's type id.
     */
    private void showQuestion() {
        if (question != null) {
            hasPendingSubmit = false;

            // For example, response index 3 of count 10 gives the label "3/10".
            String numberContent = questionId + "/" + pageNumber;
            pageFinished = false;
            
            // The colour suffix makes the loaded page match the stored night-mode setting.
            String colorUrl = "";
            boolean nightMode = PreferenceUtils.getBoolean("shared_preferences_set",
                    "is_night_mode", false);
            if (nightMode) {
                colorUrl = "&color=black";
            } else {
                colorUrl = "&color=default";
            }
            // Starts the 30-second load timeout for this question id before any content URL is
            // set.
            scheduleLoad(question.getQuestionId());
            
            if (question.isSingle()) {
                draggerView.setVisibility(View.GONE);
                dragLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                dragLayout.setDragEnabled(false);
                bodyWebView.setQuestionInfo(classifyName, question.getSource(), question.getSubContents().get(0).getContentUrl() + colorUrl, numberContent);
            } else {
                dragLayout.setDragEnabled(true);
                draggerView.setVisibility(View.VISIBLE);
                dragLayout.getLayoutParams().height = StringUtils.dipToPx(this, 300.0F);
                bodyWebView.setQuestionInfo(classifyName, question.getSource(), question.getContentTitleUrl() + colorUrl, numberContent);
            }

            // 单题且子题类型为 2 时显示提交按钮
            if ((question.isSingle()) && (question.getSubContents().get(0).getSubContentTypeId() == 2)) {
                submitButton.setVisibility(View.VISIBLE);
            } else {
                submitButton.setVisibility(View.GONE);
            }

            // 子题类型大于 3 时显示下一题按钮
            if (question.getSubContents().get(0).getSubContentTypeId() > 3) {
                headerView.setRightText("下一题");
                headerView.setMoreVisibility(View.VISIBLE, View.VISIBLE);
                hasNextButton = true;
            } else {
                headerView.setMoreVisibility(View.VISIBLE, View.GONE);
                hasNextButton = false;
            }

            if (!question.isSingle()) {
                pagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), question);
                viewPager.setAdapter(pagerAdapter);
                pagerAdapter.notifyDataSetChanged();
                // Only multi-part questions restore savedPageIndex.
                viewPager.setCurrentItem(savedPageIndex);
            } else {
                // Single questions get an adapter without a question, so the pager has no pages.
                pagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), null);
                viewPager.setAdapter(pagerAdapter);
                pagerAdapter.notifyDataSetChanged();
            }

            // Fills both maps for indexes 0..n-1, which saveAnswers and showAnswerSheet rely on.
            // For example, three sub-questions give keys 0, 1 and 2.
            for (int i = 0; i < question.getSubContents().size(); i++) {
                pageAnswers.put(i, new ArrayList<String>());
                pageSelections.put(i, new ArrayList<String>());
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_SAVE_INDEX, currentIndex);
        outState.putInt(KEY_PAGE_INDEX, viewPager.getCurrentItem());
        super.onSaveInstanceState(outState);
    }

    /*
     * 保存答案
     */
    private void saveAnswers() {
        // Requires question and dataLoader to be set, as they are after a successful load.
        List<SubQuestion> subQuestionList = question.getSubContents();
        if (subQuestionList != null) {
            int subSize = subQuestionList.size();
            for (int i = 0; i < subSize; i++) {
                // SparseArray keeps its keys sorted, so with keys 0..n-1 from showQuestion,
                // keyAt(i) equals i. Each user answer list is paired with that sub-question's
                // correct answers, both joined into strings.
                int curQuestionIndex = pageAnswers.keyAt(i);
                String userAnswer = AnswerFeedbackPresenter.joinAnswers(pageAnswers.get(curQuestionIndex));
                String answer = AnswerFeedbackPresenter.joinAnswers(Arrays.asList(subQuestionList.get(curQuestionIndex).getAnswers()));
                dataLoader.putAnswer(userAnswer, answer, curQuestionIndex);
            }

            // Once every answer is stored, the controller gets the question id and shows the
            // result for the whole question.
            dataLoader.setLessonInfo(question.getQuestionId(), "", 0L);
            dataLoader.showResult(question);
        }
    }

    /*
     * 一屏结束，下一屏
     */
    @Override
    public void onExit() {
        // Clears the per-question state so the next question starts on its first page with no
        // pending submit. It then sends the question request again with currentIndex through
        // runOnUiThread, so the request runs on the UI thread whichever thread calls this.
        hasPendingSubmit = false;
        hasNextButton = false;
        pageAnswers.clear();
        savedPageIndex = 0;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                requestQuestion();
            }
        });
    }

    /**
     * Shows the finish overlay and hides the header's more button. Its back button closes the
     * activity.
     */
    final void showFinishView() {
        finishView.setVisibility(View.VISIBLE);
        TextView finishButton = (TextView) findViewById(R.id.self_study_analysis_finish_bt);
        TextView finishText = (TextView) findViewById(R.id.self_study_analysis_finish);
        headerView.setMoreVisibility(View.GONE, View.GONE);
        finishButton.setText("返回");
        finishText.setText("已完成所有练习题目");
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onRetry() {
        // Lays out the loaded question again on the UI thread; does nothing before a question has
        // loaded.
        if (question != null) {
            hasPendingSubmit = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showQuestion();
                }
            });
        }
    }

    @Override
    public void onContinue() {

    }

    @Override
    public void onSubmitClicked() {
        saveAnswers();
    }

    @Override
    public void onItemSelected(int index) {
        // Because getItemPosition returns POSITION_NONE, this recreates every page before jumping
        // to the chosen page without animation.
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(index, false);
    }

    /**
     * The answer sheet is offered only for multi-part questions.
     */
    private void checkAnswerSheet() {
        if (!question.isSingle()) {
            showAnswerSheet();
        }
    }

    private void showAnswerSheet() {
        if (answerSheetDialog == null) {
            answerSheetDialog = new AnswerSheetDialog(this, this);
        }
        // For example, selections [["A"], [], ["B"]] give the states [true, false, true]. Needs a
        // pageSelections entry for each sub-question.
        Boolean[] states = new Boolean[question.getSubContents().size()];
        for (int i = 0; i < question.getSubContents().size(); i++) {
            if (pageSelections.get(i).size() > 0) {
                states[i] = true;
            } else {
                states[i] = false;
            }
        }
        answerSheetDialog.setAnswerStates(Arrays.asList(states));
        answerSheetDialog.show();
    }

    /**
     * Builds one option page per sub-question and applies the activity's current flags whenever a
     * page is instantiated.
     */
    public class MyViewPagerAdapter extends FragmentStatePagerAdapter {
        private QuestionInfo question = null;

        public MyViewPagerAdapter(FragmentManager fm, QuestionInfo question) {
            super(fm);
            this.question = question;
        }

        @Override
        public Fragment getItem(int position) {
            // getCount is 0 for a null question, so ViewPager does not ask for pages in that case.
            return question != null ? new QuestionOptionWebViewFragment() : null;
        }

        public String getTag(int position) {
            return "" + question.getQuestionId();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // The option URL comes from the activity's question. showQuestion builds the adapter
            // from that same object.
            if (fragment != null && fragment instanceof QuestionOptionWebViewFragment) {
                ((QuestionOptionWebViewFragment) fragment).setOptionUrl(
                        SelfStudyWriteSubjectiveQuestionsWebViewActivity.this.question.getSubContents().get(position).getContentUrl());
                ((QuestionOptionWebViewFragment) fragment).setAnalysisState(hasPendingSubmit);
                ((QuestionOptionWebViewFragment) fragment).setNoChoiceQuestion(hasNextButton);
                ((QuestionOptionWebViewFragment) fragment).setQuestionIndex(position);
                ((QuestionOptionWebViewFragment) fragment).setQuestionCount(getCount());
            }
            // 为 Fragment 保存的状态设置类加载器
            try {
                // Reads the saved-state bundle from the fragment class's direct superclass and
                // gives it the fragment's class loader. Lookup failures are printed, and the
                // fragment is still returned.
                Field field = fragment.getClass().getSuperclass().getDeclaredField("mSavedFragmentState");
                if (field != null) {
                    field.setAccessible(true);
                    Bundle savedFragmentState = (Bundle) field.get(fragment);
                    if (savedFragmentState != null) {
                        savedFragmentState.setClassLoader(fragment.getClass().getClassLoader());
                    }
                    field.setAccessible(false);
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

        /**
         * Because of this, notifyDataSetChanged makes instantiateItem run again, so pages pick up
         * the current hasPendingSubmit and hasNextButton.
         */
        @Override
        public int getItemPosition(Object object) {
            // 每次刷新都重新创建页面
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return question == null ? 0 : question.getSubContents().size();
        }
    }

    @Override
    public void onClick(View v) {
        // The submit button is shown only for single questions whose sub-question type id is 2,
        // and a click submits at once.
        saveAnswers();
    }

    private void initController(QuestionInfo question) {
        if (question != null) {
            // Mode 0 is used for single questions and 1 for multi-part ones. A new controller is
            // built for every loaded question.
            int modeType = question.isSingle() ? 0 : 1;

            dataLoader = ExerciseFactory.createWithIds(this, question, "", knowledgePointId, modeType);
            dataLoader.setMode(2);
        }
    }

    final void requestQuestion() {

        errorView.setState(CustomErrorInfoView.ViewState.LOADING);
        // The index is sent as a string, so currentIndex 4 becomes "4". The reply comes back
        // through onSuccess or onFailure.
        questionRequest = new KnowledgePointParameter(knowledgePointId, "" + currentIndex);
        ApiRequestHelper.sendRequest(questionRequest, this);

    }

    /**
     * true clears the error screen. false shows the message and makes a tap lay out the loaded
     * question again, or request it again when no usable question has loaded.
     */
    void setLoadState(boolean state, String message) {
        if (state) {
            errorView.setState(CustomErrorInfoView.ViewState.SUCCESS);
            errorView.setOnClickListener(null);
        } else {
            errorView.setStateWithMessage(CustomErrorInfoView.ViewState.ERROR, message);
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (question == null || question.getSubContents() == null || question.getSubContents().isEmpty()) {
                                requestQuestion();
                            } else {
                                showQuestion();
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onSuccess(Response response) {
        // Ignored once the activity is finishing; responses of any other type are ignored too.
        if (!isFinishing()) {
            if (response instanceof QuestionResult) {
                question = ((QuestionResult) response).getQuestion();
                if (question != null) {
                    questionId = ((QuestionResult) response).getIndex();
                    pageNumber = ((QuestionResult) response).getCount();
                    // A question without sub-questions counts as no data, because the layout reads
                    // the first sub-question.
                    if (question.getSubContents() == null || question.getSubContents().size() <= 0) {
                        setLoadState(false, getResources().getString(R.string.error_no_data));
                    } else {
                        initController(question);
                        showQuestion();
                    }
                } else {
                    setLoadState(false, getResources().getString(R.string.error_no_data));
                }
            }
        }
    }

    @Override
    public void onFailure(int agr0, String message) {
        if (!isFinishing()) {
            // The toast is shown even when the message is empty.
            ToastUtil.showShortToast("获取题目失败 " + message).show();
            // Falls back to the generic no-data text when the message is empty. The retry click
            // sends the question request again.
            if (StringUtils.isEmpty(message)) {
                message = getResources().getString(R.string.error_no_data);
            }
            errorView.setStateWithMessage(CustomErrorInfoView.ViewState.ERROR, message);
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            requestQuestion();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {

    }

    @Override
    public void onEvent(EventCenter.Event event) {
        switch (event.code) {
            case EventCodes.QUESTION_ANSWER_CHOSEN:
                // The event data is expected to be a QuestionAnswerEvent from
                // SelfStudyAQuestionsWebViewActivity.
                SelfStudyAQuestionsWebViewActivity.QuestionAnswerEvent currentEvent =
                        (SelfStudyAQuestionsWebViewActivity.QuestionAnswerEvent) event.data;
                // pageAnswers is keyed by the event's own index, while pageSelections below is
                // keyed by slot 0 or by the current page.
                pageAnswers.put(currentEvent.getIndex(), currentEvent.getAnswers());
                if (question.isSingle()) {
                    // 单题
                    pageSelections.put(0, currentEvent.getAnswers());
                    // 子题类型为 1 时直接提交
                    if (question.getSubContents().get(0).getSubContentTypeId() == 1) {
                        saveAnswers();
                    }
                } else {
                    // 多个子题
                    pageSelections.put(viewPager.getCurrentItem(), currentEvent.getAnswers());
                    // Moves to the next page; after the last page the answer sheet opens instead.
                    // With three pages, for example, an answer on page 2 gives nextIndex 3 and
                    // opens the sheet.
                    int nextIndex = viewPager.getCurrentItem() + 1;
                    if (nextIndex < question.getSubContents().size()) {
                        viewPager.setCurrentItem(nextIndex, true);
                    } else {
                        // 已经是最后一题了，弹出答题卡
                        checkAnswerSheet();
                    }
                }
                break;
            case EventCodes.QUESTION_SUBMIT_CLICKED:
                checkAnswerSheet();
                break;
            default:
                break;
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
        // A failure in the superclass teardown is printed, so the cleanup below still runs.
        try {
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Drops any pending load timeout that this activity posted on the shared handler.
        delayHandler.removeCallbacksAndMessages(this);
        // Sent on every destroy, whether or not an answer was submitted.
        EventCenter.dispatch(new EventCenter.Event(EventCodes.PRACTICE_ERROR_LIST_CHANGED));
        questionWebView.destroy();
        // Matches the two subscriptions made in onCreate.
        unregisterEvents();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Reports resume to the Umeng analytics agent and to JPush; onPause reports the matching
        // pause.
        com.umeng.analytics.MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }
    
    @Override
    public void onStatus(int status, String url) {
        runOnUiThread(new SubjectiveAnalysisRunnable(this, url, status));
    }

    @Override
    public void onRenderFinished() {
        // Set before posting, so a timeout that fires later sees the page as loaded.
        pageFinished = true;
        runOnUiThread(new SubjectiveReloadRunnable(this));
    }

    @Override
    public void onResult(int errCode, String errMsg, String data) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess(String data) {

    }

    @Override
    public void onError(final int errCode, final String errMsg) {
        // Shown on the UI thread. For example, code -2 with message "x" reads "加载页面错误-2:x".
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    setLoadState(false, "加载页面错误" + errCode + ":" + errMsg);
                }
            }
        });
    }
    
    private void scheduleLoad(final String key) {
        // Posted with this activity as token, 30,000 ms of uptime from now. When it fires, it does
        // nothing if the activity is finishing. It reports a timeout only if the page has not
        // finished and the shown question still has the same id, so a timer left from an earlier
        // question with a different id stays silent. In every other case it marks the page as
        // finished.
        delayHandler.postAtTime(new Runnable() {

            @Override
            public void run() {
                if (!isFinishing()) {
                    if (!pageFinished && question != null) {
                        // 30 秒内未加载完成，显示错误页
                        if (key.equals(question.getQuestionId())) {
                            setLoadState(false, "加载页面超时");
                            ToastUtil.showShortToast("题目加载失败").show();
                        }
                    } else {
                        pageFinished = true;
                    }
                }
            }
        }, this, SystemClock.uptimeMillis() + 30 * 1000L);
    }

    @Override
    public void onUrl(String url) {
        
    }

    @Override
    public void onMessage(String message) {

    }

    final void showMoreMenu() {
        WriteQuestionSettingPopup popup = new WriteQuestionSettingPopup(this);
        popup.show(headerView.findViewById(R.id.common_header_more), StringUtils.dipToPx(this, 4.0F), StringUtils.dipToPx(this, 4.0F));
        // The menu listener is given this activity.
        popup.setSelectListener(new SelfStudyWriteSubjectiveMenuListener(this));
    }

    /**
     * Switches the header and body web view to the given mode and sets dark or light backgrounds.
     * The JavaScript colour call is skipped at first start, when initViews calls this before any
     * question has loaded; showQuestion carries the colour in the content URL instead.
     */
    void applyTheme(boolean night, boolean firstStart) {
        headerView.setNightMode(night);
        bodyWebView.setNightMode(night);
        if (night) {
            if (!firstStart) {
                setWebTheme("black");
            }
            draggerView.setBackgroundColor(0xFF3B3B3B);
            bodyWebView.setBackgroundColor(0xFF3B3B3B);
            errorView.setBackgroundColor(0xFF3B3B3B);
            contentView.setBackgroundColor(0xFF2D2D2D);
            finishView.setBackgroundColor(0xFF3B3B3B);
        } else {
            if (!firstStart) {
                setWebTheme("default");
            }
            draggerView.setBackgroundColor(0xFFE9E9E9);
            bodyWebView.setBackgroundColor(0xFFEAE9DD);
            errorView.setBackgroundColor(0xFFFFFFFF);
            contentView.setBackgroundColor(0xFFF8F8F8);
            finishView.setBackgroundColor(0xFFF8F8F8);
        }
    }

    private void setWebTheme(String color) {
        // Calls the page's setColor function; for example, "black" loads
        // javascript:setColor('black').
        questionWebView.loadUrl("javascript:setColor('" + color + "')");
    }

}
