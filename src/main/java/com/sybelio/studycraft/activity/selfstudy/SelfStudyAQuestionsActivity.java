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
import com.sybelio.network.response.BaseResponse;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.QuestionData;
import com.sybelio.studycraft.api.QuestionData.AnalysisQuestion.QuestionItem;
import com.sybelio.studycraft.api.QuestionPageListener;
import com.sybelio.studycraft.api.QuestionRequest;
import com.sybelio.studycraft.api.RequestSender;
import com.sybelio.studycraft.api.SubmitRequest;
import com.sybelio.studycraft.api.SubmitResponse;
import com.sybelio.studycraft.core.DataLoader;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.logic.answer.AnswerFormatter;
import com.sybelio.studycraft.logic.answer.AnswerRecorder;
import com.sybelio.studycraft.logic.answer.AnswerRecorderFactory;
import com.sybelio.studycraft.channel.TimeFormatter;
import com.sybelio.studycraft.view.AnswerCardDialog;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.DialogHelper;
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
    QuestionPageListener, EventCenter.EventListener, AnswerRecorder.AnswerActionListener,
    AnswerCardDialog.AnswerCardListener {

    /**
     * extra name for subject id
     */
    public static final String EXTRA_SUBJECT_ID = "subject_id";

    public static final String EXTRA_KNOWLEDGE_POINT_ID = "knowledge_point_id";

    public static final String EXTRA_CLASSIFY_NAME = "classify_name";

    public static final String EXTRA_QUESTION_TYPE = "key_question_type";

    private static final String KEY_CURRENT_ITEM = "key_current_item";

    private static final String KEY_IS_SIMPLE = "key_is_simple";

    private static final String KEY_DONE_TIME = "key_done_time";

    private static final String KEY_PAGE_INDEX = "key_page_index";

    private static final String KEY_MY_ANSWERS = "key_my_answers";

    /**
     * Shared across instances; the per-second timer ticks are posted here.
     */
    private static Handler handler = new Handler();

    private ViewPager viewPager;

    private View submitButton;

    private CommonHeaderView headerView;

    private CustomErrorInfoView errorView;

    private Dialog submitDialog;

    private SelfStudyAQuestionView questionView;

    private QuestionData.AnalysisQuestion currentItem;

    /**
     * done time for current question
     */
    private long doneTime;

    /**
     * pager`s adapter
     */
    private MyViewPagerAdapter pagerAdapter;

    private QuestionRequest questionRequest = null;

    private DataLoader<SubmitRequest, SubmitResponse> pendingRequests = new DataLoader<SubmitRequest, SubmitResponse>();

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

    private String classifyName = "基础练习";

    private boolean answerFinished = false;

    /**
     * Page to open when the pager is built; set only when restoring saved state.
     */
    private int currentPage = 0;

    /**
     * One answer list per page, in page order. It is filled by submitAnswers and restoreAnswers
     * and cleared by onNextQuestion.
     */
    private List<List<String>> myAnswers = new ArrayList<List<String>>();

    private AnswerRecorder answerHelper;

    private AnswerCardDialog answerSheetDialog;

    private Runnable retryAction = new RetryRunnable(this);

    /**
     * update timeer
     */
    final void updateTimer() {
        // update done time

        doneTime = System.currentTimeMillis() - startTime;
        // Elapsed time is measured from the back-dated startTime. From 3600000 ms (one hour) on,
        // the hour field is shown; below that only mm:ss.
        String smallTime = TimeFormatter.format(doneTime, "mm:ss");
        String text = "";
        if (doneTime >= 3600000L) {
            String bigTime = TimeFormatter.format(doneTime, "hh:mm:ss");
            text = bigTime;
        } else {
            text = smallTime;
        }
        headerView.setCenterTitle(text);
        // The tick is re-posted only while not paused. Setting timerPaused ends the chain at the
        // next tick, and doneTime keeps its last value.
        if (!timerPaused) {
            handler.postDelayed(new TimerRunnable(this), 1 * 1000);
        }
    }

    /**
     * show current question
     */
    private void showCurrentQuestion() {
        // Does nothing for a missing question or one without items.
        if (currentItem != null && currentItem.getItems() != null && currentItem.getItems().size() > 0) {
            // A simple question shows its first item's content as the body; other questions show
            // their own content.
            if (currentItem.isSimple()) {
                questionView.setQuestion(classifyName, currentItem.getTitle(),
                    currentItem.getItems().get(0).getContent(), "");
            } else {
                questionView.setQuestion(classifyName, currentItem.getTitle(), currentItem.getContent(), "");
            }
            questionView.setClassifyId(currentItem.getClassifyId());
            selectViewPagerItem(currentItem.getItems());
        }
    }

    /**
     * fill the pager with one page per question item
     * 
     * @param selectiveItems
     */
    private void selectViewPagerItem(List<QuestionItem> selectiveItems) {
        // Pages are rebuilt from scratch, and a new adapter is set below, so views from the
        // previous question are dropped.
        pages.clear();
        int pageCount = selectiveItems.size();
        if (pageCount > 0) {
            final int firstQuestionType = selectiveItems.get(0).getType();
            // The submit button appears only for simple questions whose first item's type is not
            // 1. Otherwise submission goes through events 1016 and 1017.
            if (currentItem.isSimple() && firstQuestionType != 1) {
                submitButton.setVisibility(View.VISIBLE);
            } else {
                submitButton.setVisibility(View.GONE);
            }
            for (int i = 0; i < pageCount; i++) {
                QuestionItem item = selectiveItems.get(i);
                SelfStudyChoicAnswerView video_guid_view = (SelfStudyChoicAnswerView) LayoutInflater
                    .from(SelfStudyAQuestionsActivity.this).inflate(R.layout.self_study_choice_question_layout, null,
                        false);
                video_guid_view.setQuestionType(item.getType());
                video_guid_view.setTag(item);
                String[] choices = item.getChoices();
                if (choices != null) {
                    if (currentItem.isSimple()) {
                        // Simple questions start with no preselected answers and no progress
                        // label.
                        video_guid_view.setContent("", choices, "", new ArrayList<String>(), i);
                    } else {
                        List<String> answers = new ArrayList<String>();
                        // Restored answers are read by page index. This relies on saveAnswers
                        // having written one list per page in the same order.
                        if (myAnswers != null && myAnswers.size() > 0) {
                            answers = myAnswers.get(i);
                        }
                        video_guid_view.setContent(item.getContent(), choices,
                            String.valueOf(i + 1) + "/" + String.valueOf(pageCount), answers, i);
                    }
                }
                pages.add(video_guid_view);
            }

            pagerAdapter = new MyViewPagerAdapter(pages);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(currentPage, true);
            // startTime is back-dated by doneTime, so the clock continues from a restored value.
            // With doneTime 0 (after onNextQuestion), it starts from zero.
            startTime = System.currentTimeMillis() - doneTime;
            timerPaused = false;
            updateTimer();
        }
    }

    @Override
    public void onResponse(BaseResponse data) {
        if (!isFinishing()) {
            if (data instanceof QuestionData) {
                QuestionData response = ((QuestionData) data);
                // Type 1 carries the current question and its neighbours. Type 3 shows a dialog
                // that can run retryAction. Type 4 shows a status dialog without retry.
                switch (response.getRequestType()) {
                case 1:
                    QuestionData.AnalysisQuestion content = response.getCurrentQuestion();
                    QuestionData.AnalysisQuestion previousQuestion = response.getPreviousQuestion();
                    QuestionData.AnalysisQuestion nextQuestion = response.getNextQuestion();
                    // A question without items is treated as no data.
                    if (content != null && content.getItems() != null && content.getItems().size() > 0) {
                        currentItem = content;
                        setupAnswerHelper(content, previousQuestion, nextQuestion);
                        showLoadState(true, "");
                        showCurrentQuestion();
                    } else {
                        showLoadState(false, getResources().getString(R.string.error_no_data));
                    }
                    break;
                case 3:
                    if (response.getSubmitStatus() != null) {
                        SubmitResponse.SubmitStatus status = response.getSubmitStatus();
                        AnswerRecorder.showRetryDialog(SelfStudyAQuestionsActivity.this, classifyName,
                            status.getStatus(), status.getMessage(), status.getExtra(), retryAction);
                    }
                    break;
                case 4:
                    if (response.getSubmitStatus() != null) {
                        SubmitResponse.SubmitStatus status = response.getSubmitStatus();
                        AnswerRecorder.showStatusDialog(SelfStudyAQuestionsActivity.this, classifyName,
                            status.getStatus(), status.getMessage(), status.getExtra());
                    }
                    break;
                default:
                    break;
                }

            } else if (data instanceof SubmitResponse) {
                // Any dialog open on the answer helper is closed before the submit response is
                // handled.
                if (answerHelper.getDialog() != null && answerHelper.getDialog().isShowing()) {
                    answerHelper.getDialog().dismiss();
                }
                SubmitResponse response = (SubmitResponse) data;
                switch (response.getResponseType()) {
                case 1:
                    SubmitResponse.AnalysisPair pair = response.getAnalysisPair();
                    if (pair != null) {
                        QuestionData.AnalysisQuestion prec = pair.getPrevious();
                        QuestionData.AnalysisQuestion next = pair.getNext();
                        answerHelper.setAdjacentQuestions(prec, next);
                    }
                    break;
                case 2:
                    SubmitResponse.AnswerFeedback feedback = response.getFeedback();
                    if (feedback != null) {
                        // Feedback pauses the timer while it is displayed.
                        timerPaused = true;
                        answerHelper.showFeedback(feedback);
                    }
                    break;
                case 3:
                    SubmitResponse.SubmitStatus status = response.getSubmitStatus();
                    if (status != null) {
                        AnswerRecorder.showRetryDialog(SelfStudyAQuestionsActivity.this, classifyName,
                            status.getStatus(), status.getMessage(), status.getExtra(), retryAction);
                    }
                    break;
                default:
                    break;
                }
                // The progress dialog is closed after every submit response type.
                if (submitDialog != null) {
                    submitDialog.dismiss();
                }
            }
        }
    }

    @Override
    public void onError(int errorCode, String errorDesc) {
        if (!isFinishing()) {
            if (submitDialog != null) {
                submitDialog.dismiss();
            }
            // Load failures and submit failures both end in the error view with its retry
            // listener.
            showLoadState(false, errorDesc);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.a.f.a(this);
        JPushInterface.onPause(this);
        timerPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.a.f.b(this);
        JPushInterface.onResume(this);
        // Resuming restarts the clock from doneTime, not from zero. Once answering has finished,
        // the title is cleared instead.
        if (!answerFinished) {
            timerPaused = false;
            if (currentItem != null) {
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
        // State is saved only while a question is shown. The simple flag lets onCreate decide
        // whether to restore or reload.
        if (currentItem != null) {
            outState.putBoolean(KEY_IS_SIMPLE, currentItem.isSimple());
            outState.putLong(KEY_DONE_TIME, doneTime);
            outState.putSerializable(KEY_CURRENT_ITEM, currentItem);
            int index = viewPager.getCurrentItem();
            outState.putInt(KEY_PAGE_INDEX, index);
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
        // Created once and reused for every non-simple submission.
        submitDialog = DialogHelper.createProgressDialog(this, "正在提交答案...");
        // Only non-simple questions are restored from the bundle; simple ones are fetched again.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CURRENT_ITEM)) {
            doneTime = savedInstanceState.getLong(KEY_DONE_TIME);
            boolean isSimple = savedInstanceState.getBoolean(KEY_IS_SIMPLE);
            if (!isSimple) {
                currentItem = (QuestionData.AnalysisQuestion) savedInstanceState.getSerializable(KEY_CURRENT_ITEM);
                currentPage = savedInstanceState.getInt(KEY_PAGE_INDEX);
                try {
                    restoreAnswers(savedInstanceState);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The neighbouring questions are not saved, so the helper is rebuilt without them.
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
        // Collects one formatted answer per page, paired with that item's correct answers, by page
        // index.
        int pageCount = pages.size();
        for (int i = 0; i < pageCount; i++) {
            if (pages.get(i) instanceof SelfStudyChoicAnswerView) {
                List<String> answer = ((SelfStudyChoicAnswerView) pages.get(i)).getSelectedAnswers();
                String answerText = AnswerFormatter.format(answer);
                String correctAnswerText = AnswerFormatter.format(Arrays.asList(((QuestionItem) pages.get(i)
                    .getTag()).getCorrectAnswers()));
                answerHelper.addAnswer(answerText, correctAnswerText, i);
                myAnswers.add(answer);
            }
        }
        // doneTime is the value from the last timer tick, since the timer was just paused.
        answerHelper.setSubmitInfo(currentItem.getClassifyId(), String.valueOf(currentItem.getSequence()), doneTime);
        // Simple questions are resolved locally with no request. Others show the progress dialog
        // and submit to the server.
        if (currentItem.isSimple()) {
            answerHelper.showResult(null);
        } else {
            submitDialog.show();
            answerHelper.submit();
        }
    }

    /**
     * load questions
     */
    final void loadQuestions() {
        // The answer sheet is closed so it cannot act on the question being replaced.
        if (answerSheetDialog != null && answerSheetDialog.isShowing()) {
            answerSheetDialog.dismiss();
        }
        String classifyId = "";
        String packageId = "";
        // On the first load both ids stay empty. Later loads pass the current question's classify
        // and package ids.
        if (currentItem != null) {
            classifyId = currentItem.getClassifyId();
            packageId = currentItem.getPackageId();
        }
        errorView.setState(CustomErrorInfoView.ErrorViewState.LOADING);
        questionRequest = new QuestionRequest(subjectId, knowledgePointId, classifyId, packageId);
        RequestSender.send(questionRequest, SelfStudyAQuestionsActivity.this);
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
            errorView.setState(CustomErrorInfoView.ErrorViewState.SUCCESS);
            errorView.setOnClickListener(null);
        } else {
            errorView.setStateWithMessage(CustomErrorInfoView.ErrorViewState.ERROR, error);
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

        /**
         * Prebuilt page views are added directly. The view itself is the page key, which is why
         * isViewFromObject compares identity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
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
    public void onEvent(EventCenter.EventMessage message) {
        switch (message.type) {
        case 1016:
            // Deselecting a choice triggers nothing. A simple question submits once its result is
            // complete. Other questions advance a page or, on the last page, open the answer
            // sheet.
            SelfStudyChoicAnswerView.ChoiceAnswerResult result = (SelfStudyChoicAnswerView.ChoiceAnswerResult) message.data;
            if (result != null && !result.isDeselected()) {
                if (currentItem != null) {
                    if (currentItem.isSimple()) {
                        if (result.isComplete()) {
                            submitAnswers();
                        }
                    } else {
                        int nextPage = viewPager.getCurrentItem();
                        int pageCount = currentItem.getItems().size();
                        // For example, with 3 items, index 1 moves to index 2, and index 2 opens
                        // the answer sheet.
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
        case 1017:
            confirmSubmit();
            break;
        default:
            break;
        }
    }

    private void confirmSubmit() {
        // Simple questions never open the answer sheet here.
        if (!currentItem.isSimple()) {
            // 单选不弹答案
            showAnswerSheet();
        }
    }

    private void showAnswerSheet() {
        if (answerSheetDialog == null) {
            answerSheetDialog = new AnswerCardDialog(this, this);
        }
        List<Boolean> choiceStates = new ArrayList<Boolean>();
        // One flag per page, true when at least one choice is selected there.
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i) instanceof SelfStudyChoicAnswerView) {
                if (((SelfStudyChoicAnswerView) pages.get(i)).getSelectedAnswers().size() > 0) {
                    choiceStates.add(true);
                } else {
                    choiceStates.add(false);
                }
            }
        }
        answerSheetDialog.setChoiceStates(choiceStates);
        answerSheetDialog.show();
    }

    private void registerListeners() {
        EventCenter.addListener(1017, this);
        EventCenter.addListener(1016, this);
    }

    private void unregisterListeners() {
        EventCenter.removeListener(1017, this);
        EventCenter.removeListener(1016, this);
    }

    @Override
    public void onClick(View view) {
        submitAnswers();
    }

    @Override
    protected void onDestroy() {
        // Event 1021 is sent before this activity stops listening.
        EventCenter.sendMessage(new EventCenter.EventMessage(1021));
        unregisterListeners();
        super.onDestroy();
    }

    private void setupAnswerHelper(QuestionData.AnalysisQuestion question,
        QuestionData.AnalysisQuestion previousQuestion, QuestionData.AnalysisQuestion nextQuestion) {
        if (question != null) {
            // The factory receives 0 for simple questions and 1 otherwise.
            int type = question.isSimple() ? 0 : 1;
            answerHelper = AnswerRecorderFactory.create(this, question, subjectId, knowledgePointId, type);
            // Neighbours are set only when the factory returned a recorder.
            if (answerHelper != null) {
                answerHelper.setAdjacentQuestions(previousQuestion, nextQuestion);
            }
        }
    }

    @Override
    public void onNextQuestion() {
        // Elapsed time and answers reset before the next question is shown.
        doneTime = 0;
        myAnswers.clear();
        // Simple questions take the next question from the recorder's cached neighbour. When none
        // is cached, or the question is not simple, it is reloaded from the server.
        if (currentItem != null && currentItem.isSimple()) {
            currentItem = answerHelper.takeNextQuestion();
            if (currentItem != null) {
                setupAnswerHelper(currentItem, answerHelper.getPreviousQuestion(), answerHelper.getNextQuestion());
                showCurrentQuestion();
            } else {
                loadQuestions();
            }
        } else {
            loadQuestions();
        }
    }

    @Override
    public void onShowAnalysis() {
        if (currentItem != null) {
            Intent intent = new Intent(SelfStudyAQuestionsActivity.this, SelfStudyAnalysisQuestionsActivity.class);
            // Answers are attached to the question before it is handed to the analysis screen
            // under these extra keys.
            currentItem.setMyAnswers(myAnswers);
            intent.putExtra("key_qestion_item", currentItem);
            intent.putExtra("classify_name", classifyName);
            startActivity(intent);
        }
    }

    @Override
    public void onCancel() {
        // Nothing to do.
    }

    @Override
    public void onSubmit() {
        submitAnswers();
    }

    @Override
    public void onItemSelected(int position) {
        // Picking an item on the answer sheet clears the pause flag and jumps there without
        // animation.
        timerPaused = false;
        viewPager.setCurrentItem(position, false);
    }

    private void saveAnswers(Bundle outState) {
        int pageCount = pages.size();
        JSONArray ansarr = new JSONArray();
        for (int i = 0; i < pageCount; i++) {
            if (pages.get(i) instanceof SelfStudyChoicAnswerView) {
                List<String> answer = ((SelfStudyChoicAnswerView) pages.get(i)).getSelectedAnswers();
                // Each page becomes an inner array, keeping page order for restoreAnswers.
                ansarr.put(new JSONArray(answer));
            }
        }
        outState.putString(KEY_MY_ANSWERS, ansarr.toString());
    }

    private void restoreAnswers(Bundle outState) throws JSONException {
        String answersText = outState.getString(KEY_MY_ANSWERS);
        // onCreate calls this only when KEY_CURRENT_ITEM is present. That key is always written
        // together with this one.
        JSONArray ansarr = new JSONArray(answersText);
        for (int i = 0; i < ansarr.length(); i++) {
            JSONArray array = ansarr.optJSONArray(i);
            List<String> list = new ArrayList<String>();
            for (int j = 0; j < array.length(); j++) {
                String ansText = array.getString(j);
                list.add(ansText);
            }
            myAnswers.add(list);
        }
    }
}
