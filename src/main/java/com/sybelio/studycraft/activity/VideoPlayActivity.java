/*
 * Full-screen video player screen. It takes a URL from the launching intent and plays it through
 * the shared AudioPlayManager, which draws into this screen's SurfaceView once the surface exists.
 * The screen registers itself as a listener with the manager, and the status, position and
 * download-progress callbacks drive the loading overlay, the play button icon, the seek bar and
 * the time text; each callback ignores other URLs. Taps and seek-bar drags go back to the manager
 * as play, pause and seekTo calls, playback stops in onStop, and the listener is removed in
 * onDestroy.
 */
package com.sybelio.studycraft.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.audio.AudioPlayManager;
import com.sybelio.studycraft.audio.AudioStatus;
import com.sybelio.studycraft.audio.RecordSubmitListener;
import com.sybelio.studycraft.channel.TimeFormatter;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;
import com.sybelio.views.CustomProgressBar;

/**
 * 视频播放
 * 
 */
public class VideoPlayActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener, SeekBar.OnSeekBarChangeListener, RecordSubmitListener {

	/**
	 * Intent extra key that holds the video URL.
	 */
	public static final String VIDEO_URL_EXTRA = "video_url";

	/** SurfaceView对象 */
	private SurfaceView surfaceView;

	/** 显示类对象 */
	private Display display;

	/** 播放与暂停按钮 */
	private Button playButton;

	/** 进度条 */
	private SeekBar progressView;

	/** 播放时间显示文本 */
	private TextView playTimeView;

	/** 返回键 */
	private TextView backView;

	/** Surface管理类对象 */
	private SurfaceHolder surfaceHolder;

	/** surface是否已经创建 */
	boolean surfaceReady = false;

	/** 视频总时长 */
	private int totalDuration;

	/** 视频地址 */
	private String videoUrl = "";

	/** 加载进度条 */
	private CustomProgressBar loadingProgressBar;
	/** 加载提示文字 */
	private TextView loadingText;
	/** 加载整体布局 */
	private View loadingView;

	/**
	 * Without a URL the screen shows a toast, finishes and returns before any view or listener is
	 * set up, so no player callback is registered for it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_play_layout);
		videoUrl = getIntent().getStringExtra(VIDEO_URL_EXTRA);
		if (StringUtils.isEmpty(videoUrl)) {
		    ToastUtil.showShortToast("视频不存在！").show();
		    finish();
		    return;
		}
		loadingView = findViewById(R.id.loading_view);
		playButton = (Button) findViewById(R.id.play_button);
		surfaceView = (SurfaceView) findViewById(R.id.surface);
		progressView = (SeekBar) findViewById(R.id.progress_view);
		playTimeView = (TextView) findViewById(R.id.play_time);
		backView = (TextView) findViewById(R.id.back);
		loadingProgressBar = (CustomProgressBar) findViewById(R.id.loading_view_progressBar);
		loadingText = (TextView) findViewById(R.id.loading_view_text);

		// Registration here is paired with removeListener in onDestroy; playback itself starts
		// later, from surfaceCreated.
		AudioPlayManager.getInstance().addListener(this);
		progressView.setOnSeekBarChangeListener(this);

		// SurfaceView初始化相关属性
		display = getWindowManager().getDefaultDisplay();
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		// The surface uses the full display width with a 4:3 height; a 1080-pixel-wide display
		// gives 1080 x 810.
		surfaceHolder.setFixedSize(display.getWidth(), display.getWidth() * 3 / 4);
		// Push-buffer surfaces are the type media playback draws into on older platform versions;
		// newer versions set this automatically.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		playButton.setOnClickListener(this);
		backView.setOnClickListener(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Playback starts automatically here because the player needs a ready surface; the flag
		// lets the play button start playback only after this point.
		surfaceReady = true;
		AudioPlayManager.getInstance().play(videoUrl, surfaceHolder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AudioPlayManager.getInstance().removeListener(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Playback does not continue while the screen is hidden; it starts again only when
		// surfaceCreated fires again or the play button is tapped.
		AudioPlayManager.getInstance().stop(videoUrl);
	}

	@Override
	public void onSubmitSuccess(String url, AudioStatus result) {
		// The shared manager reports on every URL it handles, so events for other URLs are
		// dropped.
		if (StringUtils.isEmpty(url) || !StringUtils.isEqual(url, videoUrl)) {
			return;
		}

		// Buffering and playing show the pause icon; stop, pause, buffer-complete and error states
		// hide the overlay and show the play icon. Complete fills the bar and shows the full
		// duration on both sides of the time text.
		switch (result) {
		case Buffer:
			showLoading("下载中...");
			playButton.setBackgroundResource(R.drawable.pause);
			break;
		case Null:
			break;
		case Play:
			hideLoading();
			playButton.setBackgroundResource(R.drawable.pause);
			break;
		case Stop:
		case BufferComplete:
		case Pause:
		case BufferError:
		case PlayError:
			hideLoading();
			playButton.setBackgroundResource(R.drawable.play);
			break;
		case Complete:
			playButton.setBackgroundResource(R.drawable.play);
			progressView.setProgress(progressView.getMax());
			updateTimeText(totalDuration, totalDuration);
			break;
		default:
			break;
		}
	}

	/**
	 * Progress is filtered by URL. The bar's max is the duration, so the bar's units are the
	 * player's time units.
	 */
	@Override
	public void onSubmitResult(String url, int position, int duration) {
		if (StringUtils.isEmpty(url) || !StringUtils.isEqual(url, videoUrl)) {
			return;
		}
		// Cached so the Complete case and seek handling can use the duration later.
		totalDuration = duration;
		progressView.setProgress(position);
		progressView.setMax(duration);
		updateTimeText(position, duration);
	}

