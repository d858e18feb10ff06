/*
 * Runs a wrong-question practice screen for one knowledge point. onCreate subscribes to answer
 * events, builds the views and requests a question. onSuccess stores the returned QuestionInfo,
 * creates the ExerciseController and calls renderQuestions. A single question is shown on one page
 * and the pager is not used, while a multi-part question gets one QuestionOptionWebViewFragment
 * per sub-question in the ViewPager, below a draggable stem. Answers arrive as EventCenter events
 * and are kept per sub-question in submittedAnswers and answerMarks; renderQuestions must reset
 * both before any event, answer sheet or saveAnswers call reads them. saveAnswers hands each
 * answer pair to the controller, whose callbacks (onExit, onRetry) then drive the next step
 * through small Runnable classes on the UI thread.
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

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseFragmentActivity;
import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.KnowledgePointQuestionRequest;
import com.sybelio.studycraft.api.NextQuestionResult;
import com.sybelio.studycraft.api.NextQuestionResult.QuestionInfo;
import com.sybelio.studycraft.api.QuestionDetailResult;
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
 * 本类用途：错题记录界面
 */
public class StudyWriteWrongQuestionsWebViewActivity extends BaseFragmentActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener, ApiCallback, EventCenter.EventSubscriber,
        ExerciseController.ExerciseCallback, AnswerSheetDialog.AnswerSheetListener, WebCallback {

    private final static String KEY_SAVE_INDEX = "key_save_index";
    private final static String KEY_PAGE_INDEX = "key_page_index";

    /**
     * 错题主页传递过来的知识点id
     */
    public static final String KNOWLEDGE_POINT_ID_KEY = "knowledge_point_id";

    /**
     * 错题主页传递过来的标题
     */
    public static final String CLASSIFY_NAME_KEY = "classify_name";

    private CustomErrorInfoView errorInfoView;
    View submitButton;
    private DragViewLayout dragLayout;
    /**
     * 答题、答案解析选项卡 显示/隐藏
     */
    private View draggerView;
    /**
     * 题干 显示/隐藏
     */
    private View questionContentView;
    /**
     * 题干内容View
     */
    private SelfStudyAQuestionWebView questionBodyView;
    private View finishView;
    AnswerSheetDialog optionsDialog;
    WebViewForDoQuestion webView;
    /**
     * 答题题组 答题卡 遮罩 View Pager
     */
    ViewPager viewPager;
    /**
     * 答题题组 答题卡 界面适配器
     */
    MyViewPagerAdapter pagerAdapter;
    /**
     * Created in onSuccess for each loaded question; saveAnswers uses it, so it must exist before
     * any answer is submitted.
     */
    private ExerciseController answerRecorder;
    /**
     * 标题栏
     */
    CommonHeaderView headerView;
    /**
     * 题组中当前题目的编号
     */
    private int paperIndex;
    /**
     * 题目总数量
     */
    private int totalCount;
    /**
     * 答题题组 数据
     */
    QuestionInfo questionPaper;

    int sourceType;

    /**
     * Most recent question request; replaced on each loadQuestions call.
     */
    private KnowledgePointQuestionRequest pendingRequest = null;
    private String knowledgePointId = "";
    private String classifyName = "基础练习";

    /** 用于延迟执行任务的 Handler */
    private static Handler uiHandler = new Handler();

    /**
     * Passed to every pager fragment as its analysis state in instantiateItem; renderQuestions
     * clears it and onRetry sets it.
     */
    boolean isAnswerFinished = false;
    /**
     * Answers per sub-question index, filled from QUESTION_ANSWER_CHOSEN events and read by
     * saveAnswers.
     */
    SparseArray<List<String>> submittedAnswers = new SparseArray<List<String>>();
    /**
     * Per-page answers that decide which answer-sheet entries show as answered; a non-empty list
     * counts as answered.
     */
    private SparseArray<List<String>> answerMarks = new SparseArray<List<String>>();

    /**
     * Pager page to reopen after a restore; renderQuestions applies it and onExit resets it to 0.
     */
    private int savedPageIndex = 0;
    /**
     * Sent as the index of KnowledgePointQuestionRequest and saved across recreation, so the same
     * position is requested again.
     */
    int saveIndex = 0;
    /**
     * Cleared by renderQuestions and set when the web view reports that rendering finished.
     */
    boolean hasAnswered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribing happens before any view exists; the matching unsubscribe is in onDestroy.
        registerEvents();
        setContentView(R.layout.self_study_answer_question_web_activity);
        Intent intent = getIntent();
        // A missing extra yields null from getStringExtra, which replaces the field defaults
        // rather than keeping them.
        if (intent != null) {
            classifyName = intent.getStringExtra(CLASSIFY_NAME_KEY);
            knowledgePointId = intent.getStringExtra(KNOWLEDGE_POINT_ID_KEY);
        }
        // Restored values survive recreation: saveIndex picks the request position and
        // savedPageIndex the pager page.
        if (savedInstanceState != null) {
            saveIndex = savedInstanceState.getInt(KEY_SAVE_INDEX);
            savedPageIndex = savedInstanceState.getInt(KEY_PAGE_INDEX);
        }
        // initViews must run first because loadQuestions sets the state of errorInfoView.
        initViews();
        loadQuestions();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.self_study_activity_viewpager);
        viewPager.setOnPageChangeListener(this);

        draggerView = findViewById(R.id.dragger_view);
        dragLayout = (DragViewLayout) findViewById(R.id.dragViewLayout);
        errorInfoView = (CustomErrorInfoView) findViewById(R.id.self_study_wrong_error);
        questionBodyView = (SelfStudyAQuestionWebView) findViewById(R.id.self_study_question_body);
        questionContentView = findViewById(R.id.self_study_question_content);
        finishView = findViewById(R.id.self_study_wrong_finish);
        submitButton = findViewById(R.id.self_study_submit_muli);
        submitButton.setOnClickListener(this);
        headerView = (CommonHeaderView) findViewById(R.id.self_study_activity_title);
        headerView.setLeftAndRightVisibility(View.VISIBLE, View.VISIBLE);
        headerView.setLeftText(getResources().getString(R.string.normal_back));// 返回
        headerView.setCenterTitle("错题本");
        headerView.setRightIcon(0);
        headerView.setMoreVisibility(View.VISIBLE, View.GONE);
        headerView.setOnHeaderClickListener(new WrongHeaderListener(this));
        webView = (WebViewForDoQuestion) findViewById(R.id.self_study_question_web);
        // Zero colour and zero alpha make the web view transparent, so the themed views behind it
        // show through.
        webView.setBackgroundColor(0);
        webView.getBackground().setAlpha(0);
        // Registers this activity as the WebCallback that receives onStatus, onRenderFinished and
        // onError.
        webView.registerHandler(StudyWriteWrongQuestionsWebViewActivity.this);
        // needSync is true here, so no JavaScript colour call is made before a page exists; the
        // page colour comes from the &color= suffix added in renderQuestions.
        applyTheme(PreferenceUtils.getBoolean("shared_preferences_set", "is_night_mode", false), true);
    }

    private void renderQuestions() {
        if (questionPaper != null) {
            isAnswerFinished = false;
            // Label such as "3/10", built from paperIndex and totalCount as set in onSuccess.
            String indexInfo = paperIndex + "/" + totalCount;
            hasAnswered = false;
            String color = "";
            // The colour is passed as a query suffix on the content URL, using the same names that
            // setWebColor sends to the page.
            if (PreferenceUtils.getBoolean("shared_preferences_set", "is_night_mode", false)) {
                color = "&color=black";
            } else {
                color = "&color=default";
            }
            // Schedules WrongLoadErrorRunnable 30 s from now for this question id; posts from
            // earlier questions are removed only in onDestroy.
            postUpdateDelayed(questionPaper.getQuestionId());
            // A single question shows its only sub-question's content at full height with dragging
            // off; a multi-part question shows the title URL in a 300 dp panel that can be dragged
            // to reveal the stem.
            if (questionPaper.isSingle()) {
                draggerView.setVisibility(View.GONE);
                dragLayout.setDragEnabled(false);// 不能向下滑动显示题干
                dragLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                questionBodyView.setQuestionInfo(classifyName, questionPaper.getSource(), questionPaper.getSubContents()
                        .get(0).getContentUrl()
                        + color, indexInfo);
            } else {
                draggerView.setVisibility(View.VISIBLE);
                dragLayout.setDragEnabled(true);// 可以向下滑动显示题干
                dragLayout.getLayoutParams().height = StringUtils.dipToPx(this, 300.0F);
                questionBodyView.setQuestionInfo(classifyName, questionPaper.getSource(),
                        questionPaper.getContentTitleUrl() + color, indexInfo);
            }

            // 单题且第一小题类型为 2 时显示提交按钮
            if (questionPaper.isSingle()
                    && questionPaper.getSubContents().get(0).getSubContentTypeId() == 2) {
                submitButton.setVisibility(View.VISIBLE);
            } else {
                submitButton.setVisibility(View.GONE);
            }

            // Only multi-part questions use the pager. A new adapter per question makes every page
            // rebuild from the new questionPaper, and savedPageIndex returns to the page kept
            // before recreation.
            if (!questionPaper.isSingle()) {
                pagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), questionPaper);
                viewPager.setAdapter(pagerAdapter);
                pagerAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(savedPageIndex);
            }
            // One empty list per sub-question index. saveAnswers relies on keys 0..n-1 so that
            // keyAt(i) equals i, and showAnswerSheet reads answerMarks at every index.
            for (int i = 0; i < questionPaper.getSubContents().size(); i++) {
                submittedAnswers.put(i, new ArrayList<String>());
                // 保存题目打钩的数据
                answerMarks.put(i, new ArrayList<String>());
            }
        }
    }

    @Override
    public void onSuccess(Response response) {
        // Callbacks that arrive after finish() are dropped, so no views of a closing activity are
        // touched.
        if (!isFinishing()) {
            if (response instanceof QuestionDetailResult) {
                questionPaper = ((QuestionDetailResult) response).getQuestion();
                if (questionPaper != null) {
                    paperIndex = ((QuestionDetailResult) response).getBigQuestionCount();
                    totalCount = ((QuestionDetailResult) response).getIndex();
                    sourceType = ((QuestionDetailResult) response).getCount();
                    // The recorder is created even when the question has no sub-questions, because
                    // this happens before the empty check below.
                    createAnswerRecorder(questionPaper);
                    // Rendering runs only when there are sub-questions. Otherwise the error state
                    // is shown.
                    if (questionPaper.getSubContents() == null || questionPaper.getSubContents().size() <= 0) {
                        showLoadState(false, getResources().getString(R.string.error_no_data));
                    } else {
                        renderQuestions();
                    }
                } else {
                    showLoadState(false, getResources().getString(R.string.error_no_data));
                }
            }
        }
    }

    @Override
    public void onFailure(int responseCode, String responseMessage) {
        if (!isFinishing()) {
            ToastUtil.showShortToast("获取题目失败 " + responseMessage).show();
            // An empty server message is replaced by the no-data text before it is shown in the
            // error view; the toast above still shows the raw message.
            if (StringUtils.isEmpty(responseMessage)) {
                responseMessage = getResources().getString(R.string.error_no_data);
            }
            errorInfoView.setState(CustomErrorInfoView.ViewState.ERROR, responseMessage);
            // Tapping the error view then runs WrongSubmitClickListener, whereas showLoadState
            // installs WrongRetryClickListener.
            errorInfoView.setOnClickListener(new WrongSubmitClickListener(this));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the request index and the current pager page; onCreate reads both back.
        outState.putInt(KEY_SAVE_INDEX, saveIndex);
        outState.putInt(KEY_PAGE_INDEX, viewPager.getCurrentItem());
        super.onSaveInstanceState(outState);
    }

    /**
     * Precondition: onSuccess has created answerRecorder, and renderQuestions has filled
     * submittedAnswers for every sub-question.
     */
    private void saveAnswers() {
        // 提交/保存所有答案
        List<NextQuestionResult.QuestionInfo.SubQuestion> subContents = questionPaper.getSubContents();
        if (subContents != null) {
            int count = subContents.size();
            for (int i = 0; i < count; i++) {
                // keyAt(i) is i because renderQuestions put keys 0..count-1 in order; e.g. with 3
                // sub-questions, pages 0, 1 and 2 are each paired with their correct answers.
                int pageIndex = submittedAnswers.keyAt(i);
                String userAnswer = AnswerFeedbackPresenter.joinAnswers(submittedAnswers.get(pageIndex));
                QuestionInfo.SubQuestion subQuestion = subContents.get(pageIndex);
                // The correct answers are joined with the same helper as the user's answer.
                String correctAnswer = AnswerFeedbackPresenter.joinAnswers(Arrays.asList(subQuestion.getAnswers()));
                answerRecorder.putAnswer(userAnswer, correctAnswer, pageIndex);
            }
            // Lesson info is set after all answers are added and before showResult, which receives
            // the whole question.
            answerRecorder.setLessonInfo(questionPaper.getQuestionId(), "", 0L);
            answerRecorder.showResult(questionPaper);
        }
    }

    @Override
    public void onExit() {
        // Clears the answer state and the restore page so the next question starts at page 0, then
        // hands the move on to WrongAdvanceRunnable on the UI thread.
        isAnswerFinished = false;
        submittedAnswers.clear();
        savedPageIndex = 0;
        runOnUiThread(new WrongAdvanceRunnable(this));
    }

    final void showFinishPage() {
        finishView.setVisibility(View.VISIBLE);
        // Hides the more button on the finish page and wires its button to
        // WrongFinishClickListener.
        headerView.setMoreVisibility(View.GONE, View.GONE);

        finishView.findViewById(R.id.self_study_analysis_finish_bt).setOnClickListener(
                new WrongFinishClickListener(this));
    }

    @Override
    public void onRetry() {
        // With no question loaded there is nothing to retry. Setting isAnswerFinished to true
        // makes pager fragments created afterwards open in analysis state.
        if (questionPaper != null) {
            isAnswerFinished = true;
            runOnUiThread(new WrongNextRunnable(this));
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
        // getItemPosition returns POSITION_NONE, so notifying first rebuilds all pages with the
        // current state; the pager then jumps to the chosen page without animation.
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(index, false);
    }

    private void showAnswerSheetIfNeeded() {
        // 非单题时弹出答题卡
        if (!questionPaper.isSingle()) {
            showAnswerSheet();// 弹出答题卡
        }
    }

    /**
     * 显示答题卡
     */
    private void showAnswerSheet() {
        // The dialog is created once and reused for later showings.
        if (optionsDialog == null) {
            optionsDialog = new AnswerSheetDialog(this, this);
        }

        // One flag per sub-question, true when answerMarks holds a non-empty list; e.g. marks on
        // pages 0 and 2 of three give [true, false, true].
        Boolean[] optionBooleans = new Boolean[questionPaper.getSubContents().size()];
        for (int i = 0; i < questionPaper.getSubContents().size(); i++) {
            if (answerMarks.get(i).size() > 0) {
                optionBooleans[i] = true;
            } else {
                optionBooleans[i] = false;
            }
        }

        optionsDialog.setAnswerStates(Arrays.asList(optionBooleans));
        optionsDialog.show();
    }

    @Override
    public void onClick(View v) {
        // The submit button shown for single questions saves directly.
        saveAnswers();
    }

    private void createAnswerRecorder(QuestionInfo questionDetailMainInfo) {
        if (questionDetailMainInfo != null) {
            // The controller gets type 0 for a single question and 1 otherwise, plus the knowledge
            // point id from the intent.
            int questionType = questionDetailMainInfo.isSingle() ? 0 : 1;
            answerRecorder = ExerciseFactory.createWithIds(this, questionDetailMainInfo, "", knowledgePointId,
                    questionType);
            answerRecorder.setMode(1);
        }
    }

    final void loadQuestions() {
        // Shows the loading state, then sends the request with this activity as the callback that
        // receives onSuccess or onFailure.
        errorInfoView.setState(CustomErrorInfoView.ViewState.LOADING);
        pendingRequest = new KnowledgePointQuestionRequest(knowledgePointId, saveIndex, "0");
        ApiRequestHelper.sendRequest(pendingRequest, this);
    }

    void showLoadState(boolean success, String errorMsg) {
        // Success clears the click listener so the error view no longer reacts to taps; failure
        // makes it a retry target.
        if (success) {
            errorInfoView.setState(CustomErrorInfoView.ViewState.SUCCESS);
            errorInfoView.setOnClickListener(null);
        } else {
            errorInfoView.setState(CustomErrorInfoView.ViewState.ERROR, errorMsg);
            errorInfoView.setOnClickListener(new WrongRetryClickListener(this));
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // paperIndex + arg0 is integer addition before the string join, so paperIndex 3 on page 2
        // with totalCount 10 shows "5/10".
        questionBodyView.setIndex(paperIndex + arg0 + "/" + totalCount);
    }

    @Override
    public void onEvent(EventCenter.Event event) {
        // Assumes a question has loaded, since both branches read questionPaper.
        switch (event.code) {
            case EventCodes.QUESTION_ANSWER_CHOSEN:
                SelfStudyAQuestionsWebViewActivity.QuestionAnswerEvent answerEvent =
                        (SelfStudyAQuestionsWebViewActivity.QuestionAnswerEvent) event.data;
                // Stored under the index carried by the event, whereas answerMarks below uses the
                // current pager page.
                submittedAnswers.put(answerEvent.getIndex(), answerEvent.getAnswers());
                if (questionPaper.isSingle()) {
                    answerMarks.put(0, answerEvent.getAnswers());
                    // 第一小题类型为 1 时直接提交
                    if (questionPaper.getSubContents().get(0).getSubContentTypeId() == 1) {
                        saveAnswers();
                    }
                } else {
                    // 保存题目打钩的数据
                    answerMarks.put(viewPager.getCurrentItem(), answerEvent.getAnswers());
                    // Moves to the next page, or on the last page opens the answer sheet; e.g.
                    // with 4 sub-questions, answering on page 3 gives 4, which is not below 4.
                    int currentPagerIndex = viewPager.getCurrentItem() + 1;
                    if (currentPagerIndex < questionPaper.getSubContents().size()) {
                        // 跳转到答题题目的下一题
                        viewPager.setCurrentItem(currentPagerIndex, true);
                    } else {
                        // 显示答题卡
                        showAnswerSheetIfNeeded();
                    }
                }
                break;
            case EventCodes.QUESTION_SUBMIT_CLICKED:
                // 显示答题卡
                showAnswerSheetIfNeeded();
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

    /**
     * Pages one QuestionOptionWebViewFragment per sub-question; getItem creates each fragment bare
     * and instantiateItem configures it.
     */
    public class MyViewPagerAdapter extends FragmentStatePagerAdapter {
        private QuestionInfo questionData = null;

        public MyViewPagerAdapter(FragmentManager fm, QuestionInfo question) {
            super(fm);
            this.questionData = question;
        }

        @Override
        public Fragment getItem(int arg0) {

            Fragment fragment = null;
            if (questionData != null) {
                // The fragment gets no arguments here. instantiateItem sets its URL, state, index
                // and count, which also covers fragments that the base class restores instead of
                // calling getItem.
                fragment = new QuestionOptionWebViewFragment();
            }

            return fragment;
        }

        public String getTag(int index) {
            StringBuilder fragmentTag = new StringBuilder();
            // Every index yields the same tag, the question id.
            fragmentTag.append(questionData.getQuestionId());
            return fragmentTag.toString();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (fragment != null && fragment instanceof QuestionOptionWebViewFragment) {
                ((QuestionOptionWebViewFragment) fragment).setOptionUrl(questionPaper.getSubContents().get(position)
                        .getContentUrl());
                ((QuestionOptionWebViewFragment) fragment).setAnalysisState(isAnswerFinished);
                ((QuestionOptionWebViewFragment) fragment).setQuestionIndex(position);
                ((QuestionOptionWebViewFragment) fragment).setQuestionCount(getCount());
            }
            // 为恢复的 Fragment 状态设置正确的 ClassLoader
            try {
                // Reads the private mSavedFragmentState of the fragment's superclass and gives the
                // restored Bundle the app class loader, so its saved values can be unmarshalled.
                // If the field is absent, the exception is printed and the fragment is returned
                // unchanged.
                Field f = fragment.getClass().getSuperclass()
                        .getDeclaredField("mSavedFragmentState");
                if (f != null) {
                    f.setAccessible(true);
                    Bundle b = (Bundle) f.get(fragment);
                    if (b != null) {
                        b.setClassLoader(fragment.getClass().getClassLoader());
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

            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged destroy and re-instantiate all pages,
            // which is how a new isAnswerFinished reaches pages that already exist.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // One page per sub-question, or zero without data.
            return questionData == null ? 0 : questionData.getSubContents().size();
        }

    }

    @Override
    protected void onDestroy() {
        // super.onDestroy is guarded so that a failure there does not skip the cleanup below.
        try {
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Removes only callbacks posted with this instance as token, i.e. the pending 30 s
        // runnables from postUpdateDelayed; the Handler is static and shared by all instances.
        uiHandler.removeCallbacksAndMessages(this);
        // Tells subscribers that the practice error list may have changed.
        EventCenter.dispatch(new EventCenter.Event(EventCodes.PRACTICE_ERROR_LIST_CHANGED));
        webView.destroy();
        unregisterEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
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
    public void onStatus(int arg0, String arg1) {
        // runOnUiThread moves handling to the main thread whatever thread delivered the web
        // callback; onRenderFinished and onError do the same.
        runOnUiThread(new WrongAnalysisRunnable(this, arg1, arg0));
    }

    @Override
    public void onRenderFinished() {
        hasAnswered = true;
        runOnUiThread(new WrongReloadRunnable(this));
    }

    @Override
    public void onMessage(String arg0) {

    }

    /**
     * 30 秒后执行延迟任务
     */
    private void postUpdateDelayed(final String qid) {
        // Uptime plus 30000 ms is 30 s from now; the token this lets onDestroy remove the post.
        uiHandler.postAtTime(new WrongLoadErrorRunnable(this, qid), this, SystemClock.uptimeMillis() + 30000L);
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onResult(int arg0, String arg1, String arg2) {

    }

    /**
     * 弹框
     */
    final void showMoreMenu() {
        // Anchored to the header's more button, offset 4 dp on each axis; the select listener is
        // attached after show.
        WriteQuestionSettingPopup wqsPopup = new WriteQuestionSettingPopup(this);
        View anchor = headerView.findViewById(R.id.common_header_more);
        wqsPopup.show(anchor, StringUtils.dipToPx(this, 4.0F), StringUtils.dipToPx(this, 4.0F));
        wqsPopup.setSelectListener(new WrongMoreMenuListener(this));
    }

    /**
     * needSync true skips the JavaScript colour call, as at startup; false also recolours the page
     * already loaded.
     */
    void applyTheme(boolean isNightMode, boolean needSync) {
        headerView.setNightMode(isNightMode);
        questionBodyView.setNightMode(isNightMode);
        if (isNightMode) {
            if (!needSync) {
                setWebColor("black");
            }
            draggerView.setBackgroundColor(0xFF3B3B3B);// 选项卡
            questionBodyView.setBackgroundColor(0xFF3B3B3B);// count/paperTitle/title背景色
            errorInfoView.setBackgroundColor(0xFF3B3B3B);// error背景色
            questionContentView.setBackgroundColor(0xFF2D2D2D);// 题干内容背景色
            finishView.setBackgroundColor(0xFF3B3B3B);// 结束界面
        } else {
            if (!needSync) {
                setWebColor("default");
            }
            draggerView.setBackgroundColor(0xFFE9E9E9);// 选项卡
            questionBodyView.setBackgroundColor(0xFFEAE9DD);// count/paperTitle/title背景色
            errorInfoView.setBackgroundColor(0xFFFFFFFF);// error背景色
            questionContentView.setBackgroundColor(0xFFF8F8F8);// 题干内容背景色
            finishView.setBackgroundColor(0xFFF8F8F8);// 结束界面
        }
    }

    private void setWebColor(String color) {
        // Calls the page's setColor function with "black" or "default", the same names that
        // renderQuestions puts in the URL.
        webView.loadUrl("javascript:setColor('" + color + "')");
    }

    @Override
    public void onError(int arg0, String arg1) {
        runOnUiThread(new WrongJsActionRunnable(this, arg0, arg1));
    }

    @Override
    public void onUrl(String arg0) {

    }

    @Override
    public void onSuccess(String arg0) {

    }
}
