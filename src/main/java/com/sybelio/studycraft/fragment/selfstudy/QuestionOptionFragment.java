/*
 * Shows one sub-question's options in a SelfStudyChoicAnswerView. The creating code sets the
 * question, flags, index and count through setters before the view exists; onSaveInstanceState
 * stores them and onCreate restores them after recreation. When the view is created, bindQuestion
 * sets the answer type, fills in the options, shows either analysis or a submit button, and
 * replays any restored answers as QUESTION_ANSWER_CHOSEN. A QUESTION_ANALYSIS_MODE_REQUESTED event
 * switches to analysis, and tapping submit dispatches QUESTION_SUBMIT_CLICKED.
 */
package com.sybelio.studycraft.fragment.selfstudy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.NextQuestionResult.QuestionInfo.SubQuestion;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCenter.Event;
import com.sybelio.studycraft.event.EventCenter.EventSubscriber;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.SelfStudyChoicAnswerView;
import com.sybelio.studycraft.view.SelfStudyChoicAnswerView.AnswerEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuestionOptionFragment extends Fragment implements OnClickListener, EventSubscriber {

	private SelfStudyChoicAnswerView answerView;
	private TextView submitButton;
	private ImageView complexTip;
	/**
	 * Bundle keys shared by onSaveInstanceState and the restore in onCreate.
	 */
	private static final String KEY_QUESTION_ITEM = "key_question_item";
	private static final String KEY_IS_QUESTION = "key_is_question";
	private static final String KEY_IS_ANALYSIS_STATE = "key_is_analysis_state";
	private static final String KEY_SAVE_MY_ANSWERS = "key_save_my_answers";
	private static final String KEY_QUESTION_INDEX = "key_question_index";
	private static final String KEY_QUESTION_COUNT = "key_question_count";
	private SubQuestion questionItem; // 题目
	private boolean isQuestion; // 是否问题
	private boolean analysisState = false; // 是否展示解析模式
	/**
	 * Filled only from saved state; on a first creation it stays empty, so no answers are
	 * replayed.
	 */
	private List<String> savedAnswers = new ArrayList<String>();
	private int questionIndex = 0;
	private int questionCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Subscribes before restoring state, so an event can arrive before the view exists;
		// onEvent checks for that.
		registerEvents();
		if (savedInstanceState != null) {
			questionItem = (SubQuestion) savedInstanceState.getSerializable(KEY_QUESTION_ITEM);
			analysisState = savedInstanceState.getBoolean(KEY_IS_ANALYSIS_STATE);
			isQuestion = savedInstanceState.getBoolean(KEY_IS_QUESTION);
			// Arrays.asList returns a fixed-size list backed by the restored array.
			savedAnswers = Arrays.asList(savedInstanceState.getStringArray(KEY_SAVE_MY_ANSWERS));
			questionIndex = savedInstanceState.getInt(KEY_QUESTION_INDEX);
			questionCount = savedInstanceState.getInt(KEY_QUESTION_COUNT);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Child views are looked up in onViewCreated rather than here.
		View view = inflater.inflate(R.layout.self_study_choice_question_layout, container, false);

		return view;
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		answerView = (SelfStudyChoicAnswerView) view.findViewById(R.id.self_study_choic_answer);
		complexTip = (ImageView) view.findViewById(R.id.self_study_complex_tip);

		submitButton = (TextView) view.findViewById(R.id.self_study_submit_answer);

		bindQuestion();
	}

	private void bindQuestion() {

		// Without a question item the view stays blank and the buttons keep their layout
		// visibility.
		if (questionItem != null) {

			answerView.setAnswerType(questionItem.getSubContentTypeId());
			answerView.setTag(questionItem);

			String[] options = questionItem.getOptions();
			if (options != null) {
				// When isQuestion is set the stem is passed as an empty string and only the
				// options show; otherwise the sub-question content is shown too.
				if (isQuestion) {
					answerView.setQuestion("", options, "", savedAnswers, questionIndex);
				} else {
					answerView.setQuestion(questionItem.getContent(), options, "", savedAnswers, questionIndex);
				}
			}

			// Analysis takes priority over the submit button. When not in analysis and
			// questionCount is 1 or less, visibility is left as in the layout and no click
			// listener is attached.
			if (analysisState) {

				// getSavedAnswers reads the view's current selection, not the savedAnswers field.
				answerView.showAnalysis(questionItem.getAnalysis(), getSavedAnswers(),
						questionItem.getAnswers(), questionItem.getSubContentTypeId());

				submitButton.setVisibility(View.GONE);
				complexTip.setVisibility(View.GONE);
			} else if (questionCount > 1) {
				submitButton.setVisibility(View.VISIBLE);
				complexTip.setVisibility(View.VISIBLE);
				submitButton.setOnClickListener(this);
			}

			// Replays restored answers so that subscribers resync after the fragment is recreated.
			if (savedAnswers != null && savedAnswers.size() > 0) {
				// 通知已保存的答案
				AnswerEvent answerEvent = new AnswerEvent(savedAnswers, questionIndex, isQuestion, true);
				EventCenter.dispatch(new Event(EventCodes.QUESTION_ANSWER_CHOSEN, answerEvent));
			}

		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Reads the answers from answerView, so this needs the view to have been created.
		outState.putStringArray(KEY_SAVE_MY_ANSWERS,getSavedAnswers().toArray(new String[getSavedAnswers().size()]));
		outState.putSerializable(KEY_QUESTION_ITEM, questionItem);
		outState.putBoolean(KEY_IS_ANALYSIS_STATE, analysisState);
		outState.putBoolean(KEY_IS_QUESTION, isQuestion);
		outState.putInt(KEY_QUESTION_INDEX, questionIndex);
		outState.putInt(KEY_QUESTION_COUNT, questionCount);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Returns the answer view's live selection, so answerView must already be bound.
	 */
	public List<String> getSavedAnswers() {
		return answerView.getSelectedAnswers();
	}

	/**
	 * These setters take effect only if called before the view is created, because bindQuestion
	 * reads the fields once.
	 */
	public void setQuestionItem(SubQuestion questionItem) {
		this.questionItem = questionItem;
	}

	public void setQuestion(boolean isQuestion) {
		this.isQuestion = isQuestion;
	}

	public void setAnalysisState(boolean analysisState) {
		this.analysisState = analysisState;
	}

	public void setQuestionIndex(int questionIndex) {
		this.questionIndex = questionIndex;
	}

	public void setQuestionCount(int questionCount) {
		this.questionCount = questionCount;
	}

	@Override
	public void onEvent(Event event) {

		// The flag is set even when no view exists yet, so a later bindQuestion opens in analysis
		// mode; the code is not checked because this is the only subscription.
		analysisState = true;

		if (answerView != null && questionItem != null) {

			answerView.showAnalysis(questionItem.getAnalysis(), getSavedAnswers(), questionItem.getAnswers(),
					questionItem.getSubContentTypeId());

			submitButton.setVisibility(View.GONE);
			complexTip.setVisibility(View.GONE);
		}
	}

	private void registerEvents() {
		EventCenter.subscribe(EventCodes.QUESTION_ANALYSIS_MODE_REQUESTED, this); // 切换到解析模式
	}

	private void unregisterEvents() {
		EventCenter.unsubscribe(EventCodes.QUESTION_ANALYSIS_MODE_REQUESTED, this);
	}

	@Override
	public void onDestroy() {
		unregisterEvents();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The event carries only its code, with no data about this fragment.
		Event event = new Event(EventCodes.QUESTION_SUBMIT_CLICKED);
		EventCenter.dispatch(event);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(QuestionOptionFragment.class.getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(QuestionOptionFragment.class.getSimpleName());
	}
}