	@Override
	public void onSubmitProgress(String url, int progress) {
		if (StringUtils.isEmpty(url) || !StringUtils.isEqual(url, videoUrl)) {
			return;
		}
		// The value is shown as a percentage, so 45 adds 45% to the loading text.
		showLoading("下载中...." + progress + "%");
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only drags by the user seek; setProgress calls from onSubmitResult also reach here with
		// fromUser false and are ignored.
		if (fromUser) {
			if (totalDuration > 0) {
				// Scales bar progress to a position; since the max equals the duration, this is
				// normally the progress itself, e.g. duration 200000, max 200000, progress 50000
				// gives 50000. The long cast keeps the product from overflowing int.
				int newPosition = (int) ((long) totalDuration * progress / seekBar.getMax());
				AudioPlayManager.getInstance().seekTo(videoUrl, newPosition);
				updateTimeText(newPosition, totalDuration);
			}
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	private void updateTimeText(int currentPosition, int duration) {
		// Both values share the player's units and are shown as minutes and seconds joined by a
		// slash.
		String time1 = TimeFormatter.format(currentPosition, "mm:ss");
		String time2 = TimeFormatter.format(duration, "mm:ss");
		playTimeView.setText(time1 + "/" + time2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.play_button:
			// The action follows the manager's status for this URL: playing pauses; stopped,
			// paused, complete or not started plays; during buffering a tap does nothing.
			AudioStatus status = AudioPlayManager.getInstance().getStatus(videoUrl);
			switch (status) {
			case BufferComplete:
			case Buffer:
				break;
			case Play:
				AudioPlayManager.getInstance().pause(videoUrl);
				break;
			case Stop:
			case Pause:
			case Complete:
			case Null:
				// Play needs the surface, so before surfaceCreated a tap does nothing.
				if (surfaceReady) {
					AudioPlayManager.getInstance().play(videoUrl, surfaceHolder);
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	private void showLoading(String content) {
	    loadingView.setVisibility(View.VISIBLE);
	    loadingProgressBar.setVisibility(View.VISIBLE);
	    loadingText.setVisibility(View.VISIBLE);
		loadingProgressBar.setIndeterminateDrawable(loadingProgressBar.getIndeterminateDrawable());
		loadingProgressBar.startLoading();
		loadingText.setText(content);
	}

	private void hideLoading() {
	    // The container and both children are hidden so none of them stays visible.
	    loadingView.setVisibility(View.GONE);
	    loadingProgressBar.setVisibility(View.GONE);
	    loadingText.setVisibility(View.GONE);
	}
}
