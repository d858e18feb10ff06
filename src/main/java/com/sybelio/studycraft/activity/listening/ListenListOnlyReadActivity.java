/*
 * Shows a read-only preview of a listening question. It requests the question by homework and
 * question id, then caches each sentence's audio one URL at a time while a progress bar fills,
 * choosing US or UK URLs from a stored preference. When every download completes, the play-all
 * button and the practice entry appear. Play-all plays the URLs in sequence, advancing on each
 * Complete or Stop status from AudioPlayManager while currentUrl is non-empty. Practice action 0
 * stops audio and opens ListenListActivity with listenData and both ids. The activity registers as
 * an audio listener in onCreate and is removed as audio listener and cache observer in onDestroy.
 */
package com.sybelio.studycraft.activity.listening;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sybelio.activity.BaseActivity;
import com.sybelio.download.CacheResource;
import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.error.ErrorInfo;
import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.adapter.listen.ListenListAdapter;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.homework.HomeworkQuestionRequest;
import com.sybelio.studycraft.homework.QuestionData;
import com.sybelio.studycraft.audio.AudioPlayManager;
import com.sybelio.studycraft.audio.AudioStatus;
import com.sybelio.studycraft.audio.RecordSubmitListener;
import com.sybelio.studycraft.channel.TextUtils2;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.ListenListRecordView;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ListenListOnlyReadActivity extends BaseActivity implements View.OnClickListener, GetResourcesObserver, RecordSubmitListener, ListenListRecordView.RecordActionListener {
	private TagLogger logger = new TagLogger("ListenListActivity");
	
	private TextView leftButton;
	private TextView titleView;
	private ImageView rightButton;
	CustomErrorInfoView errorView;
	private ListView listView;
	private ListenListAdapter adapter;
	public static final String HOMEWORK_ID = "homework_id";
	public static final String QUESTION_ID = "question_id";
	private String homeworkId;
	private String questionId;
	private String title;
	private boolean enabled = true;
	private LinearLayout playAllLayout;
	private TextView playButton;

	private ProgressBar progressBar;
	/**
	 * resourceIndex counts finished downloads and is also the index of the next URL to fetch.
	 */
	private int resourceIndex = 0;
	
	private List<String> urls;
	/**
	 * An empty currentUrl means sequential playback is off; onSubmitSuccess only advances while it
	 * holds a URL.
	 */
	private String currentUrl = "";
	private boolean playing = false ;
	private int currentIndex;
	LinearLayout contentLayout;
	QuestionData.ContentGroup listenData;

	private ListenListRecordView recordView;

	/**
	 * Static package-level entry point to prepareUrls for callers that hold an activity reference.
	 */
	static void startPrepareUrls(ListenListOnlyReadActivity activity, List<QuestionData.SubContent> contents) {
		activity.prepareUrls(contents);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listen_list_view);
		homeworkId = getIntent().getStringExtra(HOMEWORK_ID);
		questionId = getIntent().getStringExtra(QUESTION_ID);
		urls = new ArrayList<String>();
		// This builds the views and must run before the next line, because errorView is only
		// assigned inside it.
		nextRequestCode();
		
		errorView.setState(CustomErrorInfoView.ViewState.LOADING);
		loadResources();
		// Registering here lets onSubmitSuccess receive playback status changes.
		AudioPlayManager.getInstance().addListener(this);
	}
	

	private void nextRequestCode() {

		leftButton = (TextView) findViewById(R.id.listen_left_button);
		titleView = (TextView) findViewById(R.id.listen_center_title);
		rightButton = (ImageView) findViewById(R.id.listen_right_button);
		
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		
		titleView.setText("预览");
		
		errorView = (CustomErrorInfoView) findViewById(R.id.listen_error_view);
		errorView.setOnClickListener(new ListenOnlyReadRetryListener(this));
		
		listView = (ListView) findViewById(R.id.listen_listview);
		adapter = new ListenListAdapter(this);
		playAllLayout = (LinearLayout) findViewById(R.id.listen_list_play_all_id);
		
		playButton = (TextView) playAllLayout.findViewById(R.id.listen_bottom_play_btn);
		progressBar = (ProgressBar) playAllLayout.findViewById(R.id.listendown_progressBar);
		progressBar.setProgress(0);
		
		// The progress bar shows and the play button stays hidden until setDownloadState(true)
		// swaps them.
		playAllLayout.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		playButton.setVisibility(View.GONE);
		
		playButton.setOnClickListener(this);

		listView.setAdapter(adapter);
		
		contentLayout = (LinearLayout) findViewById(R.id.listen_layout);
		contentLayout.setVisibility(View.GONE);
		
		recordView = (ListenListRecordView) findViewById(R.id.listen_record_view_id);
		recordView.setListener(this);
		
		recordView.setPracticeVisible(false);
	}
	
	final void loadResources() {
		HomeworkQuestionRequest request = new HomeworkQuestionRequest(homeworkId, questionId);
		ApiRequestHelper.sendRequest(request, new ListenOnlyReadLoadCallback(this));
	}
	
	/**
	 * Stores the title and question id and fills the adapter; enabled is the private field this
	 * class never changes from true.
	 */
	protected void bindData(String titleParam, String questionId, List<QuestionData.SubContent> subContents) {
		this.title = titleParam;
		this.questionId = questionId;
		
		adapter.setItems(subContents);
		adapter.setEnabled(enabled);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * The preference is read once per item, and its default "us" selects US URLs unless another
	 * value is stored. URLs are appended without clearing the list, and with an empty contents
	 * list urls.get throws IndexOutOfBoundsException.
	 */
	private void prepareUrls(List<QuestionData.SubContent> contents) {
		for (int i = 0; i < contents.size(); i++) {
			String ukUrl = contents.get(i).getUkUrl();
			String usUrl = contents.get(i).getUsUrl();
			if ("us".equals(PreferenceUtils.getString("shared_preferences_set", "us_uk_pro", "us"))) {
				urls.add(usUrl);
			} else {
				urls.add(ukUrl);
			}
		}
		
		// Only the first download starts here; onResourcesCompleted chains each following one.
		CacheResource.getInstance().getCacheResource(this, urls.get(resourceIndex) );
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.listen_left_button:
				logger.error("onClick");
				AudioPlayManager.getInstance().pause(currentUrl);
				finish();
				break;
			case R.id.listen_bottom_play_btn:
				// currentUrl is set before the branch; on the pause path updatePlayButton(false)
				// pauses that URL and clears currentUrl again.
				currentUrl = urls.get(currentIndex);
				if(!playing) {
					AudioPlayManager.getInstance().pauseLastAndPlay(currentUrl);	
					adapter.setSelectedPosition(currentIndex);
					playing = true;
					updatePlayButton(playing);
				} else {
					playing = false;
					updatePlayButton(playing);
				}
				break;
		}
	}

	@Override
	public void onRecordAction(int action, int score, int index, String translate) {
		switch (action) {
			case 0:
				// Audio is stopped and this activity stops listening before handing over to the
				// practice screen, so no status callbacks arrive here afterwards.
				AudioPlayManager.getInstance().stop(urls.get(currentIndex));
				AudioPlayManager.getInstance().removeListener(this);
				Intent intent = new Intent(ListenListOnlyReadActivity.this, ListenListActivity.class);
				intent.putExtra(ListenListActivity.LISTEN_ALL_DATA, listenData);
				intent.putExtra(ListenListActivity.HOMEWORK_ID, homeworkId);
				intent.putExtra(ListenListActivity.QUESTION_ID, questionId);
				startActivity(intent);
				finish();
				break;
			default:
				break;
		}
	}
	
	
	public void updatePlayButton(boolean playing) {
		if (playing) {
			playButton.setText("暂停播放");
			playButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.listen_bottom_pause), null, null, null);
		} else {
			playButton.setText("全文播放");
			// Clearing currentUrl here makes onSubmitSuccess ignore the Complete or Stop that
			// follows the pause, so playback does not advance.
			AudioPlayManager.getInstance().pause(urls.get(currentIndex));
			currentUrl = "";
			playButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.listen_bottom_play), null, null, null);
		}
	}


	@Override
	public void onProgress(int progress, String url) {
	}


	@Override
	public void onSubmitProgress(String url, int progress) {
	}


	@Override
	public void onSubmitResult(String url, int code, int errorCode) {
	}


	@Override
	public void onSubmitSuccess(String url, AudioStatus status) {
		switch (status) {
			case Play:
				logger.error("play---");
				break;
			case Pause:
				logger.error("Pause---");
				break;
			case Complete:
			case Stop:
				if (!StringUtils.isEmpty(currentUrl)) {
					logger.error("Complete---");	
					//	播放下一条
					currentIndex++;
					// The selection is updated before the bounds check, so it briefly points one
					// past the last item when the sequence ends.
					adapter.setSelectedPosition(currentIndex);
					if (currentIndex < urls.size()) {
						listView.smoothScrollToPosition(currentIndex);
						currentUrl = urls.get(currentIndex);
						AudioPlayManager.getInstance().pauseLastAndPlay(currentUrl);	
					} else {
						currentIndex = 0;
						adapter.setSelectedPosition(-1);
						playing = false ;
						updatePlayButton(playing);
					}
				}
				break;
			default:
				break;
		}
	}


	@Override
	public void onResourcesCompleted(String url, CompletedResource resource) {
		// Percent uses the completed count, including this one, over the total: the first of 4
		// completions computes calculatePercent(1, 4).
		int percent = TextUtils2.calculatePercent(resourceIndex + 1, urls.size());
		progressBar.setProgress(percent);
		resourceIndex ++ ;
		logger.error("complete--" + resourceIndex + "url-" + url);
		// Once the counter equals the URL count, the observer is dropped and the play and practice
		// controls are shown.
		if (resourceIndex == urls.size()) {
			CacheResource.getInstance().clearResourcesObserver(this);
			setDownloadState(true);
		} else {
			CacheResource.getInstance().getCacheResource(this, urls.get(resourceIndex));
		}
		
	}


	public void setDownloadState(boolean b) {
		if (b) {	// 下载完毕
			playButton.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			
			recordView.setPracticeVisible(true);
		} else {	// 未完毕
			playButton.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			
			recordView.setPracticeVisible(false);
		}
	}
	

	@Override
	public void onResourcesError(String url, ErrorInfo error) {
		// Maps download error codes to messages, with the default message for unlisted codes. No
		// further download is requested here, so the chain stops at the failed URL.
		String msg = "未知错误";
		switch (error.getCode()) {
			case 2006:
			case 2007:
				msg = "网络连接失败，请检查网络！";
				break;
			case 2005:
				msg = "下载失败，请重新下载！";
				break;
			case 2004:
				msg = "要下载的文件不存在，请联系客服！";
				break;
			case 2008:
				msg = "下载地址错误，请联系客服！";
				break;
			case 2002:
			case 3006:
				msg = "SD卡空间不足，清理后，重新下载！";
				break;
		}
		ToastUtil.showShortToast(msg).show();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity, and playback of the current URL is then
		// paused.
		super.onBackPressed();
		logger.error("onBackPressed");
		//	返回键，退出暂停
		AudioPlayManager.getInstance().pause(currentUrl);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		logger.error("onDestroy");
		// finish 退出暂停
		AudioPlayManager.getInstance().pause(currentUrl);
		// The activity is removed as listener and observer so destroyed views are not updated by
		// later callbacks.
		AudioPlayManager.getInstance().removeListener(this);
		CacheResource.getInstance().clearResourcesObserver(this);
	}
}
