/*
 * Runs a paged practice session over question groups fetched one at a time for a knowledge point.
 * loadQuestions requests the group at repeatIndex, onSuccess stores it and builds an
 * ExerciseController, and showQuestions fills the stem view and a ViewPager with one
 * QuestionOptionFragment page per sub-question. Chosen answers arrive as EventCenter events and
 * are kept per sub-question in selectedAnswers and answeredPages. Each answer then advances the
 * pager, opens the answer sheet or triggers submitAnswers, which hands the answers to the
 * controller for grading. Controller and answer-sheet callbacks then load the next group, open the
 * analysis screen or show the finish view once repeatTotal groups are done. repeatIndex and the
 * current page survive recreation through the saved-instance bundle.
 */
package com.sybelio.studycraft.activity.selfstudy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseFragmentActivity;
import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.util.StringUtils;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.KnowledgePointQuestionRequest;
import com.sybelio.studycraft.api.NextQuestionResult;
import com.sybelio.studycraft.api.NextQuestionResult.QuestionInfo.SubQuestion;
import com.sybelio.studycraft.api.QuestionDetailResult;
import com.sybelio.studycraft.fragment.selfstudy.QuestionOptionFragment;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.exercise.AnswerFeedbackPresenter;
import com.sybelio.studycraft.exercise.ExerciseController;
import com.sybelio.studycraft.exercise.ExerciseFactory;
import com.sybelio.studycraft.view.AnswerSheetDialog;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.SelfStudyAQuestionView;
import com.sybelio.studycraft.view.SelfStudyChoicAnswerView;
import com.sybelio.studycraft.view.ToastUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves as its own pager listener, click listener, network callback, event subscriber, exercise
 * callback and answer-sheet listener, so every flow below runs through the same fields.
 */
