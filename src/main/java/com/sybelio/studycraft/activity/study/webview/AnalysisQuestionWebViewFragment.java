/*
 * Shows one question in analysis mode: it asks the server for the question at the index given in
 * the fragment arguments, then draws the stem in a body web view and one option page per
 * sub-content in a ViewPager. onCreate reads the request inputs from the host activity's intent,
 * onViewCreated wires the views and sends the request, and onSuccess stores the result and calls
 * showQuestion, which lays everything out. It also listens to events for night mode, defend
 * toggles and photo deletion, tracks audio playback status for the page, and posts a 30-second
 * check keyed to the shown question id.
 */
package com.sybelio.studycraft.activity.study.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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

import com.sybelio.net.callback.ParamsProvider;
import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.KnowledgePointQuestionRequest;
import com.sybelio.studycraft.api.KnowledgePointRequest;
import com.sybelio.studycraft.api.NextQuestionResult;
import com.sybelio.studycraft.api.QuestionDetailResult;
import com.sybelio.studycraft.audio.AudioPlayManager;
import com.sybelio.studycraft.audio.AudioStatus;
import com.sybelio.studycraft.audio.RecordSubmitListener;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.event.PicUploader;
import com.sybelio.studycraft.view.BottomPhotoLayout;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.DragViewLayout;
import com.sybelio.studycraft.view.SelfStudyAQuestionWebView;
import com.sybelio.studycraft.view.WebViewForDoQuestion;
import com.sybelio.studycraft.webkit.WebCallback;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

import java.lang.reflect.Field;

