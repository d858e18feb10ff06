/*
 * Shows one question loaded by knowledge point id, with the option pages in a ViewPager and the
 * question's analysis shown. The host calls setKnowledgePointId and the index setters before the
 * view is created, because onViewCreated sends a type-2 request through ArticleRequestManager
 * right away. If that request fails or returns no question, a single type-1 request is sent
 * without the spinner. A successful result fills questionDetail and calls renderQuestion, which
 * lays out the single or multi-part view and posts a 30-second check keyed to the question id.
 */
package com.sybelio.studycraft.activity.study.webview;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.KnowledgePointResponse;
import com.sybelio.studycraft.api.NextQuestionResult;
import com.sybelio.studycraft.api.QuestionIdRequest;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.DragViewLayout;
import com.sybelio.studycraft.view.SelfStudyAQuestionWebView;
import com.sybelio.studycraft.view.WebViewForDoQuestion;
import com.sybelio.studycraft.webkit.WebCallback;
import com.sybelio.util.StringUtils;

import java.lang.reflect.Field;

public class DefendQuestionWebViewFragment extends Fragment implements DataCallback, WebCallback {
	public static final String questionIndexKey = "key_question_index";
	public static final String questionCountKey = "key_question_count";
	public static final String getQuestionsKey = "key_get_questions";
	private static final String pageIndexKey = "key_page_index";
	/**
	 * One Handler is shared by every instance. Posts use the instance as the token, so onDestroy
	 * removes only its own.
	 */
	private static Handler handler = new Handler();
	/**错误信息展示的插件*/
	CustomErrorInfoView errorInfoView;
	private SelfStudyAQuestionWebView questionBodyWebView;
	private ViewPager pager;
	private DefendOptionPagerAdapter pagerAdapter;
	NextQuestionResult.QuestionInfo questionDetail;
	private int bigIndex;
	private int smallIndex;
	private String knowledgePointId;
	/**
	 * Runs the fetch and reports back through onSuccess or onFailure on this fragment. The type
	 * argument passed to it is kept in requestType.
	 */
	private ArticleRequestManager<QuestionIdRequest, KnowledgePointResponse> loader = new ArticleRequestManager<QuestionIdRequest, KnowledgePointResponse>();
	/**
	 * 2 for the first try and 1 for the fallback. The error and empty-result paths read it to
	 * decide whether to retry.
	 */
	private int requestType;
	private String contentId = "";
	private QuestionIdRequest request = null;
	private int pageIndex = 0;
	private WebViewForDoQuestion questionWebView;
	private DragViewLayout dragLayout;
	private View draggerView;
	boolean timedOut = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the option page index that onSaveInstanceState stored, for renderQuestion to
		// apply.
		if (savedInstanceState != null) {
			pageIndex = savedInstanceState.getInt(pageIndexKey);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.drag_layout_view_1, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		questionBodyWebView = (SelfStudyAQuestionWebView) view.findViewById(R.id.self_study_question_body);
		errorInfoView = (CustomErrorInfoView) view.findViewById(R.id.self_study_wrong_error);
		pager = (ViewPager) view.findViewById(R.id.self_study_activity_viewpager);
		pagerAdapter = new DefendOptionPagerAdapter(getChildFragmentManager());
		pager.setAdapter(pagerAdapter);
		draggerView = view.findViewById(R.id.dragger_view);
		dragLayout = (DragViewLayout) view.findViewById(R.id.dragViewLayout);
		questionWebView = (WebViewForDoQuestion) view.findViewById(R.id.self_study_question_web);
		questionWebView.registerHandler(this);
		// Starts with type 2 and the spinner shown. knowledgePointId must already be set, or the
		// request carries null.
		loadQuestion(2, true);
	}

	/**
	 * Builds one option page per sub-content in analysis state. getItemPosition returns
	 * POSITION_NONE, so each notifyDataSetChanged rebuilds all pages.
	 */
	private class DefendOptionPagerAdapter extends FragmentStatePagerAdapter {
		public DefendOptionPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return new QuestionOptionWebViewFragment();
		}

