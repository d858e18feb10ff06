/*
 * Runs a timed vocabulary test for one homework. It fetches the question list, shows each question
 * in a fragment chosen by contentTypeId, and times each one with the shared AdManager singleton
 * ticking every 100 ms. Answers arrive as events: WORD_ANSWER_SUBMITTED sends the answer for the
 * current question to the server, and WORD_QUESTION_ANSWERED schedules a helper runnable after a
 * short delay. When the server reports the test finished, a result fragment replaces the question
 * and WORD_TEST_FINISHED is posted, which makes WordCardListActivity reload. showQuestion,
 * submitAnswers and showQuestionResult all read currentIndex and questionList.
 */
package com.sybelio.studycraft.activity.classes;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sybelio.activity.BaseFragmentActivity;
import com.sybelio.dialog.CustomAlertDialog;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.AnswerSubmitApiParameter;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.CardListResponseData;
import com.sybelio.studycraft.api.HomeworkIdsApiParameter;
import com.sybelio.studycraft.api.SelfStudyQuestionResult;
import com.sybelio.studycraft.event.AdManager;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.fragment.classes.WordCardResultFragment;
import com.sybelio.studycraft.fragment.classes.WordFillCHIFragment;
import com.sybelio.studycraft.fragment.classes.WordFillPicFragment;
import com.sybelio.studycraft.fragment.classes.WordFillSoundFragment;
import com.sybelio.studycraft.fragment.classes.WordOptionCHIFragment;
import com.sybelio.studycraft.fragment.classes.WordOptionENGFragment;
import com.sybelio.studycraft.fragment.classes.WordOptionSoundFragment;
import com.sybelio.studycraft.view.CircleProgressBar;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class WordTestActivity extends BaseFragmentActivity implements AdManager.AdListener, EventCenter.EventSubscriber, DataCallback {

    public static final String HOMEWORK_ID_KEY = "key_homework_id";
    /**
     * These keys name the Bundle arguments given to each question fragment.
     */
    public static final String QUESTION_ITEM_KEY = "key_question_item";
    public static final String QUESTION_INDEX_KEY = "key_question_index";
    public static final String IS_TEST_KEY = "key_is_test";

    private String homeworkId;
    
    /**
     * Used only as an 800 ms postDelayed delay after an answer event. Each question's time limit
     * comes from its own seconds field.
     */
    private static final int MAX_TIME_SECONDS = 800;

    /**
     * Set by showQuestion even when out of range, so after the last question it equals the list
     * size. submitAnswers then sends nothing.
     */
    private int currentIndex = 0;
    private View trainGroup;
    private ProgressBar progressBar;
    private TextView progressIndexText;
    CustomErrorInfoView errorView;
    CircleProgressBar timeProgressBar;
    CustomAlertDialog loadingDialog;
    /**
     * AdManager singleton used as a countdown. It calls onTick and onFinish here and is released
     * in onDestroy.
     */
    private AdManager timer;

    private ArticleRequestManager<HomeworkIdsApiParameter, SelfStudyQuestionResult> requestLoader = new ArticleRequestManager<HomeworkIdsApiParameter, SelfStudyQuestionResult>();
    /**
     * 2 marks a first load whose failure silently retries; 1 is a normal load.
     */
    private int requestMode = 0;

    private List<SelfStudyQuestionResult.Question> questionList = new ArrayList<SelfStudyQuestionResult.Question>();

    Dialog submitDialog;
    /**
     * Blocks further submit events once a submission has started, so one answer is sent per
     * submission.
     */
    boolean submitting = false;

    @Override
    public void onFailure(Object data) {
        handleFailure((SelfStudyQuestionResult) data);
    }

    @Override
    public void onSuccess(Object data) {
        handleSuccess((SelfStudyQuestionResult) data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.word_train_activity);

        homeworkId = getIntent().getStringExtra(HOMEWORK_ID_KEY);
        timer = AdManager.getInstance();
        timer.setInterval(100L);
        timer.setCallback(this);

        // A fresh start resets the singleton's status and remaining time to -1. On recreation the
        // running values are kept.
        if (savedInstanceState == null) {
            timer.setStatus(-1);
            timer.setRemaining(-1L);
        }

        initViews();
        registerEvents();
        errorView.setErrorType(CustomErrorInfoView.ViewState.LOADING);
        loadPage(1);
    }

    private void initViews() {
        ((TextView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        trainGroup = findViewById(R.id.train_group);
        progressBar = (ProgressBar) findViewById(R.id.progress_view);
        progressIndexText = (TextView) findViewById(R.id.progress_index_text);
        errorView = (CustomErrorInfoView) findViewById(R.id.error_view);
        timeProgressBar = (CircleProgressBar) findViewById(R.id.time_progress_bar);
    }

    final void loadPage(int mode) {
        requestMode = mode;
        requestLoader.fetchAsync(new HomeworkIdsApiParameter(homeworkId), this, requestMode);
    }

    private void updateProgress(int progress) {
        progressBar.setProgress(progress);
        // Integer percentage of the bar's max, e.g. progress 7 of max 20 gives 7*100/20 = 35%.
        progressIndexText.setText(progress * 100 / progressBar.getMax() + "%");
    }

    public void handleSuccess(SelfStudyQuestionResult result) {
        if (!isFinishing()) {
            errorView.setErrorType(CustomErrorInfoView.ViewState.SUCCESS);

            // An unfinished test resumes at the server's startIndex. An empty or null list leaves
            // the question area blank.
            if (result.isFinished() == false) {
                timeProgressBar.setVisibility(View.VISIBLE);
                questionList = result.getQuestions();
                if (questionList != null && questionList.size() > 0) {
                    progressBar.setMax(questionList.size());
                    showQuestion(result.getStartIndex(), false);
                }
            } else {
                showResultPage(result.getAccuracy(), result.getWrongWords());
            }
        }
    }

    public void handleFailure(SelfStudyQuestionResult result) {
        if (!isFinishing()) {
            // A mode-2 failure shows nothing and retries once in mode 1.
            if (requestMode == 2) {
                loadPage(1);
            } else {
                int errorCode = result.getCode();
                String errorMessage = result.getErrorMessage();
                // 默认的错误提示
                String errorinfo = null;
                if (StringUtils.isEmpty(errorMessage)) {
                    if (errorCode == 1003) {
                        errorinfo = getString(R.string.error_no_network);
                    } else if (errorCode == 1001) {
                        errorinfo = getString(R.string.error_network_connect);
                    } else if (errorCode == 2002) {
                        errorinfo = getString(R.string.error_data_parse);
                    }
                } else {
                    errorinfo = errorMessage;
                }
                if (!StringUtils.isEmpty(errorinfo)) {
                    ToastUtil.showShortToast(errorinfo).show();
                }
                // The error is shown both as a toast and in the error view; tapping the view
                // reloads in mode 1.
                errorView.setErrorInfo(CustomErrorInfoView.ViewState.ERROR, errorinfo);
                errorView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        loadPage(1);
                    }
                });
            }
        }
    }

    final void showQuestion(int index, boolean showAnim) {
        currentIndex = index;
        // currentIndex is stored before the range check so callers see where the walk stopped.
        if (index < 0 || index >= questionList.size()) {
            return;
        }

        SelfStudyQuestionResult.Question item = questionList.get(index);
        // The bar shows questions already passed, so the first question shows 0%.
        updateProgress(index);

        // 已完成的题目直接跳到下一题
        if (item != null && item.isSkipped == false) {
            Fragment frament = null;

            // An unknown content type leaves the fragment null. The countdown below still restarts
            // for that question.
            switch (item.contentTypeId) {
            case 2030003:
                frament = new WordOptionSoundFragment();
                break;
            case 2030014:
                frament = new WordOptionENGFragment();
                break;
            case 2030015:
                frament = new WordOptionCHIFragment();
                break;
            case 2030011:
                frament = new WordFillSoundFragment();
                break;
            case 2030018:
                frament = new WordFillPicFragment();
                break;
            case 2030030:
                frament = new WordFillCHIFragment();
                break;
            }

            if (frament != null) {
                Bundle bd = new Bundle();
                bd.putSerializable(WordTestActivity.QUESTION_ITEM_KEY, item);
                bd.putInt(WordTestActivity.QUESTION_INDEX_KEY, index);
                bd.putBoolean(WordTestActivity.IS_TEST_KEY, true);
                frament.setArguments(bd);

                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();

                if (showAnim) {
                    trans.setCustomAnimations(R.anim.fragment_right_enter, R.anim.fragment_left_exit);
                }
                trans.replace(R.id.train_group, frament);
                // Allows the swap even after state is saved; such a transaction may be lost if the
                // activity is restored.
                trans.commitAllowingStateLoss();
            }
            // Restarts the countdown for the question at this index.
            showQuestionResult(index);
        } else {
            // Skipped questions are passed over recursively with animation, e.g. if 2 and 3 are
            // skipped, index 2 shows question 4.
            showQuestion(index + 1, true);
        }
    }

    final void showResultPage(String accuracy, List<CardListResponseData.Card> wrongWords) {
        timeProgressBar.setVisibility(View.INVISIBLE);

        if (questionList != null) {
            // The list screen reloads on this event while the result fragment is being built.
            EventCenter.post(new EventCenter.Event(EventCodes.WORD_TEST_FINISHED));
            // Fills the bar, giving 100%.
            updateProgress(progressBar.getMax());

            WordCardResultFragment.WrongWordList wordList = new WordCardResultFragment.WrongWordList();
            wordList.setProgressText(accuracy);
            wordList.setWords(wrongWords);

            Fragment frament = new WordCardResultFragment();
            Bundle bd = new Bundle();
            bd.putSerializable("key_word_card_wrong", wordList);
            frament.setArguments(bd);

            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.replace(R.id.train_group, frament);
            trans.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEvents();
        AdManager.release();
    }

    private void registerEvents() {
        EventCenter.subscribe(EventCodes.WORD_ANSWER_SUBMITTED, this);
        EventCenter.subscribe(EventCodes.WORD_QUESTION_ANSWERED, this);
    }

    private void unregisterEvents() {
        EventCenter.unsubscribe(EventCodes.WORD_ANSWER_SUBMITTED, this);
        EventCenter.unsubscribe(EventCodes.WORD_QUESTION_ANSWERED, this);
    }

    @Override
    public void onEvent(EventCenter.Event event) {
        switch (event.code) {
        case EventCodes.WORD_QUESTION_ANSWERED:
            // Advances only for a QuestionExtra payload: past the question it names, or to the
            // result page once the server reports the test finished.
            if (event.data != null && event.data instanceof WordTrainActivity.QuestionExtra) {
                // The Handler uses this thread's looper, so the runnable runs here after 800 ms.
                new Handler().postDelayed(new WordTestAnswerRunnable(this, event), MAX_TIME_SECONDS);
            }
            break;
        case EventCodes.WORD_ANSWER_SUBMITTED:
            if (event.data != null && event.data instanceof String) {
                // Only a String payload is taken as the answer text.
                submitAnswers((String) event.data);
            }
            break;
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The cast applies before the division, e.g. 4500 ms left shows 4500/1000+1 = 5 seconds.
        timeProgressBar.setCenterText("" + ((int) millisUntilFinished / 1000 + 1));
        // The bar counts elapsed time, so it fills as the countdown runs down.
        timeProgressBar.setProgress((int) (timeProgressBar.getMaxProgress() - millisUntilFinished));
        timeProgressBar.invalidate();
    }

    @Override
    public void onPaused() {
    }

    @Override
    public void onFinish() {
        // A timeout makes the shown question submit what has been answered so far (event 1117).
        // It is posted to the UI thread because the question touches views and dialogs.
        runOnUiThread(new WordTestTimeUpRunnable(this));
    }

    final void submitAnswers(String answer) {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(trainGroup.getApplicationWindowToken(), 0);

        if (submitting) {
            return;
        }
        submitting = true;
        // Pausing keeps the remaining time, which the time-spent figure below needs.
        timer.pause();

        submitDialog = DialogFactory.createSimpleDialog(this, "正在提交答案...");
        if (!submitDialog.isShowing()) {
            submitDialog.show();
        }
        // Seconds used, rounded up, e.g. max 20000 ms and 12300 ms left gives ceil(7.7) = 8.
        int timeSpend = (int) Math.ceil((timeProgressBar.getMaxProgress() - timer.getRemaining()) / 1000.0F);

        // No request is sent when currentIndex has run past the list. The submit callback receives
        // both this activity and the answer.
        if (questionList != null && currentIndex < questionList.size()) {
            SelfStudyQuestionResult.Question item = questionList.get(currentIndex);
            ApiRequestHelper.sendRequest(new AnswerSubmitApiParameter(homeworkId, item.questionId, answer, timeSpend),
                    new WordTestSubmitCallback(this, answer));
        }
    }
    
    private void showQuestionResult(int index) {
        if (questionList != null && index < questionList.size()) {
            SelfStudyQuestionResult.Question item = questionList.get(index);
            if (item != null) {
                // Both arguments are the full duration: nothing has elapsed, and all of it
                // remains.
                updateTimer(item.seconds, item.seconds);
            }
        }
    }

    /**
     * 重置倒计时进度条并开始计时
     * 
     * @param progress
     *            总时长（秒）
     * @param maxProgress
     *            剩余时长（秒）
     */
    private void updateTimer(int progress, int maxProgress) {
        // E.g. progress 15 and maxProgress 15 give a max of 15000, a bar at 0, and 15000 ms
        // remaining before start.
        timeProgressBar.setMaxProgress(progress * 1000);
        timeProgressBar.setCenterText("" + maxProgress);
        timeProgressBar.setProgress((progress - maxProgress) * 1000);
        timeProgressBar.invalidate();
        timer.setRemaining((long) (maxProgress * 1000));
        timer.start();
    }
}