public class AnalysisQuestionWebViewFragment extends Fragment implements ViewPager.OnPageChangeListener, ApiCallback, RecordSubmitListener, EventCenter.EventSubscriber,
		WebCallback {
	/**
	 * Argument keys. onCreate needs getArguments() to be non-null; if questionIndexKey is missing,
	 * getInt returns 0 and question 0 is requested.
	 */
	public static final String questionIndexKey = "key_question_index";
	public static final String questionBigIndexKey = "key_question_big_index";
	public static final String practiceTypeKey = "key_practice_type";
	private static final String pageIndexKey = "key_page_index";
	/**
	 * One Handler is shared by every instance. Each instance posts with itself as the token, so
	 * removeCallbacksAndMessages(this) in onDestroy clears only that instance's pending check.
	 */
	private static Handler handler = new Handler();
	/**错误信息展示的插件*/
	CustomErrorInfoView errorInfoView;
	private SelfStudyAQuestionWebView questionBodyWebView;
	private ViewPager pager;
	private AnalysisOptionPagerAdapter pagerAdapter;
	private int questionIndex;
	NextQuestionResult.QuestionInfo questionDetail;
	private int bigIndex;
	private int smallIndex;
	/**
	 * This default only survives when the activity has no intent; otherwise it becomes the
	 * classify_name extra, which is null when the extra is absent.
	 */
	private String classifyName = "基础练习";
	private int subIndex;
	/**
	 * Holds the last request sent by loadQuestion; its response comes back through onSuccess or
	 * onFailure on this fragment.
	 */
	private ParamsProvider currentRequest = null;
	private String knowledgePointId = "";
	/**
	 * 0 selects KnowledgePointQuestionRequest and any other value selects KnowledgePointRequest.
	 * When an intent exists, a missing extra gives 1.
	 */
	private int fromWhere = 0;
	/**
	 * The option page to show. It is restored from saved state in onCreate and applied by
	 * showQuestion after the pager adapter refreshes.
	 */
	private int pageIndex = 0;
	private WebViewForDoQuestion questionWebView;
	private DragViewLayout dragLayout;
	private View draggerView;
	/**
	 * Set from the server result and flipped by STUDY_GROUP_DEFEND_QUESTION_TOGGLED events for
	 * this question, so the defend button follows both.
	 */
	private boolean defendQuestion = false;
	private View contentView;
	boolean timedOut = false;
	String audioId = "";
	private int selectFrom = 0;
	private String categoryId = "";
	private String categoryCode = "";
	private PicUploader questionHelper;
	private BottomPhotoLayout bottomPhotoLayout;
	/**
	 * Mirrors setUserVisibleHint. Photo-delete events are applied only while this page is the
	 * visible one, because several pages can be subscribed at the same time.
	 */
	private boolean visible = false;
	private String contentId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subscribes before any view exists. onEvent must therefore cope with questionDetail still
		// being null, which the defend case checks.
		registerEvents();
		AudioPlayManager.getInstance().addListener(this);
		questionIndex = getArguments().getInt(questionIndexKey);
		if (savedInstanceState != null) {
			pageIndex = savedInstanceState.getInt(pageIndexKey);
		}
		// getStringExtra returns null for missing extras, so classifyName and knowledgePointId may
		// be null here.
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			classifyName = intent.getStringExtra("classify_name");
			knowledgePointId = intent.getStringExtra("knowledge_point_id");
			fromWhere = intent.getIntExtra("key_from_where", 1);
			selectFrom = intent.getIntExtra("intent_select_from", 0);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.drag_layout_view_1, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bottomPhotoLayout = (BottomPhotoLayout) view.findViewById(R.id.bottom_photo_layout);
		errorInfoView = (CustomErrorInfoView) view.findViewById(R.id.self_study_wrong_error);
		pager = (ViewPager) view.findViewById(R.id.self_study_activity_viewpager);
		// The adapter reads questionDetail, which is still null at this point, so the pager starts
		// with zero pages until showQuestion refreshes it.
		pagerAdapter = new AnalysisOptionPagerAdapter(getChildFragmentManager());
		pager.setOnPageChangeListener(this);
		pager.setAdapter(pagerAdapter);
		draggerView = view.findViewById(R.id.dragger_view);
		dragLayout = (DragViewLayout) view.findViewById(R.id.dragViewLayout);
		questionBodyWebView = (SelfStudyAQuestionWebView) view.findViewById(R.id.self_study_question_body);
		contentView = view.findViewById(R.id.self_study_question_content);
		questionWebView = (WebViewForDoQuestion) view.findViewById(R.id.self_study_question_web);
		// 设置背景色
		questionWebView.setBackgroundColor(0); // 背景色
		// 设置填充色
		questionWebView.getBackground().setAlpha(0); // 填充色
		// Routes the question web view's callbacks (render finished, errors, messages, URLs) to
		// the WebCallback methods below.
		questionWebView.registerHandler(this);
		// Must run after every findViewById above, because it paints the dragger, body, error and
		// content views and the photo layout. Passing true skips the JavaScript colour call;
		// showQuestion puts the colour in the page URL instead.
		applyNightMode(PreferenceUtils.getBoolean("shared_preferences_set", "is_night_mode", false), true);
		// Runs last because it sets the loading state on errorInfoView, which must already be
		// bound.
		loadQuestion();
	}

	/**
	 * Builds one option page per sub-content of questionDetail. Each page gets that sub-content's
	 * URL and is put into analysis state.
	 */
	private class AnalysisOptionPagerAdapter extends FragmentStatePagerAdapter {
		public AnalysisOptionPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes notifyDataSetChanged rebuild every page, so a new
			// questionDetail never leaves pages showing old URLs.
			return POSITION_NONE;
		}

		@Override
		public Fragment getItem(int position) {
			return new QuestionOptionWebViewFragment();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			// position indexes getSubContents(), which getCount keeps in range. The cast assumes
			// getItem's QuestionOptionWebViewFragment type.
			if (questionDetail != null) {
				((QuestionOptionWebViewFragment) fragment).setOptionUrl(questionDetail.getSubContents().get(position).getContentUrl());
				((QuestionOptionWebViewFragment) fragment).setAnalysisState(true);
			}
			try {
				// Reads the private saved-state Bundle from the fragment's superclass and sets its
				// class loader to the fragment's own before the state is restored. If the field is
				// missing or cannot be read, the exception is printed and the fragment is returned
				// as is.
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

		public String getTag(int position) {
			// Requires questionDetail to be non-null; the tag is the sub-content URL at that
			// position.
			return questionDetail.getSubContents().get(position).getContentUrl();
		}

		@Override
		public int getCount() {
			// The page count follows the sub-content list: for example, three sub-contents give
			// three option pages, and no question gives zero.
			return null == questionDetail ? 0 : questionDetail.getSubContents().size();
		}
	}

	@Override
	public void onSuccess(Response response) {
		// Ignores callbacks that arrive after the fragment is detached. Responses of any type
		// other than QuestionDetailResult are dropped without changing the UI.
		if (isAdded()) {
			if (response instanceof QuestionDetailResult) {
				defendQuestion = ((QuestionDetailResult) response).isDefendQuestion();
				questionDetail = ((QuestionDetailResult) response).getQuestion();
				contentId = ((QuestionDetailResult) response).getPracticeType();
			} else {
				return;
			}

			if (questionDetail != null) {
				// bigIndex and smallIndex feed the "big/small" index label, and subIndex is
				// reported to the host activity as its page or question count.
				bigIndex = ((QuestionDetailResult) response).getBigQuestionCount();
				smallIndex = ((QuestionDetailResult) response).getIndex();
				subIndex = ((QuestionDetailResult) response).getCount();

				categoryId = ((QuestionDetailResult) response).getHomeworkId();
				categoryCode = ((QuestionDetailResult) response).getHomeworkIndex();

				if (getActivity() instanceof SelfStudyAnalysisQuestionsWebViewActivity) {
					((SelfStudyAnalysisQuestionsWebViewActivity) getActivity()).setPageCount(subIndex);
				}

				if (getActivity() instanceof WrongQuestionsWebViewActivity) {
					((WrongQuestionsWebViewActivity) getActivity()).updateQuestionCount(subIndex);
				}

				if (null != questionDetail) {
					// The question is cached in the host activity's map under questionIndex only
					// when it has sub-contents. An empty list shows the no-content error instead.
					if (null != questionDetail.getSubContents() && questionDetail.getSubContents().size() > 0) {
						if (getActivity() != null && getActivity() instanceof SelfStudyAnalysisQuestionsWebViewActivity) {
							((SelfStudyAnalysisQuestionsWebViewActivity) getActivity()).getQuestionMap().put(questionIndex, questionDetail);
						}
						if (getActivity() != null && getActivity() instanceof WrongQuestionsWebViewActivity) {
							((WrongQuestionsWebViewActivity) getActivity()).getQuestionsByIndex().put(questionIndex, questionDetail);
						}
						showQuestion();
					} else {
						showErrorInfo(false, "不好意思，没有内容~");
					}
				} else {
					showErrorInfo(false, "不好意思，没有内容~");
				}
			} else {
				showErrorInfo(false, "不好意思，没有内容~");
			}
		}
	}

	@Override
	public void onFailure(int errorCode, String errorDescription) {
		if (isAdded()) {
			showErrorInfo(false, errorDescription);
		}
	}

	/**
	 * On success the click listener is cleared. On error the view shows the message and gets an
	 * AnalysisClickListener built with this fragment.
	 */
	void showErrorInfo(boolean isSuccess, String errorInfo) {
		if (isSuccess) {
			errorInfoView.setState(CustomErrorInfoView.ViewState.SUCCESS);
			errorInfoView.setOnClickListener(null);
		} else {
			errorInfoView.setState(CustomErrorInfoView.ViewState.ERROR, errorInfo);
			errorInfoView.setOnClickListener(new AnalysisClickListener(this));
		}
	}

	private void showQuestion() {

		if (questionDetail != null) {
			// The label is the two ints joined by a slash, e.g. bigIndex 3 and smallIndex 10 give
			// "3/10".
			String showIndex = bigIndex + "/" + smallIndex;
			timedOut = false;

			boolean nightModeFlag = PreferenceUtils.getBoolean("shared_preferences_set", "is_night_mode", false);
			// Appended to the content URL so the page opens in the current theme, e.g. in night
			// mode "…&color=black".
			String color = nightModeFlag ? "&color=black" : "&color=default";
			int pageMode = 0;
			// The check runs 30 s (30000 ms) later, tagged with this question's id. timedOut is
			// cleared just before and set by onRenderFinished.
			postDelayedCheck(questionDetail.getQuestionId());
			// Single question: page mode 1, no drag handle, and the drag layout fills its parent.
			// The body loads the first sub-content URL directly.
			if (questionDetail.isSingle()) {
				pageMode = 1;
				draggerView.setVisibility(View.GONE);
				dragLayout.setDragEnabled(false);
				dragLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
				questionBodyWebView.setQuestionInfo(classifyName, questionDetail.getSource(), questionDetail.getSubContents()
						.get(0).getContentUrl()
						+ color, showIndex);

			} else {
				// Multi-part question: page mode 2 and a draggable 300 dp body showing the title
				// URL, with the parts in the pager. The height is only set while attached, because
				// dipToPx needs the activity.
				pageMode = 2;
				dragLayout.setDragEnabled(true);
				draggerView.setVisibility(View.VISIBLE);
				if (getActivity() != null) {
					dragLayout.getLayoutParams().height = StringUtils.dipToPx(getActivity(), 300.0f);
				}
				questionBodyWebView.setQuestionInfo(classifyName, questionDetail.getSource(), questionDetail.getContentTitleUrl() + color,
						showIndex);
			}

			if (questionDetail.isSingle()) {
			} else {
			}
			// The defend button sets this question as a team defence question, or removes it.
			questionBodyWebView.setDefendState(defendQuestion, questionDetail.getQuestionId(), SelfStudyAQuestionWebView.MODE_DEFEND);

			// Rebuilds all option pages (see getItemPosition) before restoring the saved page;
			// setting the page first would target the old page count.
			pagerAdapter.notifyDataSetChanged();
			pager.setCurrentItem(pageIndex);

			// A new uploader is created on every showQuestion, even when uploads are off. onEvent
			// and onActivityResult use it, so both depend on a question having been shown.
			questionHelper = new PicUploader(getActivity(), categoryId, categoryCode + "", questionDetail.getQuestionId() + "", contentId);
			if (questionDetail.isCanUploadPic()) {
				bottomPhotoLayout.setVisibility(View.VISIBLE);
				bottomPhotoLayout.setPageMode(pageMode);
				bottomPhotoLayout.applyTheme(nightModeFlag);
				questionHelper.setListener(bottomPhotoLayout);
				questionHelper.submitHomework("");
			} else {
				bottomPhotoLayout.setVisibility(View.GONE);
			}
		}
	}

	final void loadQuestion() {
		// Shows the loading state before sending. The request type depends on fromWhere, and
		// selectFrom is sent as a string.
		errorInfoView.setState(CustomErrorInfoView.ViewState.LOADING);
		if (fromWhere == 0) {
			currentRequest = new KnowledgePointQuestionRequest(knowledgePointId, questionIndex, selectFrom + "");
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
	public void onPageSelected(int position) {
		// Integer addition happens before the string join, e.g. bigIndex 3, position 2 and
		// smallIndex 10 give "5/10".
		questionBodyWebView.setIndex(bigIndex + position + "/" + smallIndex);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the current option page so onCreate can restore it into pageIndex.
		outState.putInt(pageIndexKey, pager.getCurrentItem());
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onEvent(EventCenter.Event event) {
		switch (event.code) {
		case EventCodes.STUDY_GROUP_DEFEND_QUESTION_TOGGLED:
			String qId = (String) event.data;
			// Event 1023 must carry a String question id. It toggles defendQuestion, and the defend
			// button with it, only for this question.
			if (questionDetail != null && questionDetail.getQuestionId().equals(qId)) {
				// Toggles locally instead of reloading, keeping the flag and the button in step
				// with each event.
				defendQuestion = !defendQuestion;
				questionBodyWebView.setDefendState(defendQuestion, qId, SelfStudyAQuestionWebView.MODE_DEFEND);
			}
			break;
		case EventCodes.NIGHT_MODE_TOGGLED:
			// false here makes applyNightMode also recolour the already loaded page through
			// JavaScript.
			applyNightMode(PreferenceUtils.getBoolean("shared_preferences_set", "is_night_mode", false),
					false);
			break;
		case EventCodes.ANSWER_PHOTO_DELETE_REQUESTED:
			if (event.data != null && event.data instanceof PicUploader.PicParams) {
				// Only the visible page applies the deletion. questionHelper must already exist
				// from showQuestion.
				if (visible) {
					questionHelper.updateQuestion((PicUploader.PicParams) event.data);
				}
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onDestroy() {
		// Exceptions from the superclass are printed and swallowed so the cleanup below still
		// runs.
		try {
			super.onDestroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Removes this instance's pending 30-second check so it cannot run after destruction.
		handler.removeCallbacksAndMessages(this);
		AudioPlayManager.getInstance().removeListener(this);
		unregisterEvents();
		questionWebView.destroy();
	}

	private void registerEvents() {
		EventCenter.subscribe(EventCodes.STUDY_GROUP_DEFEND_QUESTION_TOGGLED, this);
		EventCenter.subscribe(EventCodes.NIGHT_MODE_TOGGLED, this);
		EventCenter.subscribe(EventCodes.ANSWER_PHOTO_DELETE_REQUESTED, this);
	}

	private void unregisterEvents() {
		EventCenter.unsubscribe(EventCodes.STUDY_GROUP_DEFEND_QUESTION_TOGGLED, this);
		EventCenter.unsubscribe(EventCodes.NIGHT_MODE_TOGGLED, this);
		EventCenter.unsubscribe(EventCodes.ANSWER_PHOTO_DELETE_REQUESTED, this);
	}

	@Override
	public void onStatus(int pageWidth, String state) {
	}

	@Override
	public void onRenderFinished() {
		// The UI work is posted with runOnUiThread and skipped when the fragment is no longer
		// attached to an activity.
		timedOut = true;
		if (getActivity() != null) {
			getActivity().runOnUiThread(new AnalysisQuestionLoadRunnable(this));
		}
	}

	@Override
	public void onSuccess(String page) {
	}

	private void postDelayedCheck(final String questionId) {
		// SystemClock.uptimeMillis is the time base postAtTime expects. Using this fragment as the
		// token lets onDestroy cancel the check.
		handler.postAtTime(new QuestionLoadErrorRunnable(this, questionId), this, SystemClock.uptimeMillis() + 30000L);
	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart("AnalysisQuestionWebViewFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("AnalysisQuestionWebViewFragment");
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops playback of the audio tracked under audioId when the fragment is no longer visible
		// on screen.
		AudioPlayManager.getInstance().stop(audioId);
	}

	@Override
	public void onResult(int pageWidth, String pageHeight, String indexScore) {
	}

	private void applyNightMode(boolean nightModeFlag, boolean changeWebView) {

		questionBodyWebView.setNightMode(nightModeFlag);
		bottomPhotoLayout.applyTheme(nightModeFlag);
		if (nightModeFlag) {
			// true is passed only at first setup, where the colour travels in the URL. Later
			// toggles push it into the loaded page.
			if (!changeWebView) {
				setWebColor("black");
			}
			draggerView.setBackgroundColor(Color.parseColor("#3B3B3B"));
			questionBodyWebView.setBackgroundColor(Color.parseColor("#3B3B3B"));
			errorInfoView.setBackgroundColor(Color.parseColor("#3B3B3B"));
			contentView.setBackgroundColor(Color.parseColor("#2D2D2D"));
		} else {
			if (!changeWebView) {
				setWebColor("default");
			}
			draggerView.setBackgroundColor(Color.parseColor("#E9E9E9"));
			questionBodyWebView.setBackgroundColor(Color.parseColor("#EAE9DD"));
			errorInfoView.setBackgroundColor(Color.parseColor("#FFFFFF"));
			contentView.setBackgroundColor(Color.parseColor("#F8F8F8"));
		}
	}

	private void setWebColor(String color) {
		// Calls the page's JavaScript setColor with "black" or "default".
		questionWebView.loadUrl("javascript:setColor('" + color + "')");
	}

	@Override
	public void onError(int errorCode, String description) {
		if (getActivity() != null) {
			// Web callbacks are moved to the UI thread, and nothing happens when the fragment is
			// detached.
			getActivity().runOnUiThread(new AnalysisJumpRunnable(this, errorCode, description));
		}
	}

	@Override
	public void onMessage(String data) {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new AnalysisStoreAnswerRunnable(this, data));
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Hiding the page stops its audio, so only the visible page plays.
		visible = isVisibleToUser;
		if (!isVisibleToUser) {
			AudioPlayManager.getInstance().stop(audioId);
		}
	}

	@Override
	public void onSubmitProgress(String audioUrl, int percentage) {
	}

	@Override
	public void onSubmitResult(String audioUrl, int code, int percentage) {
	}

	@Override
	public void onSubmitSuccess(String audioUrl, AudioStatus status) {
		// Reacts only to status for this page's non-empty audioId. Complete, Pause and Stop map to
		// code 1, Play to 2, Buffer to 3, and BufferError and PlayError to 4.
		if (!StringUtils.isEmpty(audioUrl) && StringUtils.isEqual(audioUrl, audioId)) {
			switch (status) {
			case Complete:
			case Pause:
			case Stop: {
				callPlayAudio(1, "");
				break;
			}
			case Play: {
				callPlayAudio(2, "");
				break;
			}
			case Buffer: {
				callPlayAudio(3, "播放失败，请重新！");
				break;
			}
			case BufferError: {
				callPlayAudio(4, "下载失败，请重试！");
				break;
			}
			case PlayError: {
				callPlayAudio(4, "播放失败，请重新！");
				break;
			}
			default: {
				break;
			}
			}
		}
	}

	final void callPlayAudio(int code, String message) {
		// Sends the numeric status code to the page's JavaScript callBackPlayAudio.
		questionWebView.loadUrl("javascript:callBackPlayAudio('" + code + "','')");
	}

	@Override
	public void onUrl(String url) {
		if (getActivity() != null) {
			// Hands the URL to an AnalysisCacheRunnable on the UI thread.
			getActivity().runOnUiThread(new AnalysisCacheRunnable(this, url));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 110 with RESULT_OK must carry an "image_path" extra, which is uploaded for
		// the current question through questionHelper.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// photo taken for upload
			case 110: {
				String path = data.getStringExtra("image_path");
				questionHelper.uploadPicture(path);
				break;
			}
			default:
				break;
			}
		}
	}
}
