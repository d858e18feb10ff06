/*
 * Runs one timed PK fight: it loads the fight's questions, shows the question at the fight's first
 * unanswered index as ViewPager pages of sub-questions, counts down the remaining time and submits
 * the chosen answers. loadQuestions sends a BattleFightRequest. onSuccess stores the question list
 * and FightInfo, takes currentIndex from it and calls showQuestion, which builds the pages and
 * starts the countdown. Answer-chosen and submit-clicked events from EventCenter drive paging and
 * submission. submitAnswer sets finished, which stops the countdown reposting, and sends the JSON
 * answer through a separate callback object. onDestroy broadcasts a closed event and unsubscribes.
 */
package com.sybelio.studycraft.activity.learningcommunity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.AnswerSubmitParameter;
import com.sybelio.studycraft.api.BattleFightRequest;
import com.sybelio.studycraft.api.FightQuestionsResponse;
import com.sybelio.studycraft.api.FightQuestionsResponse.FightInfo;
import com.sybelio.studycraft.api.NextQuestionResult.QuestionInfo;
import com.sybelio.studycraft.api.NextQuestionResult.QuestionInfo.SubQuestion;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCenter.Event;
import com.sybelio.studycraft.event.EventCenter.EventSubscriber;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.event.SubmitHelper;
import com.sybelio.studycraft.channel.TimeFormatter;
import com.sybelio.studycraft.exercise.AnswerFeedbackPresenter;
import com.sybelio.studycraft.exercise.QuizDialogs;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.studycraft.view.SelfStudyAQuestionView;
import com.sybelio.studycraft.view.SelfStudyChoicAnswerView;
import com.sybelio.studycraft.view.SelfStudyChoicAnswerView.AnswerEvent;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.net.callback.Response;
import com.sybelio.util.Stopwatch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PKAQuestionsActivity extends BaseActivity implements View.OnClickListener, ApiCallback, EventSubscriber {
    
    public static final String battleIdKey = "battle_id";
    
    public static final String fightIdKey = "fight_id";
    
    public static final String fightNameKey = "fight_name";
    
    /**
     * Bundle key for currentIndex. It is restored in onCreate, but a later response with a
     * non-null FightInfo overwrites it.
     */
    private static final String currentIndexKey = "key_current_index";
    
    private ViewPager viewPager;
    
    private SelfStudyAQuestionView questionView;
    
    private MyViewPagerAdapter pagerAdapter;
    
    private CommonHeaderView headerView;
    
    private View submitButton;
    
    /**
     * Replaced as a whole by the list from each fight response.
     */
    List<QuestionInfo> questions = new ArrayList<QuestionInfo>();
    
    QuestionInfo currentQuestion;
    
    /**
     * Stopwatch restarted before the load request and again before each submission.
     */
    Stopwatch progressController;
    
    /**
     * Fight state from the last load. showQuestion reads its remaining time, so showQuestion must
     * run only after a response whose fight is non-null.
     */
    FightInfo progress;
    
    private CustomErrorInfoView errorView;
    
    private String fightId;
    
    private String battleId;
    
    /**
     * Set once answers are submitted or the screen is destroyed. While it is false, each countdown
     * tick schedules the next one.
     */
    private boolean finished = false;
    
    /**
     * Page views for the current question's sub-questions. showQuestion rebuilds them, and
     * submission reads them back.
     */
    private List<View> questionViews = new ArrayList<View>();
    
    int currentIndex = 0;
    
    long startTime = 0;
    
    long answerTime = 0;
    
    Dialog dialog;
    
    Dialog submitDialog;
    
    /**
     * Static, so a single handler is shared by every instance. Tick tasks end only through the
     * finished check in updateCountdown.
     */
    private static Handler uiHandler = new Handler();
    
    String fightName;
    
    /**
     * One list of chosen options per page, added at submit time. buildAnswerJson numbers the lists
     * by their position, and showQuestion pre-selects from them by page index.
     */
    List<List<String>> selectedAnswers = new ArrayList<List<String>>();
    
    /**
     * Task handed to the time-out dialog; both tasks hold this activity.
     */
    Runnable timeUpTask = new PKAQuestionsExitTask(this);
    
    Runnable pendingTask = new PKAQuestionsNextTask(this);
    
    /**
     * Both values are in milliseconds: totalTime comes from the fight's remaining time, and
     * elapsedTime grows by 1000 on each tick.
     */
    private long totalTime;
    
    private long elapsedTime;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_study_answer_question_activity);
        initViews();
        registerEvents();
        Intent intent = getIntent();
        if (intent != null) {
            fightId = intent.getStringExtra(fightIdKey);
            battleId = intent.getStringExtra(battleIdKey);
            fightName = intent.getStringExtra(fightNameKey);
        }
        // The submit dialog is obtained once here and shown again by submitAnswer for each
        // submission.
        submitDialog = DialogFactory.showLoadingDialog(this, "正在提交答案...");
        progressController = new Stopwatch();
        // A restored index is used only if the reloaded fight has no FightInfo, because onSuccess
        // overwrites it otherwise.
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt(currentIndexKey);
        }
        loadQuestions();
    }
    
    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.self_study_activity_viewpager);
        errorView = (CustomErrorInfoView) findViewById(R.id.self_study_wrong_error);
        questionView = (SelfStudyAQuestionView) findViewById(R.id.self_study_question_body);
        submitButton = findViewById(R.id.self_study_submit_muli);
        submitButton.setOnClickListener(this);
        headerView = (CommonHeaderView) findViewById(R.id.self_study_activity_title);
        headerView.setLeftAndRightVisibility(View.VISIBLE, View.VISIBLE);
        headerView.setLeftText(getResources().getString(R.string.normal_back));
        headerView.setCenterTitle("");
        headerView.setRightIcon(0);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_timer);
        // Bounds must be set because setCompoundDrawables draws with the drawable's own bounds.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        TextView tv = (TextView) findViewById(R.id.common_header_center_title);
        tv.setCompoundDrawables(drawable, null, null, null);
        headerView.setOnHeaderClickListener(new PKAQuestionsHeaderListener(this));
    }
    
    /**
     * Each call counts one second against the remaining time. Example: with totalTime 5000, the
     * fifth call leaves 0 and still shows 0; the sixth call makes it -1000, which shows the
     * time-out dialog and deletes the saved item for this fight.
     */
    final void updateCountdown() {
        elapsedTime += 1000;
        long remains = totalTime - elapsedTime;
        if (remains < 0) {
            QuizDialogs.showTimeOut(this, timeUpTask);
            SubmitHelper.deleteItem(fightId);
        } else {
            String s = TimeFormatter.format(remains, "");
            if (remains >= 3600000) {
                s = TimeFormatter.format(remains, "");
            }
            headerView.setCenterTitle(s);
            // Ticks reschedule themselves one second apart until finished is set, posting a new
            // tick object each time.
            if (!finished) {
                uiHandler.postDelayed(new PKAQuestionsRefreshTask(this), 1000);
            }
        }
    }
    
    /**
     * Preconditions: index must lie within questions, and progress must be set, because its
     * remaining time restarts the countdown.
     */
    final void showQuestion(int index) {
        currentQuestion = questions.get(index);
        if (currentQuestion != null) {
            headerView.setRightText((index + 1) + "/" + questions.size());
            // A single question with sub-contents shows its first sub-content as the body text;
            // otherwise the question title is shown.
            if (currentQuestion.isSingle() && currentQuestion.getSubContents().size() > 0) {
                questionView.setQuestionInfo("", currentQuestion.getSource(),
                        currentQuestion.getSubContents().get(0).getContent(), "");
            } else {
                questionView.setQuestionInfo("", currentQuestion.getSource(), currentQuestion.getContentTitle(), "");
            }
            List<Boolean> isAnswereds = new ArrayList<Boolean>();
            List<SubQuestion> subQuestions = currentQuestion.getSubContents();
            questionViews.clear();
            int size = subQuestions.size();
            // With no sub-questions nothing below runs, so the pages, the submit button and the
            // countdown keep their previous state.
            if (size > 0) {
                int type = subQuestions.get(0).getSubContentTypeId();
                // The submit button appears only for a single question whose first sub-question
                // type is not 1. Otherwise submission comes through answer events.
                if (currentQuestion.isSingle() && type != 1) {
                    submitButton.setVisibility(View.VISIBLE);
                } else {
                    submitButton.setVisibility(View.GONE);
                }
                for (int i = 0; i < size; i++) {
                    SubQuestion subQuestion = subQuestions.get(i);
                    SelfStudyChoicAnswerView choicQuestion = (SelfStudyChoicAnswerView) LayoutInflater.from(this).inflate(
                            R.layout.self_study_choice_question_layout, null, false);
                    choicQuestion.setAnswerType(subQuestion.getSubContentTypeId());
                    choicQuestion.setTag(subQuestion);
                    String[] options = subQuestion.getOptions();
                    if (options != null) {
                        // Single questions start with no selection. Multi-part questions
                        // pre-select from selectedAnswers by position and show a part counter,
                        // such as 2/5 for the second of five.
                        if (currentQuestion.isSingle()) {
                            choicQuestion.setQuestion("", options, "", new ArrayList<String>(), i);
                        } else {
                            List<String> answers = new ArrayList<String>();
                            if (selectedAnswers != null && selectedAnswers.size() > 0) {
                                answers = selectedAnswers.get(i);
                            }
                            choicQuestion.setQuestion(subQuestion.getContent(), options, (i + 1) + "/" + size,
                                    answers, i);
                        }
                    }
                    isAnswereds.add(false);
                    questionViews.add(choicQuestion);
                }
                // A new adapter per question replaces the old pages, and the pager is reset to the
                // first sub-question.
                pagerAdapter = new MyViewPagerAdapter(questionViews);
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(0, true);
                // The countdown restarts from the fight's remaining time, and the immediate
                // updateCountdown call already counts one second.
                totalTime = progress.getTimeRemain();
                elapsedTime = 0;
                finished = false;
                updateCountdown();
            }
        }
    }
    
    @Override
    public void onSuccess(Response response) {
        if (isFinishing()) {
            return;
        }
        if (response instanceof FightQuestionsResponse) {
            questions = ((FightQuestionsResponse) response).getQuestions();
            progress = ((FightQuestionsResponse) response).getFight();
            // The server's first unanswered index overrides any index restored from saved state.
            if (progress != null) {
                currentIndex = progress.getFirstUnanswered();
            }
            // A null or empty list shows the no-data error instead of a question.
            if (questions != null && questions.size() > 0) {
                updateViewState(true, "");
                showQuestion(currentIndex);
            } else {
                updateViewState(false, getResources().getString(R.string.error_no_data));
            }
        }
    }
    
    @Override
    public void onFailure(int errorCode, String message) {
        if (isFinishing()) {
            return;
        }
        // String concatenation turns a null message into the text null.
        ToastUtil.showShortToast("" + message).show();
        updateViewState(false, message);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The index is saved only after a question has been shown.
        if (currentQuestion != null) {
            outState.putInt(currentIndexKey, currentIndex);
        }
        super.onSaveInstanceState(outState);
    }
    
    /**
     * Pager adapter over a fixed list of prebuilt views. Each page object is the view itself,
     * which isViewFromObject compares by identity.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        
        private List<View> pageViews;
        
        public MyViewPagerAdapter(List<View> list) {
            this.pageViews = list;
        }
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
        
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position), 0);
            return pageViews.get(position);
        }
        
        @Override
        public int getCount() {
            return pageViews.size();
        }
        
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
        
    }
    
    /**
     * Adds each page's selection to selectedAnswers. It then passes two strings to submitAnswer:
     * the last page's joined selection and the joined answers of the first page's sub-question.
     */
    private void submitAnswers() {
        int size = questionViews.size();
        String s = "";
        String es = "";
        for (int i = 0; i < size; i++) {
            if (questionViews.get(i) instanceof SelfStudyChoicAnswerView) {
                SelfStudyChoicAnswerView choiceQuestion = (SelfStudyChoicAnswerView) questionViews
                        .get(i);
                List<String> answers = choiceQuestion.getSelectedAnswers();
                selectedAnswers.add(answers);
                s = AnswerFeedbackPresenter.joinAnswers(answers);
                SubQuestion sq = (SubQuestion) questionViews.get(0).getTag();
                List<String> la = Arrays.asList(sq.getAnswers());
                es = AnswerFeedbackPresenter.joinAnswers(la);
            }
        }
        submitAnswer(s, es);
    }
    
    /**
     * Only multi-part questions are checked here; for a single question this method does nothing.
     */
    private void handleLastQuestion() {
        if (!currentQuestion.isSingle()) {
            checkAnsweredState();
        }
    }
    
    private void checkAnsweredState() {
        List<Boolean> states = new ArrayList<Boolean>();
        for (int i = 0; i < questionViews.size(); i++) {
            if (questionViews.get(i) instanceof SelfStudyChoicAnswerView) {
                SelfStudyChoicAnswerView choiceQuestion = (SelfStudyChoicAnswerView) questionViews
                        .get(i);
                if (choiceQuestion.getSelectedAnswers().size() > 0) {
                    states.add(true);
                } else {
                    states.add(false);
                }
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        // Only the submit button registered in initViews routes clicks here.
        submitAnswers();
    }
    
    final void loadQuestions() {
        // Shows the loading state first; updateViewState switches it to success or error when the
        // response arrives.
        errorView.setState(CustomErrorInfoView.ViewState.LOADING);
        BattleFightRequest request = new BattleFightRequest(battleId, fightId);
        progressController.start();
        ApiRequestHelper.sendRequest(request, this);
    }
    
    /**
     * 更新网络状态
     * 
     * @param success
     */
    final void updateViewState(boolean success, String toast) {
        // On success the click listener is cleared, so taps on the view do nothing. On error a
        // listener object bound to this activity is attached.
        if (success) {
            errorView.setState(CustomErrorInfoView.ViewState.SUCCESS);
            errorView.setOnClickListener(null);
        } else {
            errorView.setState(CustomErrorInfoView.ViewState.ERROR, toast);
            errorView.setOnClickListener(new PKAQuestionsClickListener(this));
        }
    }
    
    @Override
    public void onEvent(Event event) {
        switch (event.code) {
            case EventCodes.QUESTION_ANSWER_CHOSEN:
                AnswerEvent answerEvent = (AnswerEvent) event.data;
                if (answerEvent != null) {
                    // Acts only on events whose isFromUser is false, and only after a question has
                    // been shown.
                    if (!answerEvent.isFromUser() && currentQuestion != null) {
                        if (currentQuestion.isSingle()) {
                            // 单选
                            if (answerEvent.isSingle()) {
                                // A single question submits as soon as a single-type answer event
                                // arrives.
                                submitAnswers();
                            }
                        } else {
                            // 多选
                            int index = viewPager.getCurrentItem() + 1;
                            if (index < currentQuestion.getSubContents().size()) {
                                viewPager.setCurrentItem(index, true);
                            } else {
                                handleLastQuestion();
                            }
                        }
                    }
                }
                break;
            case EventCodes.QUESTION_SUBMIT_CLICKED:
                handleLastQuestion();
                break;
        }
    }
    
    private void registerEvents() {
        EventCenter.subscribe(EventCodes.QUESTION_SUBMIT_CLICKED, this);
        EventCenter.subscribe(EventCodes.QUESTION_ANSWER_CHOSEN, this);
    }
    
    private void unregisterEvents() {
        EventCenter.unsubscribe(EventCodes.QUESTION_SUBMIT_CLICKED, this);
        EventCenter.unsubscribe(EventCodes.QUESTION_ANSWER_CHOSEN, this);
    }
    
    @Override
    protected void onDestroy() {
        // The closed event is dispatched before unsubscribing, and finished is set so any later
        // tick does not repost.
        Event stateEvent = new Event(EventCodes.STUDY_GROUP_PK_QUESTIONS_CLOSED);
        EventCenter.dispatch(stateEvent);
        unregisterEvents();
        finished = true;
        super.onDestroy();
    }
    
    final void submitAnswer(String userAnswer, String correctAnswer) {
        // Setting finished before the request stops the countdown during submission. userAnswer
        // and correctAnswer go only to the callback, while the request carries the JSON built from
        // selectedAnswers.
        final String answer = buildAnswerJson();
        finished = true;
        AnswerSubmitParameter request = new AnswerSubmitParameter(currentQuestion.getQuestionId(), fightId, answer,
                answerTime);
        progressController.start();
        submitDialog.show();
        ApiRequestHelper.sendRequest(request, new PKAQuestionsSubmitCallback(this, userAnswer, correctAnswer));
    }
    
    /**
     * Example: selectedAnswers [[A],[B,C]] gives two objects, answer [A] with index 0 and answer
     * [B,C] with index 1, which List.toString joins as a bracketed, comma-separated array. An
     * entry that throws is logged and left out, and later entries keep their own index.
     */
    protected String buildAnswerJson() {
        List<JSONObject> answerJson = new ArrayList<JSONObject>();
        for (int mIndex = 0; mIndex < selectedAnswers.size(); mIndex++) {
            try {
                JSONArray answerArray = new JSONArray(selectedAnswers.get(mIndex));
                JSONObject answerObject = new JSONObject();
                answerObject.put("answer", answerArray);
                answerObject.put("index", mIndex);
                answerJson.add(answerObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return answerJson.toString();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Analytics and push session tracking start here and are paired with the matching calls in
        // onPause.
        com.umeng.analytics.MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }
    
}
