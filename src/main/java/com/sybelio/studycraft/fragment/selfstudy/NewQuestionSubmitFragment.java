/*
 * Shows the closing panel of a self-study question set: an answer card grid with one cell per
 * answer state, an optional reward notice, and buttons that post events instead of acting
 * directly. onCreate reads the reward from the arguments and the category name from the host
 * activity's intent, then subscribes to night-mode and answers-updated events until onDestroy.
 * Answer states are rebuilt from the host activity's answer map and question list when the view is
 * created and on every answers update. That same pass sets allAnswered, which decides whether
 * submit posts at once or first asks for confirmation. Analysis mode swaps the submit panel for
 * the analysis panel.
 */
package com.sybelio.studycraft.fragment.selfstudy;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.study.webview.NewSelfStudyAQuestionsWebViewActivity;
import com.sybelio.studycraft.api.QuestionPage.Question;
import com.sybelio.studycraft.api.QuestionPage.Reward;
import com.sybelio.studycraft.api.QuestionPage.SubContent;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCenter.Event;
import com.sybelio.studycraft.event.EventCenter.EventSubscriber;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.studycraft.view.FixGridView;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自习室录题页 提交面板
 * 
 */
public class NewQuestionSubmitFragment extends Fragment implements OnClickListener, OnItemClickListener, EventSubscriber {

	/**
	 * Argument key for the Reward read in onCreate; when it is absent, rewardItem is null and the
	 * reward notice stays hidden.
	 */
	public static final String REWARD_ITEM_KEY = "key_reward_item"; // 当前悬赏

	private TextView rewardNoticeText; // 悬赏提示
	private TextView rewardNoticeTip; // 悬赏规则提示
	private FixGridView answersGrid; // 答题卡
	private AnswerStateAdapter answerAdapter; // 答题卡adapter
	private ImageView rewardState; // 悬赏icon
	private View submitComplexPanel; // 提交面板
	private View analysisPanel; // 解析面板
	private View submitAnswersButton; // 提交按钮
	private View goOnWriteButton; // 继续录题
	private View goBackButton; // 返回
	private TextView noticeText; // 公告提示
	private View submitAnswersLayout; // 提交面板布局
	private View ruleNotice; // 悬赏通告栏
	private TextView categoryText; // 当前录题类别

	private Reward rewardItem; // 当前悬赏
	/**
	 * Kept so that a mode set before the view exists is applied once onCreateView has found the
	 * panels.
	 */
	private boolean analysisMode = false; // 是否解析模式
	/**
	 * Starts true and is recomputed by loadAnswerStates; with no questions it stays true, so
	 * submit posts directly with no dialog.
	 */
	private boolean allAnswered = true; // 答案是否全完成
	private String classifyName = ""; // 录题类别

	Dialog confirmDialog; // 确认弹窗

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getArguments() must be non-null here, so the fragment has to be created with an
		// arguments bundle.
		rewardItem = (Reward) getArguments().getSerializable(REWARD_ITEM_KEY);
		classifyName = getActivity().getIntent().getStringExtra("classify_name");
		// The subscription lasts from onCreate to onDestroy, so events can arrive while no view
		// exists.
		registerEvents();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		View fragmentView = inflater.inflate(R.layout.new_self_study_last_fragment, container, false);

		rewardNoticeText = (TextView) fragmentView.findViewById(R.id.reward_notice_text);
		rewardNoticeTip = (TextView) fragmentView.findViewById(R.id.reward_notice_tip);
		answersGrid = (FixGridView) fragmentView.findViewById(R.id.self_study_answers);

		rewardState = (ImageView) fragmentView.findViewById(R.id.reward_state);

		submitAnswersLayout = fragmentView.findViewById(R.id.self_study_submit_answers_layout);

		submitComplexPanel = fragmentView.findViewById(R.id.self_study_submit_complex);

		submitAnswersButton = fragmentView.findViewById(R.id.self_study_submit_answers);
		submitAnswersButton.setOnClickListener(this);

		analysisPanel = fragmentView.findViewById(R.id.self_study_analysis);
		goOnWriteButton = fragmentView.findViewById(R.id.go_on_write);
		goBackButton = fragmentView.findViewById(R.id.go_back);

		goBackButton.setOnClickListener(this);
		goOnWriteButton.setOnClickListener(this);

		noticeText = (TextView) fragmentView.findViewById(R.id.notice);

		ruleNotice = fragmentView.findViewById(R.id.rule_notice);
		categoryText = (TextView) fragmentView.findViewById(R.id.self_study_question_category);

		categoryText.setText(classifyName);

		// Reapplies the stored mode, because setAnalysisMode returns early when it is called
		// before the panels are found.
		setAnalysisMode(analysisMode);