public class SelfStudyWriteWrongQuestionsActivity extends BaseFragmentActivity
		implements ViewPager.OnPageChangeListener, View.OnClickListener, ApiCallback,
		EventCenter.EventSubscriber, ExerciseController.ExerciseCallback, AnswerSheetDialog.AnswerSheetListener {
	/**
	 * Intent extra keys read in onCreate: the knowledge point sent with each request and the
	 * category name shown above the stem.
	 */
	public static final String EXTRA_KNOWLEDGE_POINT_ID = "knowledge_point_id";
	public static final String EXTRA_CLASSIFY_NAME = "classify_name";

	/**
	 * Bundle keys for the group position and the current page, written in onSaveInstanceState and
	 * read back in onCreate.
	 */
	private static final String KEY_PAGE_INDEX = "key_page_index";
	private static final String KEY_SAVE_INDEX = "key_save_index";
	private CommonHeaderView header;
	private ViewPager viewPager;
	private SelfStudyAQuestionView questionBody;
	private KnowledgePointQuestionRequest request = null;
	private View submitButton = null;
	/**
	 * Rebuilt for every loaded group in initAnswerRecorder; submitAnswers feeds it and asks it to
	 * show the result.
	 */
	ExerciseController answerRecorder;
	/**
	 * Set from the response in onSuccess and rendered as "sectionIndex/sectionTotal";
	 * onPageSelected adds the page position to sectionIndex.
	 */
	private int sectionIndex;
	private int sectionTotal;
	private CustomErrorInfoView errorView;
	NextQuestionResult.QuestionInfo questionGroup;
	/**
	 * Replaced in onCreate by the intent's extras whenever an intent is present.
	 */
	private String knowledgePointId = "30110302";
	private String classifyName = "基础练习";

	/**
	 * Passed to every page as its analysis state; showQuestions resets it to false for each new
	 * group.
	 */
	boolean answerShown = false;
	AnswerSheetDialog answerCardDialog;
	private MyViewPagerAdapter pagerAdapter;
	private View finishView;
	/**
	 * Number of groups in the session; onExit shows the finish view once repeatIndex reaches it.
	 */
	private int repeatTotal;
	/**
	 * Current choices keyed by sub-question index, sent to the controller by submitAnswers and to
	 * the analysis screen by onRetry.
	 */
	private SparseArray<List<String>> selectedAnswers = new SparseArray<List<String>>();
	/**
	 * Answers keyed by pager page, used only to mark answered items on the answer sheet.
	 */
	private SparseArray<List<String>> answeredPages = new SparseArray<List<String>>();

	/**
	 * Page to show after a group loads; restored from the bundle and reset to 0 by onExit.
	 */
	private int pageIndex = 0;
	private int repeatIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerEvents();
		setContentView(R.layout.self_study_answer_question_activity);
		Intent intent = getIntent();
		if (intent != null) {
			classifyName = intent.getStringExtra(EXTRA_CLASSIFY_NAME);
			knowledgePointId = intent.getStringExtra(EXTRA_KNOWLEDGE_POINT_ID);
		}
		// Restoring both values makes loadQuestions request the same group and showQuestions
		// return to the same page.
		if (savedInstanceState != null) {
			repeatIndex = savedInstanceState.getInt(KEY_SAVE_INDEX);
			pageIndex = savedInstanceState.getInt(KEY_PAGE_INDEX);
		}
		initViews();
		loadQuestions();
	}

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.self_study_activity_viewpager);
		viewPager.setOnPageChangeListener(this);
		// The adapter is attached before any data exists; getCount reports 0 until questionGroup
		// is set.
		pagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);

		errorView = (CustomErrorInfoView) findViewById(R.id.self_study_wrong_error);
		questionBody = (SelfStudyAQuestionView) findViewById(R.id.self_study_question_body);
		finishView = findViewById(R.id.self_study_wrong_finish);
		submitButton = findViewById(R.id.self_study_submit_muli);
		submitButton.setOnClickListener(this);

		header = (CommonHeaderView) findViewById(R.id.self_study_activity_title);
		header.setButtonsVisibility(0, View.GONE);
		header.setLeftText("返回");
		header.setTitleText("错题本");
		header.setOnHeaderClickListener(new CommonHeaderView.OnHeaderClickListener() {

			@Override
			public void onHeaderClick(int viewId) {
				// Only viewId 0 is handled, and it closes the screen; other ids are ignored.
				switch (viewId) {
				case 0:
					finish();
					break;
				default:
					break;
				}
			}
		});

	}

	private void showQuestions() {
		if (questionGroup != null) {
			answerShown = false;
			String pageLabel = sectionIndex + "/" + sectionTotal;
			// A single group with sub-questions shows its first sub-question's text as the stem;
			// any other group shows the group's content title.
			if (questionGroup.isSingle() && questionGroup.getSubContents().size() > 0) {
				questionBody.setQuestionInfo(classifyName, questionGroup.getSource(),
						questionGroup.getSubContents().get(0).getContent(), pageLabel);
			} else {
				questionBody.setQuestionInfo(classifyName, questionGroup.getSource(), questionGroup.getContentTitle(), pageLabel);
			}

			List<SubQuestion> list = questionGroup.getSubContents();
			if (list.size() > 0) {
				int questionType = list.get(0).getSubContentTypeId();
				// 写作模式且题型不为1时显示提交按钮；否则每页一题，答完自动下一题，全部做完出答题卡。
				if (questionGroup.isSingle() && questionType != 1) {
					submitButton.setVisibility(View.VISIBLE);
				} else {
					submitButton.setVisibility(View.GONE);
				}
				// Because getItemPosition returns POSITION_NONE, this drops every existing page
				// and rebinds the pages to the new group; setCurrentItem then moves to the
				// restored or reset page.
				pagerAdapter.notifyDataSetChanged();
				viewPager.setCurrentItem(pageIndex);
			}

			// Gives each item an empty answer list so submitAnswers, onRetry and the answer
			// card find an entry for every index.
			for (int i = 0; i < questionGroup.getSubContents().size(); i++) {
				selectedAnswers.put(i, new ArrayList<String>());
				answeredPages.put(i, new ArrayList<String>());
			}
		}
	}

	// 加载网络数据成功后的callback
	@Override
	public void onSuccess(Response response) {
		// The loading state is cleared first; showLoadResult below may switch it to an error with
		// a retry click.
		errorView.setState(CustomErrorInfoView.ViewState.SUCCESS);
		// Responses that arrive while the activity is finishing are ignored, and only
		// QuestionDetailResult responses are handled.
		if (!isFinishing()) {
			if (response instanceof QuestionDetailResult) {
				questionGroup = ((QuestionDetailResult) response).getQuestion();
				sectionIndex = ((QuestionDetailResult) response).getBigQuestionCount();
				sectionTotal = ((QuestionDetailResult) response).getIndex();
				repeatTotal = ((QuestionDetailResult) response).getCount();

				if (questionGroup != null) {
					initAnswerRecorder(questionGroup);
					showQuestions();
					// A group with no sub-questions is treated like a missing group and shows the
					// no-data error.
					if (questionGroup.getSubContents() != null && questionGroup.getSubContents().size() > 0) {
						showLoadResult(true, "");
					} else {
						showLoadResult(false, getResources().getString(R.string.error_no_data));
					}
				} else {
					showLoadResult(false, getResources().getString(R.string.error_no_data));
				}
			}
		}
	}

	@Override
	public void onFailure(int errorCode, String status) {
		if (!isFinishing()) {
			ToastUtil.showShortToast("获取题目失败 " + status).show();
			String errorMsg = "";
			// An empty status falls back to the no-data string; tapping the error view sends the
			// same request again.
			if (StringUtils.isEmpty(status)) {
				errorMsg = getResources().getString(R.string.error_no_data);
			} else {
				errorMsg = status;
			}
			errorView.setStateWithMessage(CustomErrorInfoView.ViewState.ERROR, errorMsg);
			errorView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadQuestions();
				}
			});
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt(KEY_SAVE_INDEX, repeatIndex);
		// Saves the pager's live position rather than pageIndex, so the page the user is actually
		// on survives recreation.
		outState.putInt(KEY_PAGE_INDEX, viewPager.getCurrentItem());
		super.onSaveInstanceState(outState);
	}

	/**
	 * For each sub-question, joins the chosen answers and the correct answers with
	 * AnswerFeedbackPresenter.joinAnswers and records the pair under that sub-question index. It
	 * then tags the controller with the group id and asks it to show the result. keyAt(i) needs at
	 * least one selectedAnswers key per sub-question, which showQuestions seeds as 0..n-1.
	 */
	private void submitAnswers() {
		List<SubQuestion> list = questionGroup.getSubContents();
		if (list != null) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				int index = selectedAnswers.keyAt(i);
				String studentAnswer = AnswerFeedbackPresenter.joinAnswers(selectedAnswers.get(index));
				String correctAnswer = AnswerFeedbackPresenter.joinAnswers(Arrays.asList(list.get(index).getAnswers()));
				answerRecorder.putAnswer(studentAnswer, correctAnswer, index);
			}
			answerRecorder.setLessonInfo(questionGroup.getQuestionId(), "", 0L);
			answerRecorder.showResult(questionGroup);
		}
	}

	/**
	 * Pages one QuestionOptionFragment per sub-question of questionGroup; fragments are created
	 * empty and bound in instantiateItem.
	 */
	public class MyViewPagerAdapter extends FragmentStatePagerAdapter {
		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment;
			if (questionGroup == null) {
				fragment = null;
			} else {
				fragment = new QuestionOptionFragment();
			}
			return fragment;
		}

		public String getTag(int position) {
			return "" + questionGroup.getQuestionId();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Binding here rather than in getItem also covers fragments that
			// FragmentStatePagerAdapter restores without calling getItem. Each page gets the
			// current group's sub-question, mode, analysis flag, position and page count.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			if (fragment != null && fragment instanceof QuestionOptionFragment) {
				((QuestionOptionFragment) fragment).setQuestionItem(questionGroup.getSubContents().get(position));
				((QuestionOptionFragment) fragment).setQuestion(questionGroup.isSingle());
				((QuestionOptionFragment) fragment).setAnalysisState(answerShown);
				((QuestionOptionFragment) fragment).setQuestionIndex(position);
				((QuestionOptionFragment) fragment).setQuestionCount(getCount());
			}
			// Reads the Fragment's private saved-state bundle by reflection and gives it the
			// fragment class's loader, so parcelled classes in that state can be resolved when the
			// fragment restores. The field is looked up on the direct superclass, and lookup or
			// access failures are only printed.
			Field field;
			Bundle savedState;
			try {
				field = fragment.getClass().getSuperclass().getDeclaredField("mSavedFragmentState");
				if (field != null) {
					field.setAccessible(true);
					savedState = (Bundle) field.get(fragment);
					if (savedState != null) {
						savedState.setClassLoader(fragment.getClass().getClassLoader());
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

		@Override
		public int getItemPosition(Object object) {
			// Reports every page as changed, so notifyDataSetChanged recreates all pages instead
			// of keeping fragments bound to the previous group.
			return PagerAdapter.POSITION_NONE;
		}

		@Override
		public int getCount() {
			return questionGroup == null ? 0 : questionGroup.getSubContents().size();
		}
	}

	@Override
	public void onExit() {
		if (answerCardDialog != null && answerCardDialog.isShowing()) {
			answerCardDialog.dismiss();
		}
		selectedAnswers.clear();
		pageIndex = 0;
		if (questionGroup != null) {
			repeatIndex++;
			if (repeatIndex < repeatTotal) {
				loadQuestions();
			} else {
				showFinish();
			}
		}

	}

	private void showFinish() {
		finishView.setVisibility(View.VISIBLE);
		finishView.findViewById(R.id.self_study_analysis_finish_bt).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onRetry() {
		if (questionGroup != null) {
			Intent intent = new Intent(SelfStudyWriteWrongQuestionsActivity.this,
					SelfStudyAnalysisQuestionsActivity.class);
			List<List<String>> selectedAnswerList = new ArrayList<List<String>>();
			for (int i = 0; i < selectedAnswers.size(); i++) {
				int key = selectedAnswers.keyAt(i);
				// add(key, ...) places each list at its sub-question index, which works because
				// the keys run 0,1,2... in order as showQuestions creates them.
				selectedAnswerList.add(key, selectedAnswers.get(key));
			}
			questionGroup.setAnswerGroups(selectedAnswerList);
			intent.putExtra("key_qestion_item", questionGroup);
			startActivity(intent);
		}

	}

	@Override
	public void onContinue() {

	}

	@Override
	public void onSubmitClicked() {
		submitAnswers();
	}

	@Override
	public void onItemSelected(int index) {
		viewPager.setCurrentItem(index, false);
	}

	/**
	 * The answer sheet is only shown for groups that are not single.
	 */
	private void showAnswerSheetIfNeeded() {
		if (!questionGroup.isSingle()) {
			showAnswerSheet();
		}
	}

	private void showAnswerSheet() {
		if (answerCardDialog == null) {
			answerCardDialog = new AnswerSheetDialog(SelfStudyWriteWrongQuestionsActivity.this,
					SelfStudyWriteWrongQuestionsActivity.this);
		}
		// Marks an item answered when its answeredPages list is non-empty; answeredPages.get(i)
		// must exist for every index, which showQuestions ensures.
		Boolean[] result = new Boolean[questionGroup.getSubContents().size()];
		for (int i = 0; i < questionGroup.getSubContents().size(); i++) {
			if (answeredPages.get(i).size() > 0) {
				result[i] = true;
			} else {
				result[i] = false;
			}
		}
		answerCardDialog.setAnswerStates(Arrays.asList(result));
		answerCardDialog.show();
	}

	@Override
	public void onClick(View v) {
		submitAnswers();

	}

	private void initAnswerRecorder(NextQuestionResult.QuestionInfo questionGroup) {
		if (questionGroup != null) {
			// A single group maps to model 0 and any other to model 1, and the controller is
			// always put in mode 1.
			int model = questionGroup.isSingle() ? 0 : 1;
			answerRecorder = ExerciseFactory.createWithIds(this, questionGroup, "", knowledgePointId, model);
			answerRecorder.setMode(1);
		}
	}

	/**
	 * Requests the group at repeatIndex for the current knowledge point; the reply reaches
	 * onSuccess or onFailure through this activity as ApiCallback.
	 */
	final void loadQuestions() {
		errorView.setState(CustomErrorInfoView.ViewState.LOADING);
		request = new KnowledgePointQuestionRequest(knowledgePointId, repeatIndex, "0");
		ApiRequestHelper.sendRequest(request, this);
	}

	private void showLoadResult(boolean success, String msg) {
		if (success) {
			errorView.setState(CustomErrorInfoView.ViewState.SUCCESS);
			errorView.setOnClickListener(null);
		} else {
			errorView.setStateWithMessage(CustomErrorInfoView.ViewState.ERROR, msg);
			errorView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadQuestions();
				}
			});

		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The two ints are added before the string is built: with sectionIndex 4, position 2 and
		// sectionTotal 10, the label reads "6/10".
		questionBody.setIndex(sectionIndex + position + "/" + sectionTotal);
	}

	@Override
	public void onEvent(EventCenter.Event message) {
		switch (message.code) {
		// The choice is stored by its own index before any checks; the pager only advances or
		// submits when isFromUser() returns false.
		case EventCodes.QUESTION_ANSWER_CHOSEN:
			SelfStudyChoicAnswerView.AnswerEvent cr = (SelfStudyChoicAnswerView.AnswerEvent) message.data;
			selectedAnswers.put(cr.getIndex(), cr.getAnswers());
			if (cr != null) {
				if (!cr.isFromUser()) {
					if (questionGroup != null) {
						// A single group keeps one answered entry at page 0 and submits at once
						// when the event reports isSingle.
						if (questionGroup.isSingle()) {
							answeredPages.put(0, cr.getAnswers());
							if (cr.isSingle()) {
								submitAnswers();
							}
						} else {
							// Other groups record the current page and move to the next one; after
							// the last page the answer sheet opens instead.
							answeredPages.put(viewPager.getCurrentItem(), cr.getAnswers());
							int nextQueId = viewPager.getCurrentItem() + 1;
							if (nextQueId < questionGroup.getSubContents().size()) {
								viewPager.setCurrentItem(nextQueId, true);
							} else {
								showAnswerSheetIfNeeded();
							}
						}
					}
				}
			}
			break;
		case EventCodes.QUESTION_SUBMIT_CLICKED:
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

	@Override
	protected void onDestroy() {
		// The change event is posted before unsubscribing, and the unsubscribe calls pair with the
		// two subscriptions made in registerEvents.
		EventCenter.post(new EventCenter.Event(EventCodes.PRACTICE_ERROR_LIST_CHANGED));
		unregisterEvents();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports resume and pause of this activity to the analytics and push SDKs, which expect
		// these calls to be paired.
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

}
