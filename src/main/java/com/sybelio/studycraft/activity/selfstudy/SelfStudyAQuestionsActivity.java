/*
 * Runs a timed self-study question session. It fetches a question with SelfStudyQuestionRequest,
 * builds one pager page per sub-question and shows an elapsed-time clock in the header. Answer
 * choices arrive as EventCenter events: they either submit a single question at once or page
 * through a multi-part question until the answer sheet is confirmed. submitAnswers hands the
 * selected and correct answers to an ExerciseController built by setupAnswerHelper, and onSuccess
 * routes both new-question responses and AnswerResult responses to that controller or to result
 * dialogs. Multi-part progress (item, page index, elapsed time, selections) survives recreation
 * through onSaveInstanceState, while a single question is fetched again.
 */
package com.sybelio.studycraft.activity.selfstudy;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.AnswerResult;
import com.sybelio.studycraft.api.AnswerSubmission;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.NextQuestionResult;
import com.sybelio.studycraft.api.NextQuestionResult.QuestionInfo.SubQuestion;
import com.sybelio.studycraft.api.SelfStudyQuestionRequest;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.exercise.AnswerFeedbackPresenter;
import com.sybelio.studycraft.exercise.ExerciseController;
import com.sybelio.studycraft.exercise.ExerciseFactory;
import com.sybelio.studycraft.channel.TimeFormatter;
import com.sybelio.studycraft.view.AnswerSheetDialog;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.studycraft.view.SelfStudyAQuestionView;
import com.sybelio.studycraft.view.SelfStudyChoicAnswerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * show multichoice question activity
 */
