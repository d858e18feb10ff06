/*
 * Shows one wrong-question analysis page: a question header in questionBody above a ViewPager with
 * one page per sub-question. onCreate reads the question index from the arguments and the
 * knowledge point, label and request kind from the host Intent. onViewCreated sets up the pager
 * and calls loadQuestion, and the result arrives in onSuccess or onFailure on this fragment. A
 * successful load stores questionInfo, the counters and the collected flag, then refreshes the
 * header and pager; otherwise an error view with a WrongQuestionRetryClickListener is shown. From
 * onCreate to onDestroy the fragment is subscribed to collected-state toggles and flips its flag
 * when the shown question matches.
 */
package com.sybelio.studycraft.fragment.selfstudy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.net.callback.ParamsProvider;
import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.NextQuestionResult;
import com.sybelio.studycraft.api.KnowledgePointQuestionRequest;
import com.sybelio.studycraft.api.KnowledgePointRequest;
import com.sybelio.studycraft.api.QuestionDetailResult;
import com.sybelio.studycraft.activity.selfstudy.SelfStudyAnalysisWrongQuestionsActivity;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.CustomErrorInfoView.ErrorViewState;
import com.sybelio.studycraft.view.SelfStudyAQuestionView;

import java.lang.reflect.Field;

public class AnalysisWrongQuestionFragment extends Fragment implements ViewPager.OnPageChangeListener, ApiCallback,
		EventCenter.EventSubscriber {

	/**
	 * Saved pager position, written in onSaveInstanceState and read back in onCreate.
	 */
	private static final String KEY_PAGE_INDEX = "key_page_index";
	/**
	 * Argument keys read in onCreate; Bundle.getInt gives 0 for a key that is missing.
	 */
	public static final String KEY_QUESTION_INDEX = "key_question_index";
	public static final String KEY_QUESTION_BIG_INDEX = "key_question_big_index";

	private SelfStudyAQuestionView questionBody;
	private ViewPager pager;
	private QuestionPagerAdapter pagerAdapter;

	private NextQuestionResult.QuestionInfo questionInfo;
	private CustomErrorInfoView errorView;
	/**
	 * currentIndex and totalCount form the "current/total" label; onSuccess fills them from
	 * getBigQuestionCount and getIndex respectively.
	 */
	private int currentIndex;
	private int totalCount;
	private int questionIndex;
	private int questionBigIndex;
	/**
	 * Default label, replaced by the Intent's classify_name extra whenever an Intent is present.
	 */
	private String classifyName = "基础练习";

	private ParamsProvider currentRequest = null;

	private String knowledgePointId = "";
	/**
	 * 0 selects KnowledgePointQuestionRequest. When an Intent exists but lacks the extra, the value read
	 * is 1, which selects KnowledgePointRequest.
	 */
	private int fromWhere = 0;

	/**
	 * Pager page to restore: set from saved state in onCreate and applied by updateQuestionView
	 * after each successful load.
	 */
	private int pageIndex = 0;
	/**
	 * Tracks whether the shown question is collected; onSuccess sets it and onEvent flips it.
	 */
	private boolean collected = false;
	/**
	 * Sub-question count reported to the host activity.
	 */
	private int questionCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerEvents();
		questionIndex = getArguments().getInt(KEY_QUESTION_INDEX);
		questionBigIndex = getArguments().getInt(KEY_QUESTION_BIG_INDEX);
		if (savedInstanceState != null) {
			pageIndex = savedInstanceState.getInt(KEY_PAGE_INDEX);
		}

		// The defaults are overridden only when the host has an Intent.
		Intent data = getActivity().getIntent();
		if (data != null) {
			classifyName = data.getStringExtra("classify_name");
			knowledgePointId = data.getStringExtra("knowledge_point_id");
			fromWhere = data.getIntExtra("key_from_where", 1);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.drag_layout_view, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		questionBody = (SelfStudyAQuestionView) view.findViewById(R.id.self_study_question_body);
		errorView = (CustomErrorInfoView) view.findViewById(R.id.self_study_wrong_error);

		pager = (ViewPager) view.findViewById(R.id.self_study_activity_viewpager);
		pagerAdapter = new QuestionPagerAdapter(getChildFragmentManager());
		// The listener and adapter are set before loadQuestion, so the pager exists before any
		// result arrives; getCount stays 0 until questionInfo is loaded.
		pager.setOnPageChangeListener(this);
		pager.setAdapter(pagerAdapter);

		loadQuestion();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AnalysisWrongQuestionFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AnalysisWrongQuestionFragment");
	}

	@Override
	public void onSuccess(Response response) {
		// Results arriving after detachment, or of another response type, are dropped.
		if (isAdded() && response instanceof QuestionDetailResult) {
			collected = ((QuestionDetailResult) response).isDefendQuestion();
			questionInfo = ((QuestionDetailResult) response).getQuestion();
			if (questionInfo != null) {
				currentIndex = ((QuestionDetailResult) response).getBigQuestionCount();
				totalCount = ((QuestionDetailResult) response).getIndex();
				questionCount = ((QuestionDetailResult) response).getCount();
				// The page count goes to the host only when it is a
				// SelfStudyAnalysisWrongQuestionsActivity.
				if (getActivity() instanceof SelfStudyAnalysisWrongQuestionsActivity) {
					((SelfStudyAnalysisWrongQuestionsActivity) getActivity()).setPageCount(questionCount);
				}

				if (questionInfo != null) {
					// A question with no sub-contents counts as no data, since the pager and the
					// single-question body need at least one entry.
					if (questionInfo.getSubContents() != null && questionInfo.getSubContents().size() > 0) {
						showState(true, "");
						updateQuestionView();
					} else {
						showState(false, getResources().getString(R.string.error_no_data));
					}
				} else {
					showState(false, getResources().getString(R.string.error_no_data));
				}
			} else {
				// A null question gets a fixed not-found message instead of the no-data string.
				showState(false, "当前题目不存在！");
			}
		}
	}

	@Override
	public void onFailure(int code, String msg) {
		if (isAdded()) {
			showState(false, msg);
		}
	}

	private void showState(boolean success, String errorString) {
		// Clearing the listener on success stops taps on the error view from retrying; on error
		// the retry listener is attached again each time.
		if (success) {
			errorView.setState(ErrorViewState.SUCCESS);
			errorView.setOnClickListener(null);
		} else {
			errorView.setStateWithText(ErrorViewState.ERROR, errorString);
			errorView.setOnClickListener(new WrongQuestionRetryClickListener(this));
		}
	}

	private void updateQuestionView() {
		if (questionInfo != null) {
			// E.g. currentIndex 3 and totalCount 10 give "3/10"; onPageSelected adds the page
			// offset later.
			String processStr = (currentIndex) + "/" + totalCount;
			// A single question uses its first sub-content as the body text; otherwise the shared
			// title is shown.
			if (questionInfo.isSingle()) {
				questionBody.setQuestionInfo(classifyName, questionInfo.getSource(),
						questionInfo.getSubContents().get(0).getContent(), processStr);
			} else {
				questionBody.setQuestionInfo(classifyName, questionInfo.getSource(), questionInfo.getContentTitle(), processStr);
			}

			// Here the collected marker is drawn only for single questions.
			if (questionInfo.isSingle()) {
				questionBody.setDefendState(collected, questionInfo.getQuestionId(), 0);
			}
			// Notify first so the pager knows the new page count; ViewPager clamps setCurrentItem
			// to that count, so a saved page beyond it lands on the last page.
			pagerAdapter.notifyDataSetChanged();
			pager.setCurrentItem(pageIndex);
		}
	}

	/**
	 * Also used for retries. The fragment itself receives the result through onSuccess or
	 * onFailure.
	 */
	final void loadQuestion() {
		errorView.setState(ErrorViewState.LOADING);
		if (fromWhere == 0) {
			currentRequest = new KnowledgePointQuestionRequest(knowledgePointId, questionIndex, "0");
			ApiRequestHelper.sendRequest(currentRequest, this);
		} else {
			currentRequest = new KnowledgePointRequest(knowledgePointId, questionIndex);
			ApiRequestHelper.sendRequest(currentRequest, this);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int index) {
		// Labels the selected page relative to currentIndex: with currentIndex 3, page 2 and
		// totalCount 10 this shows "5/10".
		questionBody.setIndex((currentIndex + index) + "/" + totalCount);
	}

	/**
	 * One QuestionOptionFragment per sub-content of questionInfo.
	 */
	private class QuestionPagerAdapter extends FragmentStatePagerAdapter {

		public QuestionPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			// Always a bare fragment; its data is set in instantiateItem instead.
			return new QuestionOptionFragment();
		}

		@Override
		public int getCount() {
			return questionInfo == null ? 0 : questionInfo.getSubContents().size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// FragmentStatePagerAdapter can hand back a restored fragment without calling getItem,
			// so setting the question data here covers new and restored pages alike.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			if (questionInfo != null) {
				((QuestionOptionFragment) fragment).setQuestionItem(questionInfo.getSubContents().get(position));
				((QuestionOptionFragment) fragment).setQuestion(questionInfo.isSingle());
				((QuestionOptionFragment) fragment).setAnalysisState(true);
			}
			
			// Give the restored fragment state the fragment's class loader so its contents can be unparcelled
			try {
				// The field is looked up on the fragment's direct superclass, so it is found only
				// if that superclass declares it; otherwise the exception is printed and the
				// fragment is returned without the change.
				Field f = fragment.getClass().getSuperclass().getDeclaredField("mSavedFragmentState");
				if (f != null) {
					f.setAccessible(true);
					Bundle savedFragmentState = (Bundle) f.get(fragment);
					if (savedFragmentState != null) {
					    savedFragmentState.setClassLoader(fragment.getClass().getClassLoader());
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
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The page saved here comes back as pageIndex in onCreate.
		outState.putInt(KEY_PAGE_INDEX, pager.getCurrentItem());
		super.onSaveInstanceState(outState);
	}

	private void registerEvents() {
		// Paired with unregisterEvents in onDestroy.
		EventCenter.subscribe(EventCodes.STUDY_GROUP_DEFEND_QUESTION_TOGGLED, this);
	}

	private void unregisterEvents() {
		EventCenter.unsubscribe(EventCodes.STUDY_GROUP_DEFEND_QUESTION_TOGGLED, this);
	}

	@Override
	public void onEvent(EventCenter.Event msg) {
		switch (msg.code) {
		// the collected state of a question was toggled
		case EventCodes.STUDY_GROUP_DEFEND_QUESTION_TOGGLED:
			// The event data is cast to String and compared with the shown question's id.
			String questionId = (String) msg.data;
			if (questionInfo != null && questionInfo.getQuestionId().equals(questionId)) {
				// Flips rather than reading a new value, so each matching event must stand for one
				// real toggle; unlike updateQuestionView, this redraws the marker whatever
				// isSingle returns.
				collected = !collected;
				questionBody.setDefendState(collected, questionInfo.getQuestionId(), 0);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		unregisterEvents();
		super.onDestroy();
	}

}
