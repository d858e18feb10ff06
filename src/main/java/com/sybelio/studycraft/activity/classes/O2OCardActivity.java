/*
 * Shows an answer card for one homework sub-section. onCreate reads the homework id, sub index and
 * practice type from the intent and requests the card. A finished homework opens a result dialog;
 * otherwise one group view is built per question group. Tapping an answer cell arrives as a bus
 * event and swaps an answer panel into the option area. Answers chosen there come back as events
 * and are stored in memory and in a local database under one shared key format. Submitting gathers
 * every question's answers into a JSON array, asking for confirmation first when any slot looks
 * unanswered. selectedView links cell events, the panel and keyboard resizing.
 */
package com.sybelio.studycraft.activity.classes;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseFragmentActivity;
import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.AnswerSubmitRequest;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.HomeworkInfo;
import com.sybelio.studycraft.api.HomeworkInfo.QuestionGroup;
import com.sybelio.studycraft.api.HomeworkParams;
import com.sybelio.studycraft.api.QuestionPage.Question;
import com.sybelio.studycraft.api.QuestionPage.SubContent;
import com.sybelio.studycraft.audio.AudioPlayManager;
import com.sybelio.studycraft.channel.ParamSigner;
import com.sybelio.studycraft.database.ExamTestDao;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCenter.Event;
import com.sybelio.studycraft.event.EventCenter.EventSubscriber;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.fragment.classes.NewFillBlankOptionFragment;
import com.sybelio.studycraft.fragment.classes.NewFillBlankOptionFragment.AnswerRecord;
import com.sybelio.studycraft.fragment.classes.O2OOptionFragment;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.CustomErrorInfoView.ViewState;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.studycraft.view.ExamResultDialog;
import com.sybelio.studycraft.view.ExamResultDialog.AnalysisPosition;
import com.sybelio.studycraft.view.O2OAbstractView;
import com.sybelio.studycraft.view.O2OComplexChoiceView;
import com.sybelio.studycraft.view.O2OListenView;
import com.sybelio.studycraft.view.ResizeLayout;
import com.sybelio.studycraft.view.ResizeLayout.OnResizeListener;
import com.sybelio.studycraft.view.SelfStudyChoicAnswerView.AnswerEvent;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides its own click handling, it receives API results, bus events and size changes of the root
 * layout; onResize uses the size changes to tell when the soft keyboard opens or closes.
 */
public class O2OCardActivity extends BaseFragmentActivity implements View.OnClickListener, ApiCallback, EventSubscriber, OnResizeListener {