public class SelfStudyAQuestionsActivity extends BaseActivity implements View.OnClickListener,
    ApiCallback, EventCenter.EventSubscriber, ExerciseController.ExerciseCallback,
    AnswerSheetDialog.AnswerSheetListener {

    /**
     * extra name for subject id
     */
    public static final String EXTRA_SUBJECT_ID = "subject_id";

    /**
     * Read from the launching intent in onCreate, then sent with every SelfStudyQuestionRequest
     * and passed to ExerciseFactory together with the subject id.
     */
    public static final String EXTRA_KNOWLEDGE_POINT_ID = "knowledge_point_id";

    public static final String EXTRA_CLASSIFY_NAME = "classify_name";

    public static final String EXTRA_QUESTION_TYPE = "key_question_type";

    /**
     * Bundle keys that onSaveInstanceState writes and onCreate reads back; they are written only
     * while a question is loaded.
     */
    private static final String KEY_CURRENT_ITEM = "key_current_item";

    private static final String KEY_IS_SIMPLE = "key_is_simple";

    private static final String KEY_DONE_TIME = "key_done_time";

    private static final String KEY_PAGE_INDEX = "key_page_index";

    private static final String KEY_MY_ANSWERS = "key_my_answers";

    /**
     * Static handler that carries the one-second timer ticks posted by updateTimer.
     */
    private static Handler handler = new Handler();

    private ViewPager viewPager;

    private View submitButton;

    private CommonHeaderView headerView;

    private CustomErrorInfoView errorView;

    private Dialog submitDialog;

    private SelfStudyAQuestionView questionView;

    private NextQuestionResult.QuestionInfo currentItem;

    /**
     * done time for current question
     */
    private long doneTime;

    /**
     * pager`s adapter
     */
    private MyViewPagerAdapter pagerAdapter;

    private SelfStudyQuestionRequest questionRequest = null;

    private ArticleRequestManager<AnswerSubmission, AnswerResult> pendingRequests = new ArticleRequestManager<AnswerSubmission, AnswerResult>();

    /**
     * subject id
     */
    private String subjectId = "";

    private String knowledgePointId = "";

    /**
     * start time
     */
    private long startTime = 0;

    /**
     * is timer paused
     */
    private boolean timerPaused = false;

    private List<View> pages = new ArrayList<View>();

    /**
     * Category label for the question header and the result dialogs; onCreate replaces it with the
     * EXTRA_CLASSIFY_NAME extra whenever an intent is present.
     */
    private String classifyName = "基础练习";

    private boolean answerFinished = false;

    /**
     * Pager index to open on the next page rebuild. onCreate restores it from saved state, and
     * selectViewPagerItem resets it to 0 after use.
     */
    private int currentPage = 0;

    /**
     * One answer list per page, in page order. It is filled by submitAnswers and restoreAnswers
     * and cleared by onExit.
     */
    private List<List<String>> myAnswers = new ArrayList<List<String>>();

    /**
     * Replaced by setupAnswerHelper for each new question; submitAnswers, onExit and the
     * AnswerResult branch of onSuccess all use the current instance.
     */
    private ExerciseController answerHelper;

    private AnswerSheetDialog answerSheetDialog;

    /**
     * Passed to the result dialogs shown for question status 3 and answer return type 3.
     */
    private Runnable retryAction = new RetryRunnable(this);

    /**
     * update timeer
     */
    final void updateTimer() {
        // update done time

        doneTime = System.currentTimeMillis() - startTime;
        // doneTime is in milliseconds, measured from a startTime that may be back-dated, so a
        // restored value keeps counting up.
        String smallTime = TimeFormatter.format(doneTime, "mm:ss");
        String text = "";
        // 3600000 ms is one hour: from then on the hh:mm:ss pattern is used, and below it the
        // mm:ss pattern.
        if (doneTime >= 3600000L) {
            String bigTime = TimeFormatter.format(doneTime, "hh:mm:ss");
            text = bigTime;
        } else {
            text = smallTime;
        }
        headerView.setCenterTitle(text);
        // Each call posts at most one TimerRunnable, one second ahead; once timerPaused is true,
        // this call posts no further tick.
        if (!timerPaused) {
            handler.postDelayed(new TimerRunnable(this), 1 * 1000);
        }
    }

    /**
     * show current question
     */
    private void showCurrentQuestion() {
        // Needs at least one sub-question; with none, neither the header nor the pager changes.
        if (currentItem != null && currentItem.getSubContents() != null && currentItem.getSubContents().size() > 0) {
            // A single question uses its first sub-question's content as the stem, while a
            // multi-part question shows its overall title and puts each sub-question's text on its
            // own page.
            if (currentItem.isSingle()) {
                questionView.setQuestionInfo(classifyName, currentItem.getSource(),
                    currentItem.getSubContents().get(0).getContent(), "");
            } else {
                questionView.setQuestionInfo(classifyName, currentItem.getSource(), currentItem.getContentTitle(), "");
            }
            questionView.setReportButton(currentItem.getQuestionId());
            selectViewPagerItem(currentItem.getSubContents());
        }
    }

    /**
     * fill the pager with one page per question item
     * 
     * @param selectiveItems
     */
    private void selectViewPagerItem(List<SubQuestion> selectiveItems) {
        pages.clear();
        int pageCount = selectiveItems.size();
        if (pageCount > 0) {
            final int firstQuestionType = selectiveItems.get(0).getSubContentTypeId();
            // Shown only for a single question whose first sub-question type is not 1; otherwise
            // it stays hidden and submission is driven by onEvent and the answer sheet.
            if (currentItem.isSingle() && firstQuestionType != 1) {
                submitButton.setVisibility(View.VISIBLE);
            } else {
                submitButton.setVisibility(View.GONE);
            }
            for (int i = 0; i < pageCount; i++) {
                SubQuestion item = selectiveItems.get(i);
                SelfStudyChoicAnswerView video_guid_view = (SelfStudyChoicAnswerView) LayoutInflater
                    .from(SelfStudyAQuestionsActivity.this).inflate(R.layout.self_study_choice_question_layout, null,
                        false);
                video_guid_view.setAnswerType(item.getSubContentTypeId());
                // submitAnswers reads this SubQuestion tag back to get the correct answers for the
                // page.
                video_guid_view.setTag(item);
                String[] choices = item.getOptions();
                // A page whose sub-question has no options is still added, just without question
                // content.
                if (choices != null) {
                    // Single questions get no stem, label or preselected answers, because the stem
                    // is already shown in questionView.
                    if (currentItem.isSingle()) {
                        video_guid_view.setQuestion("", choices, "", new ArrayList<String>(), i);
                    } else {
                        List<String> answers = new ArrayList<String>();
                        // Restored selections are matched to pages by index, so myAnswers.get(i)
                        // belongs to page i.
                        if (myAnswers != null && myAnswers.size() > 0) {
                            answers = myAnswers.get(i);
                        }
                        // The label is the 1-based page position over the total, e.g. "2/3" for
                        // index 1 of three pages.
                        video_guid_view.setQuestion(item.getContent(), choices,
                            String.valueOf(i + 1) + "/" + String.valueOf(pageCount), answers, i);
                    }
                }
                pages.add(video_guid_view);
            }

            // A fresh adapter over the rebuilt pages list replaces the old one, so the pager holds
            // only the current question's pages.
            pagerAdapter = new MyViewPagerAdapter(pages);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(currentPage, true);
            // Reset so the restored index applies only to the first rebuild after recreation.
            currentPage = 0;
            // startTime is back-dated by doneTime, so the clock continues from a restored value.
            // With doneTime 0 (after onExit), it starts from zero.
            startTime = System.currentTimeMillis() - doneTime;
            timerPaused = false;
            updateTimer();
        }
    }

    @Override
    public void onSuccess(Response data) {
        if (!isFinishing()) {
            if (data instanceof NextQuestionResult) {
                NextQuestionResult response = ((NextQuestionResult) data);
                // Status 1 carries the question to show plus two follow-up questions; 3 and 4
                // carry session statistics for the result or finish dialog; any other status is
                // ignored.
                switch (response.getStatus()) {
                case 1:
                    NextQuestionResult.QuestionInfo content = response.getCurrentQuestion();
                    NextQuestionResult.QuestionInfo previousQuestion = response.getRightNextQuestion();
                    NextQuestionResult.QuestionInfo nextQuestion = response.getWrongNextQuestion();
                    if (content != null && content.getSubContents() != null && content.getSubContents().size() > 0) {
                        currentItem = content;
                        // The right-next and wrong-next questions go to the new
                        // ExerciseController, so it exists before showCurrentQuestion builds the
                        // pages.
                        setupAnswerHelper(content, previousQuestion, nextQuestion);
                        showLoadState(true, "");
                        showCurrentQuestion();
                    } else {
                        showLoadState(false, getResources().getString(R.string.error_no_data));
                    }
                    break;
                // Status 3 shows the result dialog with retryAction; status 4 shows the finish
                // dialog with no retry action.
                case 3:
                    if (response.getExtraData() != null) {
                        AnswerResult.AnswerStats status = response.getExtraData();
                        ExerciseController.showResultDialog(SelfStudyAQuestionsActivity.this, classifyName,
                            status.getAnswerCount(), status.getRightCount(), status.getDuration(), retryAction);
                    }
                    break;
                case 4:
                    if (response.getExtraData() != null) {
                        AnswerResult.AnswerStats status = response.getExtraData();
                        ExerciseController.showFinishDialog(SelfStudyAQuestionsActivity.this, classifyName,
                            status.getAnswerCount(), status.getRightCount(), status.getDuration());
                    }
                    break;
                default:
                    break;
                }

            } else if (data instanceof AnswerResult) {
                // The controller's own loading dialog is closed first; submitDialog is closed
                // after the switch, whatever the return type.
                if (answerHelper.getLoadingDialog() != null && answerHelper.getLoadingDialog().isShowing()) {
                    answerHelper.getLoadingDialog().dismiss();
                }
                AnswerResult response = (AnswerResult) data;
                // Return type 1 updates the controller's follow-up pair, 2 pauses the timer and
                // shows the review, and 3 shows the session result dialog; other types only close
                // the dialogs.
                switch (response.getReturnType()) {
                case 1:
                    AnswerResult.NextQuestions pair = response.getNextQuestions();
                    if (pair != null) {
                        NextQuestionResult.QuestionInfo prec = pair.getRightNext();
                        NextQuestionResult.QuestionInfo next = pair.getWrongNext();
                        answerHelper.setQuestions(prec, next);
                    }
                    break;
                case 2:
                    AnswerResult.AnswerReview feedback = response.getReview();
                    if (feedback != null) {
                        timerPaused = true;
                        answerHelper.showResult(feedback);
                    }
                    break;
                case 3:
                    AnswerResult.AnswerStats status = response.getStats();
                    if (status != null) {
                        ExerciseController.showResultDialog(SelfStudyAQuestionsActivity.this, classifyName,
                            status.getAnswerCount(), status.getRightCount(), status.getDuration(), retryAction);
                    }
                    break;
                default:
                    break;
                }
                if (submitDialog != null) {
                    submitDialog.dismiss();
                }
            }
        }
    }

    @Override
    public void onFailure(int errorCode, String errorDesc) {
        if (!isFinishing()) {
            if (submitDialog != null) {
                submitDialog.dismiss();
            }
            // Any failure, whether loading or submitting, replaces the content with the error view
            // and its retry listener.
            showLoadState(false, errorDesc);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
        // Pausing stops further ticks; onResume then restarts the clock from doneTime, so time
        // spent paused is not counted.
        timerPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
        if (!answerFinished) {
            timerPaused = false;
            if (currentItem != null) {
                // Back-dating startTime by doneTime continues the clock from the value reached
                // before the pause; e.g. 42000 ms done resumes it at 00:42.
                startTime = System.currentTimeMillis() - doneTime;
                updateTimer();
            }
        } else {
            timerPaused = true;
            headerView.setCenterTitle("");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Nothing is saved before a question has loaded, so onCreate then finds no
        // KEY_CURRENT_ITEM and fetches a question.
        if (currentItem != null) {
            outState.putBoolean(KEY_IS_SIMPLE, currentItem.isSingle());
            outState.putLong(KEY_DONE_TIME, doneTime);
            outState.putSerializable(KEY_CURRENT_ITEM, currentItem);
            int index = viewPager.getCurrentItem();
            outState.putInt(KEY_PAGE_INDEX, index);
            // Selections are read straight from the page views, so choices not yet submitted are
            // kept too.
            saveAnswers(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_study_answer_question_activity);
        initViews();
        registerListeners();
        Intent intent = getIntent();
        if (intent != null) {
            subjectId = intent.getStringExtra(EXTRA_SUBJECT_ID);
            knowledgePointId = intent.getStringExtra(EXTRA_KNOWLEDGE_POINT_ID);
            classifyName = intent.getStringExtra(EXTRA_CLASSIFY_NAME);
        }
        // Kept for reuse: submitAnswers shows it for each multi-part upload, and onSuccess,
        // onFailure and onDestroy dismiss it.
        submitDialog = DialogFactory.showLoadingDialog(this, "正在提交答案...");
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CURRENT_ITEM)) {
            doneTime = savedInstanceState.getLong(KEY_DONE_TIME);
            boolean isSimple = savedInstanceState.getBoolean(KEY_IS_SIMPLE);
            // Only multi-part questions are rebuilt from the bundle; a single question is fetched
            // again, even though doneTime has already been restored.
            if (!isSimple) {
                currentItem = (NextQuestionResult.QuestionInfo) savedInstanceState.getSerializable(KEY_CURRENT_ITEM);
                currentPage = savedInstanceState.getInt(KEY_PAGE_INDEX);
                try {
                    // A parse failure is only logged, leaving in myAnswers whatever lists were
                    // read before it.
                    restoreAnswers(savedInstanceState);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The restored controller gets no follow-up questions, because they are not part
                // of the saved state.
                setupAnswerHelper(currentItem, null, null);
                showCurrentQuestion();
            } else {
                loadQuestions();
            }
        } else {
            loadQuestions();
        }
    }

    /**
     * init views
     */
    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.self_study_activity_viewpager);
        errorView = (CustomErrorInfoView) findViewById(R.id.self_study_wrong_error);
        questionView = (SelfStudyAQuestionView) findViewById(R.id.self_study_question_body);
        submitButton = findViewById(R.id.self_study_submit_muli);
        submitButton.setOnClickListener(this);
        headerView = (CommonHeaderView) findViewById(R.id.self_study_activity_title);
        headerView.setButtonsVisibility(View.VISIBLE, View.GONE);
        headerView.setLeftButtonText("返回");
        headerView.setCenterTitle("");
        headerView.setOnHeaderClickListener(new HeaderBackListener(SelfStudyAQuestionsActivity.this));
    }

    private void submitAnswers() {
        timerPaused = true;
        // myAnswers is rebuilt from scratch, so its entries line up with the page indices used by
        // putAnswer.
        int pageCount = pages.size();
        myAnswers.clear();
        for (int i = 0; i < pageCount; i++) {
            if (pages.get(i) instanceof SelfStudyChoicAnswerView) {
                List<String> answer = ((SelfStudyChoicAnswerView) pages.get(i)).getSelectedAnswers();
                String answerText = AnswerFeedbackPresenter.joinAnswers(answer);
                String correctAnswerText = AnswerFeedbackPresenter.joinAnswers(Arrays.asList(((SubQuestion) pages.get(i)
                    .getTag()).getAnswers()));
                // Each page's joined selected and correct answers are stored under that page's
                // index.
                answerHelper.putAnswer(answerText, correctAnswerText, i);
                myAnswers.add(answer);
            }
        }
        // doneTime is the value from the last timer tick, since the timer was paused at the top of
        // this method.
        answerHelper.setLessonInfo(currentItem.getQuestionId(), String.valueOf(currentItem.getDifficulty()), doneTime);
        // A single question is judged by the controller locally, with no submit dialog. A
        // multi-part one shows submitDialog and uploads, and the AnswerResult branch of onSuccess
        // dismisses the dialog.
        if (currentItem.isSingle()) {
            answerHelper.showResult(null);
        } else {
            submitDialog.show();
            answerHelper.upload();
        }
    }

    /**
     * load questions
     */
    final void loadQuestions() {
        if (answerSheetDialog != null && answerSheetDialog.isShowing()) {
            answerSheetDialog.dismiss();
        }
        // With no current item the request carries empty classify and package ids; after a
        // question, it carries that question's id and qkpIds.
        String classifyId = "";
        String packageId = "";
        if (currentItem != null) {
            classifyId = currentItem.getQuestionId();
            packageId = currentItem.getQkpIds();
        }
        errorView.setState(CustomErrorInfoView.ViewState.LOADING);
        questionRequest = new SelfStudyQuestionRequest(subjectId, knowledgePointId, classifyId, packageId);
        ApiRequestHelper.sendRequest(questionRequest, SelfStudyAQuestionsActivity.this);
    }

    /**
     * show loading status
     * 
     * @param success
     *            loading successed or not
     * @param error
     *            error info to show if loading failed
     */
    private void showLoadState(boolean success, final String error) {
        if (success) {
            errorView.setState(CustomErrorInfoView.ViewState.SUCCESS);
            errorView.setOnClickListener(null);
        } else {
            // Each error installs a new RetryClickListener holding this activity.
            errorView.setStateWithMessage(CustomErrorInfoView.ViewState.ERROR, error);
            final RetryClickListener listener = new RetryClickListener(this);
            errorView.setOnClickListener(listener);
        }
    }

    public class MyViewPagerAdapter extends PagerAdapter {
        private List<View> pages;

        public MyViewPagerAdapter(List<View> pagers) {
            this.pages = pagers;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same prebuilt view is added and returned, so isViewFromObject can compare by
            // identity.
            container.addView(pages.get(position), 0);
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    public void onEvent(EventCenter.Event message) {
        switch (message.code) {
        case EventCodes.QUESTION_ANSWER_CHOSEN:
            SelfStudyChoicAnswerView.AnswerEvent result = (SelfStudyChoicAnswerView.AnswerEvent) message.data;
            // Only events whose isFromUser() is false are acted on here.
            if (result != null && !result.isFromUser()) {
                if (currentItem != null) {
                    // A single question submits at once, but only when the event itself reports
                    // isSingle().
                    if (currentItem.isSingle()) {
                        if (result.isSingle()) {
                            submitAnswers();
                        }
                    } else {
                        int nextPage = viewPager.getCurrentItem();
                        int pageCount = currentItem.getSubContents().size();
                        // Advances one page until the last; e.g. with three pages a choice on
                        // index 1 opens index 2, and a choice on index 2 calls confirmSubmit.
                        if (nextPage + 1 < pageCount) {
                            nextPage = nextPage + 1;
                            viewPager.setCurrentItem(nextPage, true);
                        } else {
                            confirmSubmit();
                        }
                    }
                }
            }
            break;
        case EventCodes.QUESTION_SUBMIT_CLICKED:
            confirmSubmit();
            break;
        default:
            break;
        }
    }

    private void confirmSubmit() {
        // Dereferences currentItem, so a question must already be loaded; for a single question
        // this does nothing.
        if (!currentItem.isSingle()) {
            // 单选不弹答案
            showAnswerSheet();
        }
    }

    private void showAnswerSheet() {
        // Created on first use and then reused, with this activity as its listener for
        // onSubmitClicked and onItemSelected.
        if (answerSheetDialog == null) {
            answerSheetDialog = new AnswerSheetDialog(this, this);
        }
        // One flag per page, true when at least one option is selected, kept in page order so
        // sheet positions match pager indices.
        List<Boolean> choiceStates = new ArrayList<Boolean>();
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i) instanceof SelfStudyChoicAnswerView) {
                if (((SelfStudyChoicAnswerView) pages.get(i)).getSelectedAnswers().size() > 0) {
                    choiceStates.add(true);
                } else {
                    choiceStates.add(false);
                }
            }
        }
        answerSheetDialog.setAnswerStates(choiceStates);
        answerSheetDialog.show();
    }

    private void registerListeners() {
        EventCenter.subscribe(EventCodes.QUESTION_SUBMIT_CLICKED, this);
        EventCenter.subscribe(EventCodes.QUESTION_ANSWER_CHOSEN, this);
    }

    private void unregisterListeners() {
        EventCenter.unsubscribe(EventCodes.QUESTION_SUBMIT_CLICKED, this);
        EventCenter.unsubscribe(EventCodes.QUESTION_ANSWER_CHOSEN, this);
    }

    @Override
    public void onClick(View view) {
        submitAnswers();
    }

    @Override
    protected void onDestroy() {
        // The closed event is dispatched before unsubscribing. Dialogs are dismissed before
        // super.onDestroy, so none of their windows outlives the activity.
        EventCenter.dispatch(new EventCenter.Event(EventCodes.SELF_STUDY_QUESTIONS_CLOSED));
        unregisterListeners();
        if (submitDialog != null && submitDialog.isShowing()) {
            submitDialog.dismiss();
        }
        if (answerSheetDialog != null && answerSheetDialog.isShowing()) {
            answerSheetDialog.dismiss();
        }
        super.onDestroy();
    }

    private void setupAnswerHelper(NextQuestionResult.QuestionInfo question,
        NextQuestionResult.QuestionInfo previousQuestion, NextQuestionResult.QuestionInfo nextQuestion) {
        if (question != null) {
            // Type 0 marks a single question and type 1 a multi-part one for ExerciseFactory.
            int type = question.isSingle() ? 0 : 1;
            answerHelper = ExerciseFactory.createWithIds(this, question, subjectId, knowledgePointId, type);
            // If the factory returns null, answerHelper keeps that null and no follow-up questions
            // are set.
            if (answerHelper != null) {
                answerHelper.setQuestions(previousQuestion, nextQuestion);
            }
        }
    }

    @Override
    public void onExit() {
        // Resetting doneTime and the answers makes the next question start its clock at zero with
        // no preselected choices.
        doneTime = 0;
        myAnswers.clear();
        if (currentItem != null && currentItem.isSingle()) {
            // For a single question, the controller's task becomes the next question locally.
            // getQuestion and getPaper are read from the old controller before setupAnswerHelper
            // replaces it.
            currentItem = answerHelper.getTask();
            if (currentItem != null) {
                setupAnswerHelper(currentItem, answerHelper.getQuestion(), answerHelper.getPaper());
                showCurrentQuestion();
            } else {
                // With no task left, or for a multi-part question, the next question is requested
                // from the server using the current item's ids.
                loadQuestions();
            }
        } else {
            loadQuestions();
        }
    }

    @Override
    public void onRetry() {
        if (currentItem != null) {
            Intent intent = new Intent(SelfStudyAQuestionsActivity.this, SelfStudyAnalysisQuestionsActivity.class);
            // Attaches the selections recorded by submitAnswers to the question passed to the
            // analysis screen.
            currentItem.setAnswerGroups(myAnswers);
            intent.putExtra("key_qestion_item", currentItem);
            intent.putExtra("classify_name", classifyName);
            startActivity(intent);
        }
    }

    @Override
    public void onContinue() {
        // Nothing to do.
    }

    @Override
    public void onSubmitClicked() {
        submitAnswers();
    }

    @Override
    public void onItemSelected(int position) {
        // Unpauses after a page is picked from the sheet; this method itself posts no timer tick.
        timerPaused = false;
        viewPager.setCurrentItem(position, false);
    }

    private void saveAnswers(Bundle outState) {
        int pageCount = pages.size();
        // Encodes one inner array per page; e.g. two pages with "A" and nothing chosen give
        // [["A"],[]].
        JSONArray ansarr = new JSONArray();
        for (int i = 0; i < pageCount; i++) {
            if (pages.get(i) instanceof SelfStudyChoicAnswerView) {
                List<String> answer = ((SelfStudyChoicAnswerView) pages.get(i)).getSelectedAnswers();
                ansarr.put(new JSONArray(answer));
            }
        }
        outState.putString(KEY_MY_ANSWERS, ansarr.toString());
    }

    private void restoreAnswers(Bundle outState) throws JSONException {
        String answersText = outState.getString(KEY_MY_ANSWERS);
        // Parses the string written by saveAnswers back into one list per page, in page order.
        JSONArray ansarr = new JSONArray(answersText);
        for (int i = 0; i < ansarr.length(); i++) {
            JSONArray array = ansarr.optJSONArray(i);
            List<String> list = new ArrayList<String>();
            for (int j = 0; j < array.length(); j++) {
                String ansText = array.getString(j);
                list.add(ansText);
            }
            // Lists are appended, so myAnswers must start empty; restoreAnswers is called only
            // from onCreate, before anything else fills it.
            myAnswers.add(list);
        }
    }
}