		// Must run after every findViewById above, since applyTheme writes to those views
		// directly.
		applyTheme();
		return fragmentView;
	}

	/**
	 * 切换解析展示模式
	 */
	public void setAnalysisMode(boolean analysisMode) {

		this.analysisMode = analysisMode;
		// Before onCreateView only the flag is stored; onCreateView applies it later.
		if (analysisPanel == null || submitComplexPanel == null) {
			return;
		}

		if (analysisMode) {
			analysisPanel.setVisibility(View.VISIBLE);
			submitComplexPanel.setVisibility(View.GONE);
		} else {
			submitComplexPanel.setVisibility(View.VISIBLE);
			analysisPanel.setVisibility(View.GONE);
		}
	}

	/**
	 * The reward notice shows only when a reward was passed in and the fragment is not in analysis
	 * mode; the answer card is built in both cases.
	 */
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);

		if (rewardItem != null && !analysisMode) {

			ruleNotice.setVisibility(View.VISIBLE);

			rewardNoticeText.setText(rewardItem.getDescription());
			rewardNoticeTip.setText(rewardItem.getTips());
			rewardState.setImageResource(R.drawable.default_reward);
		} else {
			ruleNotice.setVisibility(View.GONE);
		}

		loadAnswerStates();

	}

	/**
	 * 加载答题button组，同步答题状态
	 */
	private void loadAnswerStates() {

		// Reset on each call because this method reruns on every PRACTICE_ANSWERS_UPDATED event.
		allAnswered = true; // 全部已作答标识

		Map<String, Map<Integer, String>> answerMap = new HashMap<String, Map<Integer, String>>();
		List<Question> questions = new ArrayList<Question>();
		List<Boolean> answerStates = new ArrayList<Boolean>();

		// Under any other host activity both lists stay empty, so the card has no cells and
		// allAnswered stays true.
		if (getActivity() instanceof NewSelfStudyAQuestionsWebViewActivity) {

			NewSelfStudyAQuestionsWebViewActivity questionActivity = (NewSelfStudyAQuestionsWebViewActivity) getActivity();
			answerMap = questionActivity.getAnswerMap();
			questions = questionActivity.getQuestionList();
		}

		// An unanswered question adds a single cell, while an answered one adds one cell per
		// sub-content. Example: question A has 3 sub-contents with answers {0:"B", 2:"C"} and
		// question B has no answers, giving [true, false, true, false] and allAnswered false.
		for (int i = 0; i < questions.size(); i++) {

			Question question = questions.get(i);
			// The outer map is keyed by question id and the inner map by sub-content index.
			Map<Integer, String> answers = answerMap.get(question.getQuestionId());

			if (answers == null) { // 当前题没有答案标记为未做
				allAnswered = false;
				answerStates.add(false);
			} else {

				List<SubContent> subContents = question.getSubContents();
				for (int j = 0; j < subContents.size(); j++) { // 逐个检查小问答案，所有小问都作答才算做完

					// A sub-content whose entry at index j is missing or judged empty by
					// StringUtils.isEmpty counts as not done.
					if (StringUtils.isEmpty(answers.get(j))) { // 当前子小问没有答案标记为未做
						allAnswered = false;
						answerStates.add(false);
					} else {
						answerStates.add(true); // 该小问已经做完
					}
				}
			}
		}

		// A new adapter replaces the old one on each rebuild. Before the view exists this step is
		// skipped, but allAnswered is still updated.
		if (answersGrid != null) {
			answerAdapter = new AnswerStateAdapter(answerStates);
			answersGrid.setAdapter(answerAdapter);
			answersGrid.setOnItemClickListener(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts analytics page timing under the class's simple name; onPause ends it.
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public void onDestroy() {
		unregisterEvents();
		super.onDestroy();
	}

	/**
	 * Writes nothing and does not call super, so no fragment state is saved here.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * 同步皮肤
	 */
	private void applyTheme() {

		// Reads the night-mode flag from the "shared_preferences_set" preferences and falls back
		// to day colours when it is unset.
		boolean isNightMode = PreferenceUtils.getBoolean("shared_preferences_set", "is_night_mode",
				false);

		if (isNightMode) {
			submitComplexPanel.setBackgroundColor(0xff2d2d2d);
			rewardNoticeText.setTextColor(0xffb8b8b8);
			rewardNoticeTip.setTextColor(0xffb8b8b8);
			submitAnswersLayout.setBackgroundColor(0xFF3B3B3B);
			analysisPanel.setBackgroundColor(0xff2d2d2d);
			noticeText.setTextColor(0xffb8b8b8);
			categoryText.setTextColor(0xff9d9d9d);
			categoryText.setBackgroundResource(R.color.question_title_night_mode);

		} else {

			submitComplexPanel.setBackgroundColor(0xfff8f8f8);
			rewardNoticeText.setTextColor(0xff333333);
			rewardNoticeTip.setTextColor(0xff333333);
			submitAnswersLayout.setBackgroundColor(0xFFEAE9DD);
			analysisPanel.setBackgroundColor(0xfff8f8f8);
			noticeText.setTextColor(0xff999999);
			categoryText.setTextColor(getResources().getColor(R.color.question_title_text_normal_mode));
			categoryText.setBackgroundResource(R.color.question_title_normal_mode);
		}
	}

	/**
	 * 注册事件
	 */
	private void registerEvents() {
		EventCenter.subscribe(EventCodes.NIGHT_MODE_TOGGLED, this); // 主题修改
		EventCenter.subscribe(EventCodes.PRACTICE_ANSWERS_UPDATED, this); // 题目选项通知
	}

	/**
	 * 注销事件
	 */
	private void unregisterEvents() {

		EventCenter.unsubscribe(EventCodes.NIGHT_MODE_TOGGLED, this);
		EventCenter.unsubscribe(EventCodes.PRACTICE_ANSWERS_UPDATED, this);
	}

	@Override
	public void onEvent(Event event) {

		// Only theme changes and answer updates are handled; any other code is ignored.
		switch (event.code) {

		// 主题修改
		case EventCodes.NIGHT_MODE_TOGGLED:
			applyTheme();
			break;

		// 题目选项通知
		case EventCodes.PRACTICE_ANSWERS_UPDATED:
			loadAnswerStates();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// 通知答题卡点击的位置
		Event event = new Event(EventCodes.PRACTICE_ANSWER_CARD_ITEM_CLICKED, position);
		EventCenter.post(event);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.self_study_submit_answers:

			// Uses allAnswered from the latest loadAnswerStates run.
			if (allAnswered) {
				Event submitEvent = new Event(EventCodes.PRACTICE_SUBMIT_REQUESTED);
				EventCenter.post(submitEvent);
			} else {
				showUnfinishedDialog(); // 提示所有题目未做完由用户决定是否提交
			}
			break;

		case R.id.go_back:
			Event backEvent = new Event(EventCodes.PRACTICE_EXIT_REQUESTED);
			EventCenter.post(backEvent);
			break;

		case R.id.go_on_write:
			Event goOnEvent = new Event(EventCodes.PRACTICE_CONTINUE_REQUESTED);
			EventCenter.post(goOnEvent);
			break;
		}
	}

	/**
	 * 提示题目未完成弹窗
	 */
	private void showUnfinishedDialog() {

		// The dialog is kept in a field so that SubmitConfirmListener and SubmitCancelListener can
		// dismiss it.
		confirmDialog = DialogFactory.showConfirmDialog(getActivity(), "", "你还有题目没有做完,确定要提交么？",
				new SubmitConfirmListener(this), new SubmitCancelListener(this), true);

		// Shows the dialog only if the factory has not already shown it, so show is never called
		// twice.
		if (!confirmDialog.isShowing()) {
			confirmDialog.show();
		}
	}

	/**
	 * 答题卡Adapter
	 */
	public class AnswerStateAdapter extends BaseAdapter {

		/**
		 * Holds the list passed to the constructor by reference; this initial empty list is always
		 * replaced.
		 */
		private List<Boolean> answerStates = new ArrayList<Boolean>();

		public AnswerStateAdapter(List<Boolean> items) {
			answerStates = items;
		}
	
		@Override
		public int getCount() {
			return answerStates.size();
		}

		@Override
		public Object getItem(int position) {
			return answerStates.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Inflates a cell only when there is no view to recycle and caches its TextView in the
			// view tag for later reuse.
			if (convertView == null) {

				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.self_study_finish_answers, null,
						false);

				AnswerViewHolder holder = new AnswerViewHolder();
				holder.stateText = (TextView) convertView.findViewById(R.id.self_study_finish_state);
				convertView.setTag(holder);
			}

			AnswerViewHolder holder = (AnswerViewHolder) convertView.getTag();
			// Labels are 1-based, so position 0 shows "1".
			holder.stateText.setText("" + (position + 1));

			// Done cells get the done background with white text; the rest get the default
			// background with dark grey text.
			if (answerStates.get(position)) {
				holder.stateText.setBackgroundResource(R.drawable.self_study_answer_choic_done);
				holder.stateText.setTextColor(0xFFFFFFFF);
			} else {
				holder.stateText.setBackgroundResource(R.drawable.self_study_answer_choic_default);
				holder.stateText.setTextColor(0xFF4D4D4D);
			}
			return convertView;
		}

		/**
		 * 答题卡UI View holder
		 * 
		 */
		private class AnswerViewHolder {
			public TextView stateText;
		}
	}
}