	/**
	 * Intent extra keys read in onCreate; the homework id and sub index keys are reused when
	 * starting ExamWorkActivity for analysis.
	 */
	public static final String HOMEWORK_ID_KEY = "homework_id";
	public static final String SUB_INDEX_KEY = "key_sub_index";
	public static final String UNIT_NAME_KEY = "unit_name";
	public static final String PRACTICE_TYPE_KEY = "practice_type";
	// 错误状态
	private final static int NO = -2;
	// 正确状态
	private final static int YES = -1;
	/**
	 * Direction values passed to showQuestion to pick the fragment slide animation; they are
	 * derived from the id difference between the old and new selected cell.
	 */
	private final static int DIRECTION_NONE = 0;
	private final static int DIRECTION_FORWARD = 1;
	private final static int DIRECTION_BACKWARD = 2;
	/**
	 * Used only to delay the scroll to the selected cell by 100 ms.
	 */
	private static Handler uiHandler = new Handler();
	private TextView examUnitView;
	ScrollView cardScrollView;
	Dialog confirmDialog;
	private ResizeLayout resizeLayout;
	private CommonHeaderView headerView;
	private CustomErrorInfoView errorInfoView;
	ExamResultDialog analysisDialog;
	Dialog submitDialog;
	private LinearLayout bodyLayout;
	LinearLayout optionGroupLayout;
	Fragment optionFragment;
	int subIndex;
	private View submitLayout;
	HomeworkInfo homeworkData;
	String homeworkId = "";
	private String userId = "";
	String unitName = "xxxx";
	/**
	 * Reset to true at the start of collectAnswers and cleared by any slot judged unanswered;
	 * submitCard reads it right after collecting.
	 */
	private boolean allAnswered = true;
	/**
	 * The currently selected answer cell. Its tag is cast to SubContent, and its view id doubles
	 * as the number shown on the cell.
	 */
	TextView selectedView = null;
	private List<O2OAbstractView> optionViews = new ArrayList<O2OAbstractView>();
	/**
	 * Keys have the form userId_homeworkId_subIndex_globalIndex; loadAnswer checks this map before
	 * the database.
	 */
	private Map<String, String> answerCache = new HashMap<String, String>();
	private List<QuestionGroup> cardSections = new ArrayList<QuestionGroup>();
	/**
	 * Filled from the response and keyed by question id; the photo-state event uses it to find
	 * questions.
	 */
	private Map<String, Question> questionMap = new HashMap<String, Question>();
	/**
	 * True while onResize reports the keyboard as open; while it is true, scrolling to the
	 * selected cell is skipped.
	 */
	private boolean inputFocused = false;
	String practiceType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.o2o_card_activity_layout);

		homeworkId = this.getIntent().getStringExtra(HOMEWORK_ID_KEY);
		// A missing sub index defaults to 0, and that value becomes part of every storage key.
		subIndex = this.getIntent().getIntExtra(SUB_INDEX_KEY, 0);
		practiceType = this.getIntent().getStringExtra(PRACTICE_TYPE_KEY);

		// Prefix of every answer and audio-count key, so saved answers stay separate per user; it
		// is empty when no user id is stored.
		userId = PreferenceUtils.getString("shared_preferences_set", "user_id", "");

		// Views must be bound before requestCardData, which immediately uses errorInfoView.
		initViews();
		registerEventListeners();

		requestCardData();
	}

	/**
	 * Puts the error view into loading state and sends the request, with the sub index as a
	 * string; the reply arrives in onSuccess or onFailure. The errorbook event also calls this
	 * again to reload the card.
	 */
	final void requestCardData() {
		errorInfoView.setState(ViewState.LOADING);
		ApiRequestHelper.sendRequest(new HomeworkParams(homeworkId, "" + subIndex, practiceType), this);
	}

	private void initViews() {
		errorInfoView = (CustomErrorInfoView) findViewById(R.id.o2o_crad_error);
		examUnitView = (TextView) findViewById(R.id.exam_unit);

		cardScrollView = (ScrollView) findViewById(R.id.scroll);
		resizeLayout = (ResizeLayout) findViewById(R.id.resize_layout);
		// The resize callbacks drive the keyboard open and close handling in onResize.
		resizeLayout.setOnResizeListener(this);
		bodyLayout = (LinearLayout) findViewById(R.id.o2o_card_body);
		// Taps on the card body close the answer panel through onClick; onClick only reacts to the
		// body's id.
		bodyLayout.setOnClickListener(this);
		cardScrollView.setOnClickListener(this);

		submitLayout = findViewById(R.id.submit_btn_layout);
		submitLayout.setVisibility(View.GONE);
		optionGroupLayout = (LinearLayout) findViewById(R.id.o2o_card_option_group);
		headerView = (CommonHeaderView) findViewById(R.id.o2o_card_activity_title);
		headerView.setCenterTitle("");
		headerView.setRightButtonIfText(R.drawable.common_title_right_btn_white, "", 0xFF22A86C);
		// The right header button stays hidden until an unfinished card is built in onSuccess.
		headerView.setLeftAndRightVisibility(View.VISIBLE, View.GONE);
		headerView.setLeftText(getResources().getString(R.string.normal_back));
		headerView.setOnHeaderClickListener(new O2OHeaderListener(O2OCardActivity.this));
	}

	private void showTipsIfNeeded() {
		View tipsLayout = findViewById(R.id.o2o_tip_layout);
		// The tips overlay appears only while this preference flag is false; the click listener
		// receives the layout so it can hide it.
		if (!PreferenceUtils.getBoolean("shared_preferences_set", "is_show_o2o_tips", false)) {
			tipsLayout.setVisibility(View.VISIBLE);
			tipsLayout.setOnClickListener(new HideTipsClickListener(O2OCardActivity.this, tipsLayout));
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Lifecycle hooks for the analytics and push libraries; onPause also stops audio so
		// playback does not continue when the screen is left.
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
		AudioPlayManager.getInstance().stop();
	}

	@Override
	public void onSuccess(Response response) {
		// Results arriving after finish() are ignored. A HomeworkInfo either opens the result
		// dialog or builds the card; any other response type shows the error state.
		if (isFinishing()) {
			return;
		}
		if (response instanceof HomeworkInfo) {
			showLoadState(true, "");
			homeworkData = (HomeworkInfo) response;
			unitName = ((HomeworkInfo) response).getTitle();
			examUnitView.setText(unitName);
			questionMap = ((HomeworkInfo) response).getQuestionMap();
			// A finished homework only shows the analysis dialog: no groups are built, and
			// cardSections keeps its previous value.
			if (((HomeworkInfo) response).isFinished()) {
				analysisDialog = new ExamResultDialog(this);
				analysisDialog.bindExam((HomeworkInfo) response, unitName, practiceType);
				analysisDialog.setHomeworkInfo(homeworkId, subIndex);
				if (analysisDialog != null) {
					analysisDialog.show();
				}
			} else {
				showTipsIfNeeded();
				// Once cardSections holds groups, onBackPressed asks for confirmation instead of
				// leaving.
				cardSections = ((HomeworkInfo) response).getQuestionBoxes();
				buildOptionViews(cardSections);
				headerView.setLeftAndRightVisibility(View.VISIBLE, View.VISIBLE);
			}
		} else {
			showLoadState(false, "");
		}

	}

	@Override
	public void onFailure(int errorcode, String errorMsg) {
		if (isFinishing()) {
			return;
		}
		// An empty message is filled in from known codes; for example code 1003 becomes the
		// no-network text and is toasted. Unknown codes leave the message null, so no toast
		// appears and the error view gets a null message.
		if (StringUtils.isEmpty(errorMsg)) {
			if (errorcode == 1003) {
				errorMsg = getString(R.string.error_no_network);
			} else if (errorcode == 1001) {
				errorMsg = getString(R.string.error_network_connect);
			} else if (errorcode == 2002) {
				errorMsg = getString(R.string.error_data_parse);
			} else {
				errorMsg = null;
			}
		}
		if (!StringUtils.isEmpty(errorMsg)) {
			ToastUtil.showShortToast(errorMsg).show();
		}
		showLoadState(false, errorMsg);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unsubscribing also stops the items of every listen view in the body before the
		// subscriptions are dropped.
		unregisterEventListeners();
	}

	private void registerEventListeners() {
		// Every code subscribed here is unsubscribed by the matching list in
		// unregisterEventListeners, so both lists must change together.
		EventCenter.subscribe(EventCodes.O2O_ANSWER_CELL_SELECTED, this);
		EventCenter.subscribe(1097, this);
		EventCenter.subscribe(EventCodes.QUESTION_ANSWER_CHOSEN, this);
		EventCenter.subscribe(EventCodes.PRACTICE_EXIT_REQUESTED, this);
		EventCenter.subscribe(EventCodes.EXAM_RESULT_ANALYSIS_POSITION_SELECTED, this);
		EventCenter.subscribe(EventCodes.O2O_LISTEN_AUDIO_PLAY_COUNTED, this);
		EventCenter.subscribe(EventCodes.O2O_FILL_BLANK_CLEARED, this);
		EventCenter.subscribe(EventCodes.O2O_FILL_BLANK_ANSWER_CHANGED, this);
		EventCenter.subscribe(EventCodes.QUESTION_WEB_RESULT_INFO_REPORTED, this);
		EventCenter.subscribe(EventCodes.ANSWER_PHOTOS_STATE_CHANGED, this);
		EventCenter.subscribe(EventCodes.ERRORBOOK_QUESTIONS_ADDED, this);
		EventCenter.subscribe(EventCodes.ERROR_QUESTION_MARK_SAVED, this);
	}

	private void unregisterEventListeners() {
		for (int i = 0; i < bodyLayout.getChildCount(); i++) {
			View view = bodyLayout.getChildAt(i);
			if (view instanceof O2OListenView) {
				((O2OListenView) view).stopAllItems();
			}
		}
		EventCenter.unsubscribe(EventCodes.O2O_ANSWER_CELL_SELECTED, this);
		EventCenter.unsubscribe(1097, this);
		EventCenter.unsubscribe(EventCodes.QUESTION_ANSWER_CHOSEN, this);
		EventCenter.unsubscribe(EventCodes.PRACTICE_EXIT_REQUESTED, this);
		EventCenter.unsubscribe(EventCodes.EXAM_RESULT_ANALYSIS_POSITION_SELECTED, this);
		EventCenter.unsubscribe(EventCodes.O2O_LISTEN_AUDIO_PLAY_COUNTED, this);
		EventCenter.unsubscribe(EventCodes.O2O_FILL_BLANK_CLEARED, this);
		EventCenter.unsubscribe(EventCodes.O2O_FILL_BLANK_ANSWER_CHANGED, this);
		EventCenter.unsubscribe(EventCodes.QUESTION_WEB_RESULT_INFO_REPORTED, this);
		EventCenter.unsubscribe(EventCodes.ANSWER_PHOTOS_STATE_CHANGED, this);
		EventCenter.unsubscribe(EventCodes.ERRORBOOK_QUESTIONS_ADDED, this);
		EventCenter.unsubscribe(EventCodes.ERROR_QUESTION_MARK_SAVED, this);
	}

	/**
	 * On success the error view loses its click listener; on error it becomes clickable with a
	 * listener that holds this activity.
	 */
	private void showLoadState(boolean result, String msg) {
		if (result) {
			errorInfoView.setState(ViewState.SUCCESS);
			errorInfoView.setOnClickListener(null);
		} else {
			errorInfoView.setState(ViewState.ERROR, msg);
			errorInfoView.setOnClickListener(new O2OCardActionClickListener(this));
		}
	}

	@Override
	public void onEvent(Event event) {
		Object obj = event.data;
		switch (event.code) {
		// The chosen answers are serialized as a JSON array. The cell label strips brackets and
		// quotes: answers A and C give ["A","C"], then A,C, so cell 5 shows 5.A,C. Content types 4
		// and 10 show only the number. The cell is activated whenever the answer is non-empty.
		case EventCodes.QUESTION_ANSWER_CHOSEN:
			if (obj != null && obj instanceof AnswerEvent) {
				AnswerEvent answerEvent = (AnswerEvent) obj;
				JSONArray arr = new JSONArray();
				for (String ans : answerEvent.getAnswers()) {
					arr.put(ans);
				}
				String answer = arr.toString();
				if (selectedView != null) {
					Object tag = selectedView.getTag();
					if (tag != null && tag instanceof SubContent) {
						SubContent body = (SubContent) tag;
						body.setUserAnswers(answer);
						String displayAnswer = answer.replace("[", "");
						displayAnswer = displayAnswer.replace("]", "");
						displayAnswer = displayAnswer.replace("\"", "");
						selectedView.setText(selectedView.getId() + "");
						if (!StringUtils.isEmpty(displayAnswer)) {
							if (body.getSubContentTypeId() != 4 && body.getSubContentTypeId() != 10) {
								selectedView.setText(selectedView.getId() + "." + displayAnswer);
							}
							selectedView.setActivated(true);
						} else {
							selectedView.setActivated(false);
						}

					}
				}
				// The answer is saved under the event's index even when no cell is selected; for
				// single answers the next index is opened right away.
				saveAnswer(answerEvent.getIndex(), answer);
				if (answerEvent.isSingle()) {
					hideOptionIfNotVisible(answerEvent.getIndex() + 1);
				}
			}
			break;
		case EventCodes.PRACTICE_EXIT_REQUESTED:
			// Posts the close event before finish() so subscribers learn the result screen is
			// closing.
			EventCenter.post(new Event(EventCodes.HOMEWORK_EXAM_RESULT_CLOSED));
			finish();
			break;
		case EventCodes.O2O_FILL_BLANK_ANSWER_CHANGED:
			if (obj != null && obj instanceof AnswerRecord) {
				final AnswerRecord record = (AnswerRecord) obj;
				saveAnswer(record.id, record.text);
			}
			break;
		case EventCodes.O2O_LISTEN_AUDIO_PLAY_COUNTED:
			if (obj != null && obj instanceof Question) {
				// Audio play counts are stored per question id and ordinal under a key ending in
				// _0, separate from answer keys.
				saveQuestionProgress(((Question) obj).getQuestionId(), ((Question) obj).getOrdinal());
			}
			break;
		case 1097:
			if (obj != null && obj instanceof Integer) {
				// An integer index moves the selection to the following cell, or closes the panel
				// if none responds.
				int index = (Integer) obj;
				hideOptionIfNotVisible(index + 1);
			}
			break;
		case EventCodes.O2O_ANSWER_CELL_SELECTED:
			if (obj != null && obj instanceof TextView) {
				TextView view = (TextView) obj;
				int direction = DIRECTION_NONE;
				// The previous cell is deselected and its SubContent unlocked before the new one
				// is locked. For example, moving from cell 7 to cell 5 gives 7 - 5 = 2 > 0, so
				// FORWARD, which uses the left-enter animation; the same cell, or no previous
				// cell, gives NONE.
				if (selectedView != null) {
					SubContent body = (SubContent) selectedView.getTag();
					selectedView.setSelected(false);
					body.setLocked(false);
					if (selectedView.getId() - view.getId() > 0) {
						direction = DIRECTION_FORWARD;
					} else if (selectedView.getId() - view.getId() < 0) {
						direction = DIRECTION_BACKWARD;
					}
				}
				SubContent body = (SubContent) view.getTag();
				selectedView = view;
				selectedView.setSelected(true);
				body.setLocked(true);
				showQuestion(body, selectedView.getId(), direction);
				// The scroll is scheduled after the fragment swap so it runs once the layout has
				// changed.
				scheduleScrollToSelected();
			}
			break;
		case EventCodes.QUESTION_WEB_RESULT_INFO_REPORTED:
			// The string is parsed as JSON, and its question_id, index, state and accuracy are
			// passed to the analysis dialog; parse errors are printed and the event is dropped.
			if (event.data != null && event.data instanceof String) {
				String questionInfo = String.valueOf(event.data);

				try {
					JSONObject json = new JSONObject(questionInfo);

					if (analysisDialog != null) {
						analysisDialog.setExamInfo(json.optString("question_id"), json.optInt("index"), json.optInt("state"), json.optString("accuracy"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			break;
		case EventCodes.ERRORBOOK_QUESTIONS_ADDED:
			// The analysis dialog is closed and the whole card is requested again.
			if (analysisDialog != null) {
				analysisDialog.dismiss();
			}
			requestCardData();
			break;
		case EventCodes.ERROR_QUESTION_MARK_SAVED:
			if (analysisDialog != null) {
				analysisDialog.reduceErrorCount();
			}
			break;

		case EventCodes.ANSWER_PHOTOS_STATE_CHANGED:
			// The map pairs question ids with a right flag, and an empty map returns from onEvent
			// early. A known question is marked with hasUnanswered true, and slot 0 of each sub's
			// vacant status becomes YES or NO. An unknown id is applied to the selected cell
			// instead. All group views are then refreshed.
			if (selectedView != null && obj != null && obj instanceof Map) {
				Map<String, Boolean> rightMap = (Map<String, Boolean>) obj;
				if (rightMap.size() < 1) {
					return;
				}
				for (String questionId : rightMap.keySet()) {
					Question question = questionMap.get(questionId);
					if (question != null) {
						question.setHasUnanswered(true);
						for (SubContent sub : question.getSubContents()) {
							sub.getVacantStatus().set(0, (rightMap.get(questionId) ? YES : NO));
						}
					} else {
						Object tag = selectedView.getTag();

						boolean isRight = rightMap.get(questionId);
						selectedView.setActivated(isRight);
						tag = selectedView.getTag();
						if (tag != null && tag instanceof SubContent) {
							SubContent body = (SubContent) tag;
							body.getVacantStatus().set(0, (isRight ? YES : NO));
						}

					}

				}
				refreshOptionViews();
			}
			break;
		case EventCodes.EXAM_RESULT_ANALYSIS_POSITION_SELECTED:
			// Opens ExamWorkActivity in analysis mode with the chosen position, the full homework
			// data, the homework id and the sub index.
			if (obj != null && obj instanceof AnalysisPosition) {
				Intent intent = new Intent(O2OCardActivity.this, ExamWorkActivity.class);
				intent.putExtra("anslysis_item", (AnalysisPosition) obj);
				intent.putExtra("data_item", homeworkData);
				intent.putExtra("is_analysis", true);
				intent.putExtra(HOMEWORK_ID_KEY, homeworkId);
				intent.putExtra(SUB_INDEX_KEY, subIndex);
				startActivity(intent);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Shows a progress dialog and sends the answer JSON; the reply goes to O2OCardResultCallback,
	 * which holds this activity.
	 */
	private void submitAnswer(String answer) {
		submitDialog = DialogFactory.createSimpleDialog(this, "正在提交答案...");
		if (!submitDialog.isShowing()) {
			submitDialog.show();
		}
		ApiRequestHelper.sendRequest(new AnswerSubmitRequest(homeworkId, "", answer, "" + subIndex, practiceType, 2), new O2OCardResultCallback(this));
	}

	private void saveAnswer(int index, String answer) {
		// Key example: user u1, homework h9, sub index 0 and index 3 give u1_h9_0_3. The same key
		// is written to the memory map and the database, and loadAnswer reads it back.
		String tempId = userId + "_" + homeworkId + "_" + subIndex + "_" + index;
		answerCache.put(tempId, answer);
		ExamTestDao.getInstance(1).saveExam(tempId, answer);
	}

	private void saveQuestionProgress(String id, int time) {
		// The question id plus a trailing _0 keeps audio counts apart from answer entries, which
		// end in a numeric index.
		String tempId = userId + "_" + homeworkId + "_" + subIndex + "_" + id + "_" + 0;
		ExamTestDao.getInstance(1).updateAudioTimes(tempId, time);
	}

	private String loadAnswer(int index) {
		String tempId = userId + "_" + homeworkId + "_" + subIndex + "_" + index;
		// The memory map wins; otherwise the database value is used, for example an answer saved
		// in an earlier session.
		return answerCache.get(tempId) != null ? answerCache.get(tempId) : ExamTestDao.getInstance(1).getExamJson(tempId);
	}

	private void buildOptionViews(List<QuestionGroup> cards) {
		// For each group, saved answers are restored into every SubContent by global index and
		// display indexes are assigned. A view is then inflated and added both to optionViews and
		// to the body, so the list order decides the on-screen order.
		for (int i = 0; i < cards.size(); i++) {
			QuestionGroup group = cards.get(i);
			for (Question q : group.questions) {
				for (int j = 0; j < q.getSubContents().size(); j++) {
					SubContent body = q.getSubContents().get(j);
					String tempId = userId + "_" + homeworkId + "_" + subIndex + "_" + body.getGlobalIndex();
					body.setUserAnswers(ExamTestDao.getInstance(1).getExamJson(tempId));
					// With numberType 1 each sub gets its own number; seq 11 with three subs gives
					// 11, 12 and 13. Otherwise all subs share seq.
					if (q.getNumberType() == 1) {
						body.setIndex(q.getSeq() + j);
					} else {
						body.setIndex(q.getSeq());
					}
				}
			}
			O2OAbstractView view = null;
			// renderType 1 inflates the listen layout; any other value inflates the complex-choice
			// layout.
			switch (group.renderType) {
			case 1:
				// Listen
				view = (O2OListenView) LayoutInflater.from(O2OCardActivity.this).inflate(R.layout.o2o_listen_layout, null, false);
				break;

			default:
				// 复合选择题
				view = (O2OComplexChoiceView) LayoutInflater.from(O2OCardActivity.this).inflate(R.layout.o2o_complex_choice_layout, null, false);
				break;
			}
			if (view != null) {
				optionViews.add(view);
				view.setData(group.questions, group.title);
				bodyLayout.addView(view);
			}
		}
	}

	private void showQuestion(SubContent body, int index, int direction) {
		if (body == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Only an answerable content of type 4 gets the fill-blank fragment, which writes into the
		// selected cell. Every other case uses the option fragment and hides the soft keyboard.
		if (body.getSubContentTypeId() == 4 && body.isCanAnswer()) {
			optionFragment = new NewFillBlankOptionFragment();
			((NewFillBlankOptionFragment) optionFragment).setAnswerView(selectedView);
		} else {
			optionFragment = new O2OOptionFragment();
			if (selectedView != null) {
				imm.hideSoftInputFromWindow(selectedView.getWindowToken(), 0);
			}
		}
		Bundle args = new Bundle();
		args.putSerializable("key_body_item", body);
		// The fragment receives the content and any saved answer, so reopening a cell shows the
		// earlier choice.
		args.putString("key_my_answer", loadAnswer(body.getGlobalIndex()));
		optionFragment.setArguments(args);

		FragmentTransaction ts = getSupportFragmentManager().beginTransaction();
		switch (direction) {
		case DIRECTION_NONE:

			break;
		case DIRECTION_BACKWARD:
			ts.setCustomAnimations(R.anim.fragment_right_enter, R.anim.fragment_left_exit);
			break;
		case DIRECTION_FORWARD:
			ts.setCustomAnimations(R.anim.fragment_left_enter, R.anim.fragment_right_exit);
			break;
		default:
			break;
		}
		ts.replace(R.id.o2o_card_option_group, optionFragment);
		// commitAllowingStateLoss avoids an exception if the activity state has already been
		// saved.
		ts.commitAllowingStateLoss();
		// The panel is 200 dp tall for answerable content and 70 dp otherwise, and the body gets
		// the same bottom padding so the last cells can scroll above the panel.
		if (body.isCanAnswer()) {
			optionGroupLayout.getLayoutParams().height = StringUtils.dipToPx(this, 200.0F);
			bodyLayout.setPadding(0, 0, 0, StringUtils.dipToPx(this, 200.0F));
		} else {
			optionGroupLayout.getLayoutParams().height = StringUtils.dipToPx(this, 70.0F);
			bodyLayout.setPadding(0, 0, 0, StringUtils.dipToPx(this, 70.0F));
		}
		optionGroupLayout.requestLayout();
	}

	final void hideOptionFragment() {
		// Acts only while a panel is shown: it removes the fragment, deselects the cell, hides the
		// keyboard and clears the bottom padding.
		if (optionFragment != null) {
			FragmentTransaction ts = getSupportFragmentManager().beginTransaction();
			ts.remove(optionFragment);
			ts.commitAllowingStateLoss();
			optionFragment = null;
			if (selectedView != null) {
				selectedView.setSelected(false);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(selectedView.getApplicationWindowToken(), 0);
			}
			selectedView = null;
			bodyLayout.setPadding(0, 0, 0, 0);
		}
	}

	private void hideOptionIfNotVisible(int index) {
		boolean isVisible = false;
		// Each group view is asked to select the cell with this index, and the first one that
		// reports true stops the loop. If none does, for example after the last cell, the panel
		// closes.
		for (O2OAbstractView view : optionViews) {
			if (view.clickView(index)) {
				isVisible = true;
				break;
			}
		}
		if (!isVisible) {
			hideOptionFragment();
		}
	}

	private void refreshOptionViews() {
		// Redraws every group view after answer status changes.
		for (O2OAbstractView view : optionViews) {
			view.refresh();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.o2o_card_body:
			hideOptionFragment();
			break;
		default:
			break;
		}
	}

	final void submitCard() {
		try {
			// Audio is stopped before collecting. A complete card is sent at once; an incomplete
			// one asks for confirmation first. A JSON error is printed and nothing is sent.
			AudioPlayManager.getInstance().stop();
			JSONArray arr = collectAnswers();
			if (allAnswered) {
				submitAnswer(arr.toString());
			} else {
				confirmSubmit(arr.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds one object per question: {"question_id": id, "answer": [[...], ...]}. Page type 1
	 * uses only the first sub, types 2 and 3 use every sub, and other types send an empty answer
	 * array. A slot counts as unanswered if it is answerable with an empty answer, or not
	 * answerable while the question's hasUnanswered is false.
	 */
	private JSONArray collectAnswers() throws JSONException {
		allAnswered = true;
		JSONArray res = new JSONArray();
		for (QuestionGroup group : cardSections) {
			List<Question> questions = group.questions;
			if (questions != null) {
				for (Question q : questions) {
					JSONArray ansArray = new org.json.JSONArray();
					JSONObject st = new JSONObject();
					switch (q.getPageType()) {
					case 1:
						SubContent body = q.getSubContents().get(0);
						String userAnswer = loadAnswer(body.getGlobalIndex());
						if ((body.isCanAnswer() && ParamSigner.isEmpty(userAnswer)) || (!body.isCanAnswer() && !q.isHasUnanswered())) {
							allAnswered = false;
						}
						try {
							// A stored value that does not parse as a JSON array is sent as [""]
							// so each slot keeps its position.
							ansArray.put(new JSONArray(userAnswer));
						} catch (JSONException e) {
							JSONArray temp = new JSONArray();
							temp.put("");
							ansArray.put(temp);
							e.printStackTrace();
							e.printStackTrace();
						}
						break;
					case 2:
						for (int i = 0; i < q.getSubContents().size(); i++) {
							SubContent sub = q.getSubContents().get(i);
							userAnswer = loadAnswer(sub.getGlobalIndex());
							if ((sub.isCanAnswer() && ParamSigner.isEmpty(userAnswer)) || (!sub.isCanAnswer() && !q.isHasUnanswered())) {
								allAnswered = false;
							}
							try {
								ansArray.put(new JSONArray(userAnswer));
							} catch (JSONException e) {
								JSONArray temp = new JSONArray();
								temp.put("");
								ansArray.put(temp);
								e.printStackTrace();
							}
						}
						break;
					case 3:
						for (int i = 0; i < q.getSubContents().size(); i++) {
							SubContent sub = q.getSubContents().get(i);
							userAnswer = loadAnswer(sub.getGlobalIndex());
							if ((sub.isCanAnswer() && ParamSigner.isEmpty(userAnswer)) || (!sub.isCanAnswer() && !q.isHasUnanswered())) {
								allAnswered = false;
							}
							try {
								ansArray.put(new JSONArray(userAnswer));
							} catch (JSONException e) {
								JSONArray temp = new JSONArray();
								temp.put("");
								ansArray.put(temp);
								e.printStackTrace();
							}
						}
						break;
					default:
						break;
					}
					st.put("question_id", q.getQuestionId());
					st.put("answer", ansArray);
					res.put(st);
				}
			}
		}
		return res;
	}

	final void confirmSubmit(String answer) {
		// The confirm callback receives the answer string so it can submit it unchanged.
		confirmDialog = DialogFactory.showConfirmDialog(this, "", "你还有题目没有做完,确定要提交么？", new O2OCardDialogConfirmCallback(this, answer), new O2OCardDialogDismissCallback(this),
				true);
		confirmDialog.show();
	}

	private void scheduleScrollToSelected() {
		// Skipped while the keyboard is open, so scrolling does not fight the input field.
		if (selectedView != null && !inputFocused) {
			uiHandler.postDelayed(new O2OCardScrollRunnable(this), 100L);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for request code 110 is forwarded, as an event carrying the
		// image path.
		if (resultCode == RESULT_OK && requestCode == 110) {
			String path = data.getStringExtra("image_path");
			EventCenter.post(new Event(EventCodes.ANSWER_PHOTO_PICKED, path));
		}
	}

	@Override
	public void onBackPressed() {
		// Asks for confirmation only after groups are loaded; with an empty card, back leaves
		// directly.
		if (cardSections != null && cardSections.size() > 0) {
			confirmExit();
		} else {
			super.onBackPressed();
		}
	}

	final void confirmExit() {
		confirmDialog = DialogFactory.showConfirmDialog(this, "", "确定要退出答题卡？退出后再次扫描二维码进入", new O2OCardDialogFinishCallback(O2OCardActivity.this),
				new O2OCardCancelCallback(this), false);
		confirmDialog.show();
	}

	@Override
	public void onResize(int w, int h, int oldW, int oldH) {
		// 键盘弹出
		if (h < oldH) {
			if (selectedView != null) {
				inputFocused = true;
				selectedView.setSelected(true);
			}
		}
		// 键盘收起
		if (h > oldH) {
			if (oldH != 0) {
				inputFocused = false;
				hideOptionFragment();
			}
		}
	}

}
