/*
 * Runs a word-training session for one homework: it loads questions, shows them one at a time as
 * option fragments, and ends on a result fragment with word counts. Loading goes through
 * ArticleRequestManager in two stages, stage 2 first and then stage 1, with this activity as the
 * DataCallback. Answers arrive as EventCenter events; onEvent updates each question's isSkipped
 * and isLocked flags, writes them to WordTrainQuestionTable and moves on, while
 * WordTrainIndexTable keeps the current index per homework so a session resumes where it stopped.
 */
package com.sybelio.studycraft.activity.classes;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sybelio.activity.BaseFragmentActivity;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.SelfStudyAnswerResult;
import com.sybelio.studycraft.api.WordTrainRequest;
import com.sybelio.studycraft.api.SelfStudyQuestionResult;
import com.sybelio.studycraft.database.WordTrainIndexTable;
import com.sybelio.studycraft.database.WordTrainQuestionTable;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.fragment.classes.PracticeResultFragment;
import com.sybelio.studycraft.fragment.classes.WordOptionCHIFragment;
import com.sybelio.studycraft.fragment.classes.WordOptionENGFragment;
import com.sybelio.studycraft.fragment.classes.WordOptionSoundFragment;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WordTrainActivity extends BaseFragmentActivity implements
		EventCenter.EventSubscriber, DataCallback {
	/**
	 * Intent extra read in onCreate; the next two keys name the arguments given to each question
	 * fragment.
	 */
	public static final String HOMEWORK_ID_KEY = "key_homework_id";
	public static final String QUESTION_ITEM_KEY = "key_question_item";
	public static final String QUESTION_INDEX_KEY = "key_question_index";
	/**
	 * Wait in milliseconds before the follow-up runnables posted from onEvent run.
	 */
	public static final int DELAY_MS = 800;
	private static Handler handler = new Handler();
	private ProgressBar progressBar;
	private TextView progressIndexText;
	CustomErrorInfoView errorView;
	private String homeworkId;
	private int resumeIndex = 0;
	/**
	 * Fetches the question list; loadPage passes it this activity as callback together with the
	 * stage.
	 */
	private ArticleRequestManager<WordTrainRequest, SelfStudyQuestionResult> wordLoader = new ArticleRequestManager<WordTrainRequest, SelfStudyQuestionResult>();
	/*
	 * 当前加载的阶段
	 */
	private int loadStage = 0;
	private List<SelfStudyQuestionResult.Question> questions = new ArrayList<SelfStudyQuestionResult.Question>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.word_train_activity);
		homeworkId = getIntent().getStringExtra(HOMEWORK_ID_KEY);
		bindViews();
		registerEvents();
		errorView.setState(CustomErrorInfoView.ViewState.LOADING);
		// The error view shows loading until a stage answers; the stage 2 handlers always chain on
		// to stage 1.
		loadPage(2);
	}

	private void bindViews() {
		((TextView) findViewById(R.id.back))
				.setOnClickListener(new WordTrainBackListener(this));
		progressBar = (ProgressBar) findViewById(R.id.progress_view);
		progressIndexText = (TextView) findViewById(R.id.progress_index_text);
		errorView = (CustomErrorInfoView) findViewById(R.id.error_view);
	}

	/**
	 * The stage is stored before fetching because the callbacks receive only data and must tell
	 * which load they answer.
	 */
	final void loadPage(int stage) {
		loadStage = stage;
		wordLoader
				.fetchAsync(new WordTrainRequest(homeworkId), this, stage);
	}

	/**
	 * Shows a whole percentage: with max 20 and progress 5 the text is 5*100/20 = 25%, and
	 * multiplying first stops integer division from rounding to 0.
	 */
	private void updateProgress(int progress) {
		progressBar.setProgress(progress);
		progressIndexText.setText(progress * 100 / progressBar.getMax() + "%");
	}

	/**
	 * Both callbacks cast to SelfStudyQuestionResult, so the loader must deliver one on failure
	 * too.
	 */
	@Override
	public void onSuccess(Object data) {
		handleSuccess((SelfStudyQuestionResult) data);
	}

	@Override
	public void onFailure(Object error) {
		handleFailure((SelfStudyQuestionResult) error);
	}

	/**
	 * For stage 2 it starts stage 1 at once and, with no questions, keeps the loading view and
	 * waits; with questions it shows them now, and stage 1 later replaces the list and shows again
	 * from the stored index.
	 */
	public void handleSuccess(SelfStudyQuestionResult result) {
		if (!isFinishing()) {
			questions = result.getQuestions();
			errorView.setState(CustomErrorInfoView.ViewState.SUCCESS);
			if (loadStage == 2) {
				loadPage(1);
				if (questions == null || questions.size() <= 0) {
					errorView.setState(CustomErrorInfoView.ViewState.LOADING);
					return;
				}
			}
			if (questions != null && questions.size() > 0) {
				resumeIndex = WordTrainIndexTable.getInstance(1)
						.getHomeWorkIndex(homeworkId);
				progressBar.setMax(questions.size());
				showQuestion(resumeIndex, false);
			}
		}
	}

	/**
	 * A stage 2 failure is silent and just moves on to stage 1; only a stage 1 failure reaches the
	 * user.
	 */
	public void handleFailure(SelfStudyQuestionResult result) {
		if (isFinishing()) {
			return;
		}
		if (loadStage == 2) {
			loadPage(1);
			return;
		}
		int errorCode = result.getCode();
		String errorMessage = result.getErrorMessage();
		String errorCodeMessage = null;
		// With no server message, codes 1003, 1001 and 2002 map to string resources; any other
		// code leaves the message null and no toast appears.
		if (StringUtils.isEmpty(errorMessage)) {
			if (errorCode == 1003) {
				errorCodeMessage = getString(R.string.error_no_network);
			} else if (errorCode == 1001) {
				errorCodeMessage = getString(R.string.error_network_connect);
			} else if (errorCode == 2002) {
				errorCodeMessage = getString(R.string.error_data_parse);
			}
		} else {
			errorCodeMessage = errorMessage;
		}
		if (!StringUtils.isEmpty(errorCodeMessage)) {
			ToastUtil.showShortToast(errorCodeMessage).show();
		}
		// The error view and its retry listener take over only when nothing is loaded; questions
		// already shown stay on screen.
		if (questions == null || questions.size() <= 0) {
			errorView.setState(CustomErrorInfoView.ViewState.ERROR, errorCodeMessage);
			errorView.setOnClickListener(new WordTrainErrorRetryListener(this));
		}
	}

	/**
	 * Saves the index before the bounds check, even past the end, so a finished session reopens on
	 * the result. Null or skipped questions recurse to the next index, so with 3 and 4 skipped a
	 * request for 3 shows 5; running past the last question shows the result.
	 */
	final void showQuestion(int index, boolean animate) {
		WordTrainIndexTable.getInstance(1)
				.updateHomeWorkIndex(homeworkId, index);
		if (index >= 0 && index < questions.size()) {
			SelfStudyQuestionResult.Question question = questions.get(index);
			updateProgress(index);
			if (question != null && !question.isSkipped) {
				Fragment fragment = null;
				// Only the three content types below get a fragment; any other type shows nothing
				// and does not advance.
				switch (question.contentTypeId) {
				case 2030003:
					fragment = new WordOptionSoundFragment();
					break;
				case 2030014:
					fragment = new WordOptionENGFragment();
					break;
				case 2030015:
					fragment = new WordOptionCHIFragment();
					break;
				default:
					break;
				}
				if (fragment != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable(QUESTION_ITEM_KEY, question);
					bundle.putInt(QUESTION_INDEX_KEY, index);
					fragment.setArguments(bundle);
					FragmentTransaction trsansation = getSupportFragmentManager()
							.beginTransaction();
					if (animate) {
						trsansation.setCustomAnimations(
								R.anim.fragment_right_enter,
								R.anim.fragment_left_exit);
					}
					trsansation.replace(R.id.train_group, fragment);
					// Allows the swap after onSaveInstanceState has run, where a plain commit
					// would throw, as can happen when a delayed runnable fires.
					trsansation.commitAllowingStateLoss();
				}
			} else {
				// 不该出现的或者掌握的 跳过
				showQuestion(index + 1, true);
			}
		} else {
			showResult();
		}
	}

	/**
	 * Counts distinct word ids, not questions: a word met in three questions counts once. A word
	 * is mastered if any of its questions is skipped and wrong if any is locked, so one word can
	 * count in both.
	 */
	private void showResult() {
		if (questions == null) {
			return;
		}
		updateProgress(questions.size());
		Map<String, SelfStudyQuestionResult.Question> totalWordMap = new HashMap<String, SelfStudyQuestionResult.Question>();
		Map<String, SelfStudyQuestionResult.Question> masterWordMap = new HashMap<String, SelfStudyQuestionResult.Question>();
		Map<String, SelfStudyQuestionResult.Question> wrongWordMap = new HashMap<String, SelfStudyQuestionResult.Question>();
		for (int i = 0; i < questions.size(); i++) {
			SelfStudyQuestionResult.Question item = questions.get(i);
			String wordId = item.word.id;
			if (totalWordMap.get(wordId) == null) {
				totalWordMap.put(wordId, item);
			}
			if (item.isSkipped) {
				if (masterWordMap.get(wordId) == null) {
					masterWordMap.put(wordId, item);
				}
			}
			if (item.isLocked) {
				if (wrongWordMap.get(wordId) == null) {
					wrongWordMap.put(wordId, item);
				}
			}
		}
		Fragment fragment = new PracticeResultFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("key_total_num", totalWordMap.size());
		bundle.putInt("key_control_num", masterWordMap.size());
		bundle.putInt("key_wrong", wrongWordMap.size());

		fragment.setArguments(bundle);
		FragmentTransaction trsansation = getSupportFragmentManager()
				.beginTransaction();
		trsansation.replace(R.id.train_group, fragment);
		trsansation.commitAllowingStateLoss();
	}

	/**
	 * Removes the five subscriptions added in onCreate, then posts WORD_TRAIN_CLOSED for other
	 * listeners.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterEvents();
		EventCenter.post(new EventCenter.Event(EventCodes.WORD_TRAIN_CLOSED));
	}

	private void registerEvents() {
		EventCenter.subscribe(EventCodes.WORD_QUESTION_ANSWERED, this);
		EventCenter.subscribe(EventCodes.WORD_TRAIN_ANSWER_WRONG, this);
		EventCenter.subscribe(EventCodes.WORD_TRAIN_WORD_MASTERED, this);
		EventCenter.subscribe(EventCodes.WORD_TRAIN_RESTART_REQUESTED, this);
		EventCenter.subscribe(EventCodes.WORD_ANSWER_SUBMITTED, this);
	}

	private void unregisterEvents() {
		EventCenter.unsubscribe(EventCodes.WORD_QUESTION_ANSWERED, this);
		EventCenter.unsubscribe(EventCodes.WORD_TRAIN_ANSWER_WRONG, this);
		EventCenter.unsubscribe(EventCodes.WORD_TRAIN_WORD_MASTERED, this);
		EventCenter.unsubscribe(EventCodes.WORD_TRAIN_RESTART_REQUESTED, this);
		EventCenter.unsubscribe(EventCodes.WORD_ANSWER_SUBMITTED, this);
	}

	/**
	 * Without super, fragment state is not saved either; onCreate always reloads and resumes from
	 * the stored index.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// state is intentionally not saved
	}

	/**
	 * Events carrying a QuestionExtra act on the question at its index, and after the switch that
	 * question's flags are written with the extra's answer whatever the code. Other events use the
	 * stored index or the whole list.
	 */
	@Override
	public void onEvent(EventCenter.Event event) {
		Object extra = event.data;
		if (extra != null && extra instanceof QuestionExtra) {
			QuestionExtra questionExtra = (QuestionExtra) extra;
			if (questionExtra.index < questions.size()) {
				SelfStudyQuestionResult.Question question = questions.get(questionExtra.index);
				switch (event.code) {
				case EventCodes.WORD_QUESTION_ANSWERED:
					if (questionExtra.advance) {
						showQuestion(questionExtra.index + 1, true);
					} else {
						handler.postDelayed(new WordTrainNextRunnable(this,
								questionExtra), DELAY_MS);
					}
					break;
				case EventCodes.WORD_TRAIN_ANSWER_WRONG:
					handler.postDelayed(
							new WordTrainCardRunnable(this, questionExtra), DELAY_MS);
					break;
				case EventCodes.WORD_TRAIN_WORD_MASTERED:
					ToastUtil.showShortToast("你已掌握了这个单词，不再出现相关练习")
							.show();
					// The flag is set before the row is written below, so mastery is stored at
					// once although WordTrainRecordRunnable only runs DELAY_MS later.
					question.isSkipped = true;
					handler.postDelayed(new WordTrainRecordRunnable(this,
							questionExtra), DELAY_MS);
					break;
				default:
					break;
				}
				WordTrainQuestionTable.getInstance(1).insertQuestion(
						question.questionId, questionExtra.answer,
						question.isLocked, question.isSkipped);
			}
		} else {
			switch (event.code) {
			// 练习的答案在本地判对错: the option page waits for the mark (1083) as in the test
			case EventCodes.WORD_ANSWER_SUBMITTED:
				// The question comes from the index stored by showQuestion, not from the event.
				// The extra must be a JSON array string; if it fails to parse, answers stays
				// empty.
				int current = WordTrainIndexTable.getInstance(1).getHomeWorkIndex(homeworkId);
				if (extra instanceof String && current >= 0 && current < questions.size()) {
					SelfStudyQuestionResult.Question question = questions.get(current);
					List<String> answers = new ArrayList<String>();
					try {
						JSONArray array = new JSONArray((String) extra);
						for (int i = 0; i < array.length(); i++) {
							answers.add(array.optString(i));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					SelfStudyAnswerResult result = new SelfStudyAnswerResult();
					result.setAnswers(answers);
					result.setRightAnswers(question.subContents.get(0).answers);
					// Right only when both lists hold the same items in the same order, so [a, b]
					// against [b, a] is wrong; a wrong result sets isLocked, which showResult
					// counts.
					result.setRight(answers.equals(question.subContents.get(0).answers));
					question.isLocked = !result.isRight();
					EventCenter.post(new EventCenter.Event(EventCodes.WORD_ANSWER_RESULT_RECEIVED, result));
				}
				break;
			case EventCodes.WORD_TRAIN_RESTART_REQUESTED:
				// 重新开始
				WordTrainIndexTable.getInstance(1).updateHomeWorkIndex(
						homeworkId, 0);
				// Only questions with a flag set are reset and rewritten, here with the word id in
				// the answer column.
				for (int i = 0; i < questions.size(); i++) {
					SelfStudyQuestionResult.Question question = questions.get(i);
					if (question.isSkipped || question.isLocked) {
						question.isSkipped = false;
						question.isLocked = false;
						WordTrainQuestionTable.getInstance(1).insertQuestion(
								question.questionId, question.word.id,
								false, false);
					}
				}
				resumeIndex = 0;
				updateProgress(resumeIndex);
				showQuestion(resumeIndex, false);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Sets isSkipped on every question whose word id equals extra.answer, so all exercises on that
	 * word are passed over for the rest of the session.
	 */
	final void markWordAsControlled(QuestionExtra extra) {
		for (int i = 0; i < questions.size(); i++) {
			SelfStudyQuestionResult.Question question = questions.get(i);
			if (extra.answer.equals(question.word.id)) {
				question.isSkipped = true;
			}
		}
	}

	/**
	 * Event payload tying an event to a question by its list index; answer is also stored in
	 * WordTrainQuestionTable, and advance true moves on without the delay.
	 */
	public static class QuestionExtra implements Serializable {
		private static final long serialVersionUID = 9168763957744769335L;
		public int index = 0;
		public String answer = "";
		public boolean advance = false;

		public SelfStudyAnswerResult question;

		public QuestionExtra(int index, String answer) {
			this.index = index;
			this.answer = answer;
		}
	}
}