		public String getTag(int position) {
			return questionDetail.getQuestionId() + "";
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			if (questionDetail != null) {
				((QuestionOptionWebViewFragment) fragment).setOptionUrl(questionDetail.getSubContents().get(position).getContentUrl());
				((QuestionOptionWebViewFragment) fragment).setAnalysisState(true);
			}
			try {
				// Sets the class loader of the saved-state Bundle, read from the superclass's
				// private field, to the fragment's own loader before restore. Reflection errors
				// are printed and the fragment is still returned.
				Field field = fragment.getClass().getSuperclass().getDeclaredField("mSavedFragmentState");
				if (field != null) {
					field.setAccessible(true);

					Bundle bundle = (Bundle) field.get(fragment);
					if (bundle != null) {
						bundle.setClassLoader(fragment.getClass().getClassLoader());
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
		public int getCount() {
			return null == questionDetail ? 0 : questionDetail.getSubContents().size();
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}

	@Override
	public void onSuccess(Object result) {
		// Casts without checking, so the loader must deliver a KnowledgePointResponse or a
		// ClassCastException is thrown.
		handleQuestionLoaded((KnowledgePointResponse) result);
	}

	@Override
	public void onFailure(Object result) {
		handleQuestionError((KnowledgePointResponse) result);
	}

	private void showErrorInfo(boolean isSuccess, String errorInfo) {
		if (isSuccess) {
			errorInfoView.setState(CustomErrorInfoView.ViewState.SUCCESS);
			errorInfoView.setOnClickListener(null);
		} else {
			errorInfoView.setState(CustomErrorInfoView.ViewState.ERROR, errorInfo);
			// The error view becomes clickable with a DefendRetryClickListener built with this
			// fragment.
			errorInfoView.setOnClickListener(new DefendRetryClickListener(this));
		}
	}

	private void renderQuestion() {

		if (questionDetail != null) {
			// Puts the view back into loading after handleQuestionLoaded has just marked success.
			errorInfoView.setState(CustomErrorInfoView.ViewState.LOADING);
			timedOut = false;
			postDelayedRefresh(questionDetail.getQuestionId());
			// Integer addition comes first, so bigIndex 0 and smallIndex 5 give "1/5".
			String showIndex = bigIndex + 1 + "/" + smallIndex;
			if (questionDetail.isSingle()) {
				draggerView.setVisibility(View.GONE);
				dragLayout.setDragEnabled(false);
				dragLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
				// contentId, the knowledge point name from the response, is passed as the first
				// argument. Single questions load their first sub-content URL with
				// "&show_analysis=1" appended.
				questionBodyWebView.setQuestionInfo(contentId, questionDetail.getSource(), questionDetail.getSubContents()
						.get(0).getContentUrl()
						+ "&show_analysis=1", showIndex);

			} else {
				dragLayout.setDragEnabled(true);
				draggerView.setVisibility(View.VISIBLE);
				// Multi-part questions get a draggable 300 dp body. Unlike the analysis fragment,
				// getActivity() is used here without an attachment check.
				dragLayout.getLayoutParams().height = StringUtils.dipToPx(getActivity(), 300.0f);
				questionBodyWebView.setQuestionInfo(contentId, questionDetail.getSource(), questionDetail.getContentTitleUrl(),
						showIndex);
			}
			if (questionDetail.isSingle()) {
			} else {
			}
			// As in DefendQuestionFragment: the button removes this defence question after a confirm.
			questionBodyWebView.setDefendState(true, questionDetail.getQuestionId(), SelfStudyAQuestionWebView.MODE_REPORT);

			// Rebuilds the pages before restoring the saved page index, so the index applies to
			// the new page count.
			pagerAdapter.notifyDataSetChanged();
			pager.setCurrentItem(pageIndex);
		}
	}

	void loadQuestion(int type, boolean showProgressView) {
		requestType = type;
		if (showProgressView) {
			errorInfoView.setState(CustomErrorInfoView.ViewState.LOADING);
		}
		request = new QuestionIdRequest(knowledgePointId);
		// The request object is kept in a field and rebuilt on every call, including the type-1
		// fallback.
		loader.fetchAsync(request, this, type);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(pageIndexKey, pager.getCurrentItem());
		super.onSaveInstanceState(outState);
	}

	/**
	 * Must be called before the view is created, since onViewCreated loads immediately.
	 */
	public void setKnowledgePointId(String knowledgePointId) {
		this.knowledgePointId = knowledgePointId;
	}

	public void setSmallIndex(int smallIndex) {
		this.smallIndex = smallIndex;
	}

	public void setBigIndex(int bigIndex) {
		this.bigIndex = bigIndex;
	}

	@Override
	public void onDestroy() {
		// Cancels this instance's pending 30-second check before the web view is destroyed.
		handler.removeCallbacksAndMessages(this);
		questionWebView.destroy();
		super.onDestroy();
	}

	public void handleQuestionLoaded(KnowledgePointResponse response) {
		if (isAdded()) {
			questionDetail = response.getKnowledgePoint();
			// A type-2 result without a question falls back to type 1 exactly once. A type-1
			// result without a question falls through to the no-data error.
			if (requestType == 2 && questionDetail == null) {
				loadQuestion(1, false);
				return;
			}
			if (questionDetail != null) {
				if (null != questionDetail.getSubContents() && questionDetail.getSubContents().size() > 0) {
					showErrorInfo(true, "");
				} else {
					showErrorInfo(false,
							getResources().getString(R.string.error_no_data));
				}
				// Stores the name for renderQuestion. Rendering happens only when sub-contents
				// exist, otherwise the error set above remains.
				contentId = response.getKnowledgePointName();
				if (null != questionDetail.getSubContents() && questionDetail.getSubContents().size() > 0) {
					renderQuestion();
				}
			} else {
				showErrorInfo(
						false,
						getResources().getString(R.string.error_no_data));
			}
		}
	}

	public void handleQuestionError(KnowledgePointResponse response) {
		if (isAdded()) {
			// A type-2 failure retries silently as type 1. A type-1 failure with a null response
			// leaves the view unchanged.
			if (requestType == 2) {
				loadQuestion(1, false);
			} else {
				if (response != null) {
					String errorInfo = response.getErrorMessage();
					showErrorInfo(
							false,
							StringUtils.isEmpty(errorInfo) ? getResources()
									.getString(R.string.error_no_data)
									: errorInfo);
				}
			}
		}
	}

	@Override
	public void onStatus(int pageWidth, String state) {
	}

	@Override
	public void onRenderFinished() {
		// Sets timedOut and runs a DefendSuccessRunnable on the UI thread while the fragment is
		// attached.
		timedOut = true;
		if (getActivity() != null) {
			getActivity().runOnUiThread(new DefendSuccessRunnable(this));
		}
	}

	@Override
	public void onSuccess(String page) {
	}

	private void postDelayedRefresh(String questionId) {
		// Checks again 30 s (30000 ms) later for this question id. timedOut is reset in
		// renderQuestion and set by onRenderFinished.
		handler.postAtTime(new DefendLoadErrorRunnable(this, questionId), this, SystemClock.uptimeMillis() + 30000L);
	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart("DefendQuestionWebViewFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("DefendQuestionWebViewFragment");
	}

	@Override
	public void onResult(int pageWidth, String pageHeight, String indexScore) {
	}

	@Override
	public void onError(int errorCode, String description) {
		if (getActivity() != null) {
			// The error callback is handed to a DefendJumpRunnable on the UI thread, and dropped
			// when the fragment is detached.
			getActivity().runOnUiThread(new DefendJumpRunnable(this, errorCode, description));
		}
	}

	@Override
	public void onMessage(String data) {
	}

	@Override
	public void onUrl(String url) {
	}
}
