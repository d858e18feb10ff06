/*
 * Loads one error-book question by its index through ApiRequestHelper, then lays out the question
 * body and, for split questions, a pager of option pages, in the stored night-mode theme. onCreate
 * reads the question position and ids from the arguments and subscribes to the event bus and the
 * audio manager. onViewCreated binds the views and starts loadData, and onSuccess feeds
 * renderQuestion, which also arms a 30 s load timeout on a handler shared by all instances. Photo
 * upload and delete events reach only the fragment whose page is visible, and onDestroy undoes
 * each subscription and removes only this fragment's pending callbacks. Web page callbacks are
 * handed to helper runnables on the UI thread.
 */
package com.sybelio.studycraft.activity.errorbook;

import android.content.Intent;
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

import com.umeng.analytics.MobclickAgent;
import com.sybelio.net.callback.ParamsProvider;
import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.AnswerParams;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.NextQuestionResult;
import com.sybelio.studycraft.api.QuestionDetailResult;
import com.sybelio.studycraft.api.SourceQuestionRequest;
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
import java.util.List;

/**
 * Serves as its own request, pager, audio, event and web callback, so every registration made here
 * has to be undone in onDestroy.
 */
public class ErrorBookWebViewFragment extends Fragment implements
		ViewPager.OnPageChangeListener, ApiCallback, RecordSubmitListener,
		EventCenter.EventSubscriber, WebCallback {

	/**
	 * Argument key for the zero-based question position; renderQuestion shows it plus one in the
	 * header.
	 */
	public static final String KEY_QUESTION_BIG_INDEX = "key_question_big_index";

	/**
	 * Saved-state key for the option pager's current page, read back in onCreate and applied when
	 * a type 2 question renders.
	 */
	private static final String KEY_PAGE_INDEX = "key_page_index";
	private DragViewLayout dragLayout;
	private View draggerView;
	private View contentView;
	private SelfStudyAQuestionWebView questionBodyView;
	private ViewPager viewPager;
	private OptionPagerAdapter optionAdapter;
	private String subjectId;
	private String bookId;
	private int questionIndex;
	private int questionCount;
	private String knowledgePointId;
	/**
	 * Option page restored from saved state, not the header text that renderQuestion builds under
	 * the same name.
	 */
	private int pageIndex = 0;
	CustomErrorInfoView errorInfoView;
	private WebViewForDoQuestion webView;
	NextQuestionResult.QuestionInfo questionInfo;
	private ParamsProvider dataRequest = null;
	/**
	 * Static, so every instance shares it; callbacks are posted with the fragment as token so that
	 * each fragment clears only its own.
	 */
	private static Handler handler = new Handler();
	private int homeworkType;

	private boolean collected = false;
	/**
	 * False from the start of a render until onRenderFinished reports the page done.
	 */
	boolean loadingFinished = false;
	private View questionContentView;
	private BottomPhotoLayout bottomPhotoLayout;
	private PicUploader audioHelper;
	String audioId = "";
	private String answerText = "";
	private String answerExtra = "";
	/**
	 * Mirrors setUserVisibleHint so that shared events act only for the page the user is looking
	 * at.
	 */
	private boolean userVisible = false;
	/**
	 * Stays 0 unless the host intent carries key_from_where, and picks the request type in
	 * loadData.
	 */
	private int fromWhere = 0;
	private String sourceQuestionId = "";
	private String questionId = "";
	private String analysisText = "";
	public static final int STATE_NONE = 0;
	public static final int STATE_DONE = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subscriptions come first so events sent while the view is still being built are not
		// lost; onDestroy removes both.
		registerEvents();
		AudioPlayManager.getInstance().addListener(this);
		// getArguments must be non-null; an absent key gives 0 for ints and null for strings.
		questionIndex = getArguments().getInt(KEY_QUESTION_BIG_INDEX);
		knowledgePointId = getArguments().getString("knowledge_point_id");
		subjectId = getArguments().getString("key_subject_id");
		homeworkType = getArguments().getInt("key_homework_type");
		bookId = getArguments().getString("key_book_id");
		questionId = getArguments().getString("key_question_id");
		questionCount = getArguments().getInt("key_question_count");
		if (savedInstanceState != null) {
			pageIndex = savedInstanceState.getInt(KEY_PAGE_INDEX);
		}

		// The source question id is read only for the non-zero fromWhere path in loadData.
		Intent i = getActivity().getIntent();
		if (i != null) {
			fromWhere = i.getIntExtra("key_from_where", 0);
			sourceQuestionId = i
					.getStringExtra("key_from_source_questionid");
		}
	}

	private String knowledgeTitle = "基础练习";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.drag_layout_view_1, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.contentView = view
				.findViewById(R.id.self_study_fragment_content);
		bottomPhotoLayout = (BottomPhotoLayout) view
				.findViewById(R.id.bottom_photo_layout);
		this.errorInfoView = (CustomErrorInfoView) view
				.findViewById(R.id.self_study_wrong_error);
		this.viewPager = (ViewPager) view
				.findViewById(R.id.self_study_activity_viewpager);
		this.draggerView = view.findViewById(R.id.dragger_view);
		this.dragLayout = (DragViewLayout) view
				.findViewById(R.id.dragViewLayout);
		this.questionBodyView = (SelfStudyAQuestionWebView) view
				.findViewById(R.id.self_study_question_body);
		this.questionContentView = view
				.findViewById(R.id.self_study_question_content);
		webView = (WebViewForDoQuestion) view
				.findViewById(R.id.self_study_question_web);
		webView.setBackgroundColor(0);
		webView.getBackground().setAlpha(0);
		webView.registerHandler(this);
		boolean nightMode = PreferenceUtils.getBoolean(
				"shared_preferences_set", "is_night_mode", false);
		applyNightMode(nightMode, true);
		loadData();
	}

	@Override
	public void onSuccess(Response result) {
		// Results that arrive after the fragment is detached, or that are another Response type,
		// are dropped.
		if (isAdded()&&result instanceof QuestionDetailResult) {
			collected = ((QuestionDetailResult) result).isDefendQuestion();
			questionInfo = ((QuestionDetailResult) result).getQuestion();
			analysisText = ((QuestionDetailResult) result).getPracticeType();
			if (questionInfo != null) {
				List<String> questionIds=((QuestionDetailResult) result).getQuestionIds();
				answerText = ((QuestionDetailResult) result).getHomeworkId();
				answerExtra = ((QuestionDetailResult) result).getHomeworkIndex();
				if (questionInfo != null) {
					knowledgeTitle = questionInfo.getKnowledgePointName();
				}
				// A question with no sub contents cannot fill either layout, so it shows the error
				// view with its retry click instead.
				if (questionInfo == null
						|| questionInfo.getSubContents() == null
						|| questionInfo.getSubContents().size() <= 0) {
					showState(false, "不好意思，没有内容~");
				} else {
					// Stores the question in the host activity's map under questionIndex and hands
					// it the full id list.
					if(getActivity()!=null&&getActivity() instanceof ErrorBookWebViewActivity){
						((ErrorBookWebViewActivity) getActivity()).getAnswerMap().put(questionIndex, questionInfo);
						((ErrorBookWebViewActivity) getActivity()).setQuestionIds(questionIds);
						// -1 means the total was unknown when the fragment was made; with 12 ids
						// it becomes 12, so the header reads "1/12".
						if(questionCount==-1){
							questionCount=questionIds.size();
						}
					}
					renderQuestion();
				}
			} else {
				showState(false, "不好意思，没有内容~");
			}
		}
	}

	@Override
	public void onFailure(int errorCode, String errorMessage) {
		if (isAdded()) {
			showState(false, errorMessage);
		}
	}

	/**
	 * The error state installs a click listener that retries loadData; the success state removes
	 * it.
	 */
	final void showState(boolean success, String msg) {
		if (success) {
			this.errorInfoView.setState(CustomErrorInfoView.ViewState.SUCCESS);
			this.errorInfoView.setOnClickListener(null);
		} else {
			errorInfoView.setStateWithText(CustomErrorInfoView.ViewState.ERROR, msg);
			this.errorInfoView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					errorInfoView.setState(CustomErrorInfoView.ViewState.LOADING);
					loadData();
				}
			});
		}
	}

	private void renderQuestion() {
		if (questionInfo != null) {
			// Header text is one-based: questionIndex 2 with questionCount 10 gives "3/10".
			String curNumStr = questionIndex + 1 + "";
			String totalNumStr = "/" + questionCount;
			String pageIndex = curNumStr + totalNumStr;
			// Cleared before the timeout is armed so a render from an earlier load cannot count as
			// this one finishing.
			loadingFinished = false;
			boolean isNightMode = PreferenceUtils.getBoolean(
					"shared_preferences_set", "is_night_mode", false);
			// Appended to the content URL so the page opens already in the current theme.
			String colorLayer = "";
			if (isNightMode) {
				colorLayer = "&color=black";
			} else {
				colorLayer = "&color=default";
			}
			scheduleRefresh(questionInfo.getQuestionId());
			int pageMode;
			switch (questionInfo.getPageType()) {
			// Split layout: the body is held to 300 dp with a drag handle, and the options are
			// paged below it.
			case 2:
				dragLayout.setDragEnabled(true);
				draggerView.setVisibility(View.VISIBLE);
				if (getActivity() != null) {
					dragLayout.getLayoutParams().height = StringUtils
							.dip2px(getActivity(), 300.0F);
				}
				questionBodyView.setQuestionInfo(knowledgeTitle,
						questionInfo.getSource(),
						questionInfo.getContentTitleUrl() + colorLayer,
						pageIndex);
				// A fresh adapter per render, so re-rendering after ERROR_QUESTION_MARK_SAVED
				// rebuilds every option page.
				optionAdapter = new OptionPagerAdapter(getChildFragmentManager());
				viewPager.setOnPageChangeListener(this);
				viewPager.setAdapter(optionAdapter);
				// Restores the option page saved in onSaveInstanceState; it is 0 on a fresh start.
				viewPager.setCurrentItem(this.pageIndex);
				optionAdapter.notifyDataSetChanged();
				pageMode = 2;
				break;
			// Full-height body without dragging; type 1 shows the first sub content, type 3 the
			// title content.
			case 1:
			case 3:
				String contentUrl = "";
				if (questionInfo.getPageType() == 1) {
					contentUrl = questionInfo.getSubContents().get(0)
							.getContentUrl();
				} else if (questionInfo.getPageType() == 3) {
					contentUrl = questionInfo.getContentTitleUrl();
				}
				draggerView.setVisibility(View.GONE);
				dragLayout.setDragEnabled(false);
				dragLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
				questionBodyView.setQuestionInfo(knowledgeTitle,
						questionInfo.getSource(), contentUrl + colorLayer,
						pageIndex);
				pageMode = 1;
				break;
			// Unknown page types leave the layout as any earlier render set it and only choose
			// page mode 1.
			default:
				pageMode = 1;
				break;
			}
			// A new PicUploader is bound to this question on each render; the photo event handlers
			// depend on it being set here first.
			audioHelper = new PicUploader(getActivity(), answerText,
					answerExtra + "", questionInfo.getQuestionId() + "",
					analysisText);
			bottomPhotoLayout.setVisibility(View.GONE);
			// Page mode is 2 only for the split layout and 1 for every other type.
			bottomPhotoLayout.setPageMode(pageMode);
			bottomPhotoLayout.setHomeworkInfo(answerText, answerExtra,
					questionInfo.getQuestionId(), analysisText);
			bottomPhotoLayout.setAnchorView(contentView);
			bottomPhotoLayout.applyTheme(isNightMode);
			audioHelper.setListener(bottomPhotoLayout);
			audioHelper.submitHomework((Object) "");
		}
	}

	/**
	 * 获取数据
	 */
	final void loadData() {
		this.errorInfoView.setState(CustomErrorInfoView.ViewState.LOADING);
		// fromWhere 0 requests by knowledge point and position, any other value by the source
		// question from the intent.
		if (fromWhere == 0) {
			dataRequest = new AnswerParams(knowledgePointId, subjectId,
					questionIndex, homeworkType, bookId, questionId);
		} else {
			dataRequest = new SourceQuestionRequest(sourceQuestionId,
					questionId, questionIndex);
		}
		// The response returns through onSuccess or onFailure on this fragment.
		ApiRequestHelper.sendRequest(dataRequest, this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the visible option page so a recreated fragment reopens on it.
		outState.putInt(KEY_PAGE_INDEX, viewPager.getCurrentItem());
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onEvent(EventCenter.Event event) {
		switch (event.code) {
		case EventCodes.NIGHT_MODE_TOGGLED:
			applyNightMode(PreferenceUtils.getBoolean(
					"shared_preferences_set", "is_night_mode", false),
					false);
			break;
		case EventCodes.ANSWER_PHOTO_PICKED:
			// Each fragment in the pager is subscribed, so only the visible one uploads the picked
			// photo.
			if (event.data != null && event.data instanceof String && userVisible) {
				audioHelper.uploadPicture(String.valueOf(event.data));
			}
			break;
		case EventCodes.ANSWER_PHOTO_DELETE_REQUESTED:
			// Only the visible fragment applies the delete, and only when the payload is
			// PicParams.
			if (event.data != null && event.data instanceof PicUploader.PicParams && userVisible) {
				audioHelper.updateQuestion((PicUploader.PicParams) event.data);
			}
			break;
		case EventCodes.ERROR_QUESTION_MARK_SAVED:
			// Re-renders from the cached questionInfo without sending a new request.
			renderQuestion();
			break;
		case EventCodes.STUDY_GROUP_DEFEND_QUESTION_TOGGLED:
			String id = (String) event.data;
			// Flips the flag only when the toggled id matches the question shown here.
			if (questionInfo != null && questionInfo.getQuestionId().equals(id)) {
				collected = !collected;
			}
			break;
		}
	}

	@Override
	public void onDestroy() {
		// super.onDestroy is wrapped so the cleanup below still runs if it throws.
		try {
			super.onDestroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Removes only callbacks posted with this fragment as token, such as the load timeout.
		handler.removeCallbacksAndMessages(this);
		AudioPlayManager.getInstance().removeListener(this);
		unregisterEvents();
		webView.destroy();
	}

	/**
	 * Every code subscribed here is handled in onEvent, and unregisterEvents lists the same codes.
	 */
	private void registerEvents() {
		EventCenter.subscribe(EventCodes.STUDY_GROUP_DEFEND_QUESTION_TOGGLED, this);
		EventCenter.subscribe(EventCodes.NIGHT_MODE_TOGGLED, this);
		EventCenter.subscribe(EventCodes.ANSWER_PHOTO_PICKED, this);
		EventCenter.subscribe(EventCodes.ANSWER_PHOTO_DELETE_REQUESTED, this);
		EventCenter.subscribe(EventCodes.ERROR_QUESTION_MARK_SAVED, this);
	}

	private void unregisterEvents() {
		EventCenter.unsubscribe(EventCodes.STUDY_GROUP_DEFEND_QUESTION_TOGGLED, this);
		EventCenter.unsubscribe(EventCodes.NIGHT_MODE_TOGGLED, this);
		EventCenter.unsubscribe(EventCodes.ANSWER_PHOTO_PICKED, this);
		EventCenter.unsubscribe(EventCodes.ANSWER_PHOTO_DELETE_REQUESTED, this);
		EventCenter.unsubscribe(EventCodes.ERROR_QUESTION_MARK_SAVED, this);
	}

	/**
	 * Pages through the option contents of the current question.
	 */
	private class OptionPagerAdapter extends FragmentStatePagerAdapter {

		public OptionPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			ErrorBookOptionWebViewFragment frag = new ErrorBookOptionWebViewFragment();
			// Without a loaded question the page gets no arguments; otherwise it gets the option
			// URL and its position.
			if (questionInfo != null) {
				Bundle b = new Bundle();
				String optionUrl = questionInfo.getSubContents().get(position)
						.getContentUrl();
				b.putString("key_option_url", optionUrl);
				b.putInt("key_option_index", position);
				frag.setArguments(b);
			}
			return frag;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Before the page is returned, the class loader of its saved state bundle is set to
			// the fragment's own, so restored values can be unpacked.
			Fragment item = (Fragment) super.instantiateItem(container,
					position);
			try {
				// The field is looked up on the direct superclass of the page's class; if it is
				// not declared there, the exception is printed and the page is returned unchanged.
				Field fSavedFragmentState = item.getClass().getSuperclass()
						.getDeclaredField("mSavedFragmentState");
				if (fSavedFragmentState != null) {
					fSavedFragmentState.setAccessible(true);
					Bundle savedFragmentState = (Bundle) fSavedFragmentState
							.get(item);
					if (savedFragmentState != null) {
						savedFragmentState.setClassLoader(item.getClass()
								.getClassLoader());
					}
					fSavedFragmentState.setAccessible(false);
				}
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			return item;
		}

		/**
		 * Uses the option URL at that position as the page's tag.
		 */
		public String getTag(int position) {
			String optionUrl = questionInfo.getSubContents().get(position)
					.getContentUrl();
			return optionUrl;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged drop and recreate every page instead of
			// keeping old ones.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			// An empty pager until a question has loaded.
			if (questionInfo == null) {
				return 0;
			}
			return questionInfo.getSubContents().size();
		}
	}

	@Override
	public void onStatus(int status, String content) {
	}

	@Override
	public void onRenderFinished() {
		// Marks the render done before the UI-thread runnable runs.
		loadingFinished = true;
		if (getActivity() != null) {
			getActivity().runOnUiThread(new ErrorBookWebLoadRunnable(this));
		}
	}

	@Override
	public void onSuccess(String content) {
	}

	/**
	 * A page that has not finished loading 30 s after it was asked for shows the error view.
	 */
	private void scheduleRefresh(final String questionId) {
		// Posted with this fragment as token so onDestroy can cancel it, and tied to questionId to
		// identify which load timed out.
		handler.postAtTime(new ErrorBookWebLoadErrorRunnable(this, questionId), this, SystemClock.uptimeMillis() + 30 * 1000);
	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports page start and end to the analytics agent across resume and pause.
		MobclickAgent.onPageStart("AnalysisQuestionWebViewFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AnalysisQuestionWebViewFragment");
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops the fragment's audio when it leaves the screen.
		AudioPlayManager.getInstance().stop(audioId);
	}

	private void applyNightMode(boolean isNightMode, boolean isInit) {
		questionBodyView.setNightMode(isNightMode);
		bottomPhotoLayout.applyTheme(isNightMode);
		if (isNightMode) {
			// On the first call the page is not loaded yet, so the theme is carried by the color
			// parameter renderQuestion adds instead of the script call.
			if (!isInit) {
				setWebColor("black");
			}
			draggerView.setBackgroundColor(-12895429);
			questionBodyView.setBackgroundColor(-12895429);
			errorInfoView.setBackgroundColor(-12895429);
			questionContentView
					.setBackgroundColor(-13816531);
		} else {
			if (!isInit) {
				setWebColor("default");
			}
			draggerView.setBackgroundColor(-1447447);
			questionBodyView.setBackgroundColor(-1381923);
			errorInfoView.setBackgroundColor(-1);
			questionContentView
					.setBackgroundColor(-460552);
		}
	}

	private void setWebColor(String colorStyle) {
		// Calls the page's setColor script with "black" or "default".
		webView.loadUrl("javascript:setColor('" + colorStyle + "')");
	}

	@Override
	public void onError(int status, String content) {
		// Web callbacks are marshalled onto the UI thread, and skipped once the fragment has no
		// activity.
		if (getActivity() != null) {
			getActivity().runOnUiThread(new ErrorBookWebJsRunnable(this, status, content));
		}
	}

	@Override
	public void onResult(int result, String event, String message) {
	}

	@Override
	public void onMessage(String message) {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new ErrorBookWebSetUrlRunnable(this, message));
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		userVisible = isVisibleToUser;
		if (!isVisibleToUser) {
			AudioPlayManager.getInstance().stop(audioId);
		}
	}

	@Override
	public void onSubmitSuccess(String url, AudioStatus status) {
		// Only the clip named by audioId is reported, and an empty url is ignored.
		if (!StringUtils.isEmpty(url) && (StringUtils.isEqual(url, audioId))) {
			switch (status) {
			// Play sends 2, Pause, Stop and Complete send 1, Buffer sends 3, and both error states
			// send 4.
			case Play:
				playAudioCallback(2, "");
				break;
			case BufferError:
				playAudioCallback(4, "下载失败，请重试！");
				break;
			case PlayError:
				playAudioCallback(4, "播放失败，请重新！");
				break;
			case Pause:
			case Stop:
			case Complete:
				playAudioCallback(1, "");
				break;
			case Buffer:
				playAudioCallback(3, "播放失败，请重新！");
				break;
			default:
				;
			}
		}
	}

	@Override
	public void onSubmitResult(String url, int result, int status) {
	}

	@Override
	public void onSubmitProgress(String url, int status) {
	}

	/**
	 * Sends the numeric status to the page's callBackPlayAudio function with an empty second
	 * argument.
	 */
	final void playAudioCallback(int status, String message) {
		webView.loadUrl("javascript:callBackPlayAudio('" + status + "','')");
	}

	@Override
	public void onUrl(String content) {
		// Hands the content to a runnable on the UI thread, and only while the fragment is
		// attached.
		if (getActivity() != null) {
			getActivity().runOnUiThread(new ErrorBookWebCacheRunnable(this, content));
		}
	}
}
