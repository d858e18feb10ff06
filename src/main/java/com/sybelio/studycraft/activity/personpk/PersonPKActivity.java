/*
 * Runs a timed one-on-one quiz battle. The battle's BattleQuestionSet is loaded by id, both
 * players are shown, and the questions are loaded into a WebView page that is then driven through
 * javascript PK.* calls. The shared AdManager instance in battleState acts as the per-question
 * countdown and also holds the current question index, the remaining milliseconds and both scores,
 * which initViews resets only when there is no saved state and showPlayers reads back to resume.
 * The page reports rendering through onRenderFinished, which starts the countdown, and rival
 * answers arrive as PK_RIVAL_ANSWERED events. nextQuestion advances until the last question and
 * then opens the result activity. Background, right and wrong sounds follow the lifecycle and fall
 * back to bundled assets when remote playback fails.
 */
package com.sybelio.studycraft.activity.personpk;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.log.TagLogger;
import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.BattleAnswerRequest;
import com.sybelio.studycraft.api.BattleIdRequest;
import com.sybelio.studycraft.api.BattleQuestionSet;
import com.sybelio.studycraft.api.BattleQuestionSet.BattleQuestion;
import com.sybelio.studycraft.api.BattleData.BattleResultInfo.BattleUserInfo;
import com.sybelio.studycraft.audio.AudioPlayManager;
import com.sybelio.studycraft.audio.AudioStatus;
import com.sybelio.studycraft.audio.RecordSubmitListener;
import com.sybelio.studycraft.channel.ParamSigner;
import com.sybelio.studycraft.event.AdManager;
import com.sybelio.studycraft.event.AdManager.AdListener;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCenter.Event;
import com.sybelio.studycraft.event.EventCenter.EventSubscriber;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.CircleProgressBar;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.studycraft.view.HeadIconView;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.studycraft.view.WebViewForDoQuestion;
import com.sybelio.studycraft.view.WebViewForDoQuestion.PageEventListener;
import com.sybelio.studycraft.webkit.WebCallback;
import com.sybelio.dialog.CustomAlertDialog;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonPKActivity extends BaseActivity implements ApiCallback, RecordSubmitListener,
		EventSubscriber, PageEventListener, WebCallback {
	/**
	 * The same key also carries the battle id on to the result activity.
	 */
	public static final String BATTLE_ID_EXTRA_KEY = "battle_id";
	private static final String BACKGROUND_MUSIC_URL = "file:///android_asset/background.mp3";
	private static final String RIGHT_SOUND_URL = "file:///android_asset/right.mp3";;
	private static final String EMPTY_SOUND_URL = "";
	/**
	 * Season number from the question set, sent as a string with every answer.
	 */
	private int battleType;
	CustomAlertDialog requestHelper;
	private BattleIdRequest battleInfoRequest;
	WebViewForDoQuestion questionWebView;
	CircleProgressBar countdownProgress;
	AdManager battleState;
	CustomErrorInfoView errorInfoView;;

	private HeadIconView myHeadIcon;
	private HeadIconView rivalHeadIcon;
	private TextView myNameText;
	private TextView rivalNameText;
	private TextView myScoreText;
	private TextView rivalScoreText;
	private BattleAnswerRequest submitAnswerRequest;
	Dialog submitDialog;
	Dialog exitDialog;
	Dialog resultDialog;

	private String battleId = "";
	/**
	 * Index into questions; it is mirrored into battleState's status so it survives recreation.
	 */
	int currentIndex = 0;
	List<BattleQuestionSet.BattleQuestion> questions = new ArrayList<BattleQuestionSet.BattleQuestion>();
	/**
	 * A rival answer for a question other than the current one is only shown when its index is
	 * greater than this value.
	 */
	private int answeredIndex = -1;
	private String backgroundMusicUrl = "";
	private String rightSoundUrl = "";
	private String errorSoundUrl = "";
	private boolean timerEnabled = false;
	int submittedIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_pk_activity);
		// Keeps the screen on for the whole battle, since questions are timed.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		battleId = getIntent().getStringExtra(BATTLE_ID_EXTRA_KEY);

		battleInfoRequest = new BattleIdRequest(battleId);
		// Both requests are bound to the battle id once; submitAnswerRequest is reused, and each
		// answer only refreshes its details.
		submitAnswerRequest = new BattleAnswerRequest(battleId);

		// Registers for audio status callbacks (onSubmitSuccess); onDestroy removes the listener
		// again.
		AudioPlayManager.getInstance().addListener(this);
		initViews(savedInstanceState);
		loadBattle();
		registerBattleEvent();
	}

	private void registerBattleEvent() {
		EventCenter.subscribe(EventCodes.PK_RIVAL_ANSWERED, this);
	}

	private void initViews(Bundle bundle) {
		countdownProgress = (CircleProgressBar) findViewById(R.id.progressBar);
		myHeadIcon = (HeadIconView) findViewById(R.id.head_icon_me);
		rivalHeadIcon = (HeadIconView) findViewById(R.id.head_icon_other);
		myNameText = (TextView) findViewById(R.id.name_me);
		rivalNameText = (TextView) findViewById(R.id.name_other);
		myScoreText = (TextView) findViewById(R.id.score_me);
		rivalScoreText = (TextView) findViewById(R.id.score_other);

		battleState = AdManager.getInstance();
		// A 100 ms interval means onTick refreshes the ring about ten times a second.
		battleState.setInterval(100L);
		// The countdown's end is the time-out (onLoad); WebCallback.onFinish is the page's end of
		// the answer animation.
		battleState.setCallback(new AdListener() {
			public void onTick(long remaining) {
				PersonPKActivity.this.onTick(remaining);
			}

			public void onPaused() {
				onComplete();
			}

			public void onFinish() {
				onLoad();
			}
		});
		// With no saved state, -1 in both fields marks "no running question", so showPlayers
		// starts at question 0; with saved state the stored values are kept for resuming.
		if (bundle == null) {
			battleState.setStatus(-1);
			battleState.setRemaining(-1L);
		}
		errorInfoView = (CustomErrorInfoView) findViewById(R.id.error_view);
		questionWebView = (WebViewForDoQuestion) findViewById(R.id.question_web_view);
		questionWebView.registerHandler(this);
		questionWebView.setPageEventListener(this);
	}

	public void onTick(long time) {
		// The cast applies to time before the division. For example, 4300 ms left shows 4 + 1 =
		// "5", so the number rounds up, and with a 10000 ms maximum the progress becomes 5700.
		countdownProgress.setCenterText((int) time / 1000 + 1 + "");
		countdownProgress.setProgress((int) (countdownProgress.getMaxProgress() - time));
		countdownProgress.invalidate();
	}

	public void onComplete() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Plays only when the stored flag is true, with true as the default; this is the same
		// check that playBackgroundMusic uses.
		if (!StringUtils.isEmpty(backgroundMusicUrl)
				&& PreferenceUtils.getBoolean("shared_preferences_set", "music_is_close", true)) {
			AudioPlayManager.getInstance().play(backgroundMusicUrl, true);
		}
		com.umeng.analytics.MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Each sound is paused only once its URL is known, i.e. after the question set has loaded.
		if (!StringUtils.isEmpty(backgroundMusicUrl)) {
			AudioPlayManager.getInstance().pause(backgroundMusicUrl);
		}
		if (!StringUtils.isEmpty(rightSoundUrl)) {
			AudioPlayManager.getInstance().pause(rightSoundUrl);
		}
		if (!StringUtils.isEmpty(errorSoundUrl)) {
			AudioPlayManager.getInstance().pause(errorSoundUrl);
		}
		com.umeng.analytics.MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	final void loadBattle() {
		errorInfoView.setViewState(CustomErrorInfoView.ViewState.LOADING);
		ApiRequestHelper.sendRequest(battleInfoRequest, this);
	}

	@Override
	public void onSuccess(Response response) {
		// Ignores late responses once the activity is finishing.
		if (isFinishing()) {
			return;
		}
		if (response instanceof BattleQuestionSet) {
			questions = ((BattleQuestionSet) response).getQuestions();
			BattleUserInfo myInfo = ((BattleQuestionSet) response).getCurrentUser();
			BattleUserInfo rivalInfo = ((BattleQuestionSet) response).getRivalUser();
			String questionUrl = ((BattleQuestionSet) response).getQuestionsUrl();
			backgroundMusicUrl = ((BattleQuestionSet) response).getBackgroundMusicUrl();
			rightSoundUrl = ((BattleQuestionSet) response).getRightMusicUrl();
			errorSoundUrl = ((BattleQuestionSet) response).getWrongMusicUrl();
			// This flag decides whether a wrong answer also vibrates (see playResultSound).
			timerEnabled = ((BattleQuestionSet) response).isShake();
			battleType = ((BattleQuestionSet) response).getSeason();
			// Music starts before the question check, so it also plays when the error view is
			// shown.
			playBackgroundMusic();
			// When there are no questions, the error view offers a retry, and onBackPressed then
			// lets the user leave without confirmation.
			if (questions != null && questions.size() > 0) {
				updateErrorView(true, "");
				showPlayers(myInfo, rivalInfo, questionUrl);
			} else {
				updateErrorView(false, "题目获取失败!");
			}
		}

	}

	@Override
	public void onFailure(int errorCode, String errorMsg) {
		if (isFinishing()) {
			return;
		}
		ToastUtil.showShortToast("获取结果失败 " + errorMsg).show();
		updateErrorView(false, errorMsg);
	}

	final void nextQuestion() {
		// With 5 questions, indexes 0 to 3 advance to the next one; at index 4 the battle moves to
		// the result screen.
		if (currentIndex < questions.size() - 1) {
			currentIndex++;
			battleState.setStatus(currentIndex);
			// Each new question starts with a full countdown of its own length in seconds.
			int length = questions.get(currentIndex).seconds;
			updateTimer(length, length);
			goToCurrentQuestion();
		} else {
			goToResult();
		}
	}

	private void goToResult() {
		// Releases the shared timer before the result screen opens and this activity finishes.
		AdManager.release();
		Intent intent = new Intent(this, PersonPKResultWebViewActivity.class);
		intent.putExtra(BATTLE_ID_EXTRA_KEY, battleId);
		startActivity(intent);
		finish();
	}

	private void showPlayers(BattleUserInfo myInfo, BattleUserInfo rivalInfo, String questionUrl) {
		myNameText.setText(myInfo.realName);
		myHeadIcon.setAvatarAndBadges(myInfo.avatarUrl, false, false);
		rivalNameText.setText(rivalInfo.realName);
		rivalHeadIcon.setAvatarAndBadges(rivalInfo.avatarUrl, false, false);
		// resume the running question when the timer still holds its state
		if (battleState.getStatus() != -1 && battleState.getRemaining() != -1) {
			currentIndex = battleState.getStatus();
			// The index is appended with "&", so questionUrl must already carry a query string.
			questionWebView.loadUrl(questionUrl + "&current=" + currentIndex);
			// The stored remaining time is in milliseconds and is turned into whole seconds, e.g.
			// 7400 becomes 7.
			updateTimer(questions.get(currentIndex).seconds, (int) battleState.getRemaining() / 1000);
			updateScores(battleState.getLabel(), battleState.getExtraData());
		} else {
			currentIndex = 0;
			questionWebView.loadUrl(questionUrl);
			battleState.setStatus(currentIndex);
			BattleQuestion question = questions.get(currentIndex);
			updateTimer(question.seconds, question.seconds);
			updateScores("0", "0");
		}
	}

	/**
	 * Both max and time are in seconds, while the ring and the timer work in milliseconds. For
	 * example, max 10 and time 7 give a max progress of 10000, progress 3000 and 7000 ms
	 * remaining.
	 */
	private void updateTimer(int max, int time) {
		countdownProgress.setMaxProgress(max * 1000);
		countdownProgress.setCenterText(time + "");
		countdownProgress.setProgress((max - time) * 1000);
		countdownProgress.invalidate();
		battleState.setRemaining(time * 1000);
	}

	/**
	 * An empty score leaves the shown text unchanged but is still stored in battleState, which
	 * showPlayers restores on resume.
	 */
	final void updateScores(String myScore, String rivalScore) {
		if (!StringUtils.isEmpty(myScore)) {
			myScoreText.setText(myScore);
		}
		if (!StringUtils.isEmpty(rivalScore)) {
			rivalScoreText.setText(rivalScore);
		}
		battleState.setLabel(myScore);
		battleState.setExtraData(rivalScore);
	}

	private void updateErrorView(boolean success, String message) {
		if (success) {
			errorInfoView.setViewState(CustomErrorInfoView.ViewState.SUCCESS);
			errorInfoView.setOnClickListener(null);
		} else {
			errorInfoView.setViewState(CustomErrorInfoView.ViewState.ERROR, message);
			errorInfoView.setOnClickListener(new PKActionClickListener(this));
		}
	}

	final void submitAnswer(int index, String options) {
		TagLogger.info("submitIndex", "submitIndex==============>" + index);
		submittedIndex = index;
		// Marks the question at currentIndex; onEvent uses this flag to run the final action once
		// the rival has also answered.
		BattleQuestion battleQuestion = questions.get(currentIndex);
		battleQuestion.correct = true;
		// Cost in whole seconds: for a 10 s question with 6400 ms left, this gives 10 - 6 = 4.
		int costTime = (int) (battleQuestion.seconds - battleState.getRemaining() / 1000);
		String questionsId = questions.get(index).questionId;
		submitAnswerRequest.setAnswerDetails(options, costTime, index, questionsId, battleType + "");
		// A new dialog is built on every submit.
		submitDialog = DialogFactory.createSimpleDialog(this, "正在提交答案...");
		if (!submitDialog.isShowing()) {
			submitDialog.show();
		}
		// The callback receives the index and the options so it can handle this specific answer.
		ApiRequestHelper.sendRequest(submitAnswerRequest, new PKRequestCallback(this, index, options));
	}

	@Override
	public void onStatus(int status, String msg) {
		// runOnUiThread runs the task on the UI thread, whatever thread delivers the status.
		runOnUiThread(new TabSwitchRunnable(this, status, msg));
	}

	@Override
	public void onRenderFinished() {
		// The countdown starts only once the page has rendered, so loading time is not taken from
		// the first question.
		battleState.start();
	}

	@Override
	public void onSuccess(String fileId) {

	}

	@Override
	public void onFinish() {
		runOnUiThread(new PersonPKRefreshTask(this));
	}

	private void goToCurrentQuestion() {
		questionWebView.loadUrl("javascript:PK.goTo(" + currentIndex + ")");
	}

	final void callDoMeAction(String message) {
		// The message goes into the script unquoted, so it must be valid JavaScript, such as the
		// JSON object text that onEvent passes.
		questionWebView.loadUrl("javascript:PK.doMeAction(" + message + ")");
	}

	final void callDoRivalAction(String message) {
		questionWebView.loadUrl("javascript:PK.doRivalAction(" + message + ")");
	}

	final void callDoFinalAction(String message) {
		BattleQuestion battleQuestion = questions.get(currentIndex);
		// The skipped flag makes the final action run at most once per question; the countdown is
		// paused before the page plays it.
		if (!battleQuestion.skipped) {
			battleQuestion.skipped = true;
			battleState.pause();
			questionWebView.loadUrl("javascript:PK.doFinalAction(" + message + ")");
		}
	}

	/**
	 * Called when the countdown reaches its end, per the timer callback set up in initViews.
	 */
	public void onLoad() {
		runOnUiThread(new PersonPKLoadTask(this));
	}

	@Override
	public void onEvent(Event eventMessage) {
		switch (eventMessage.code) {
		case EventCodes.PK_RIVAL_ANSWERED:
			try {
				// The data is expected as JSON text with battle_id and a rival object holding
				// score, question_id and index.
				String eventResult = (String) eventMessage.data;
				JSONObject all = new JSONObject(eventResult);
				String battleId = all.optString("battle_id");
				JSONObject rivalJSON = all.optJSONObject("rival");
				String scoreString = rivalJSON.optString("score");
				String questionId = rivalJSON.optString("question_id");
				int index = rivalJSON.optInt("index");
				// Events for another battle, or events that arrive before any questions are
				// loaded, are dropped.
				if (battleId.equals(this.battleId) && questions.size() > 0) {
					// The rival answered the current question: the score updates, the question is
					// marked answered and the page animates the answer. If this user has already
					// submitted, the final action follows.
					if (questionId.equals(questions.get(currentIndex).questionId)) {
						rivalScoreText.setText(scoreString);
						questions.get(currentIndex).answered = true;
						callDoRivalAction(all.toString());
						if (questions.get(currentIndex).correct) {
							callDoFinalAction(all.toString());
						}
					} else if (index > answeredIndex) {
						rivalScoreText.setText(scoreString);
						callDoRivalAction(all.toString());
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Sounds and listeners are released, and the WebView is destroyed, before super.onDestroy.
		if (!StringUtils.isEmpty(backgroundMusicUrl)) {
			AudioPlayManager.getInstance().stop(backgroundMusicUrl);
		}
		if (!StringUtils.isEmpty(rightSoundUrl)) {
			AudioPlayManager.getInstance().stop(rightSoundUrl);
		}
		if (!StringUtils.isEmpty(errorSoundUrl)) {
			AudioPlayManager.getInstance().stop(errorSoundUrl);
		}
		AudioPlayManager.getInstance().removeListener(this);
		unregisterBattleEvent();
		questionWebView.destroy();
		super.onDestroy();
	}

	private void unregisterBattleEvent() {
		EventCenter.unsubscribe(EventCodes.PK_RIVAL_ANSWERED, this);
	}

	@Override
	public void onBackPressed() {
		// Once a battle is loaded, back asks for confirmation; the dialog is created once and then
		// reused.
		if (questions != null && questions.size() > 0) {
			if (exitDialog == null) {
				exitDialog = DialogFactory.showConfirmDialog(this, "", "中途退出比赛会按当前分数计算胜负，确定退出么？",
						new PersonPKExitListener(this), new PersonPKDialogDismissListener(this), false);
			}
			exitDialog.show();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onSubmitResult(String url, int index, int result) {

	}

	@Override
	public void onSubmitSuccess(String url, AudioStatus status) {
		if (StringUtils.isEmpty(url)) {
			return;
		}
		switch (status) {
		case PlayError:
		case BufferError:
			// fall back to the default sound when a remote one fails
			if (url.equals(backgroundMusicUrl) && !url.equals(BACKGROUND_MUSIC_URL)) {
				backgroundMusicUrl = BACKGROUND_MUSIC_URL;
				AudioPlayManager.getInstance().play(backgroundMusicUrl, true);
			} else if (url.equals(rightSoundUrl) && !url.equals(RIGHT_SOUND_URL)) {
				rightSoundUrl = RIGHT_SOUND_URL;
				AudioPlayManager.getInstance().play(rightSoundUrl);
			} else if (url.equals(errorSoundUrl) && !url.equals(EMPTY_SOUND_URL)) {
				errorSoundUrl = EMPTY_SOUND_URL;
				AudioPlayManager.getInstance().play(errorSoundUrl);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onSubmitProgress(String url, int percent) {

	}

	private void playBackgroundMusic() {
		if (StringUtils.isEmpty(backgroundMusicUrl)) {
			backgroundMusicUrl = BACKGROUND_MUSIC_URL;
		}
		// The music plays only when the stored flag is true, which is also the default.
		boolean isMusicClose = PreferenceUtils.getBoolean("shared_preferences_set", "music_is_close", true);
		if (!StringUtils.isEmpty(backgroundMusicUrl) && isMusicClose) {
			AudioPlayManager.getInstance().play(backgroundMusicUrl, true);
		}
	}

	private void playRightSound() {
		if (StringUtils.isEmpty(rightSoundUrl)) {
			rightSoundUrl = RIGHT_SOUND_URL;
		}
		if (!StringUtils.isEmpty(rightSoundUrl)) {
			AudioPlayManager.getInstance().play(rightSoundUrl);
		}
	}

	private void playErrorSound() {
		if (StringUtils.isEmpty(errorSoundUrl)) {
			errorSoundUrl = EMPTY_SOUND_URL;
		}
		if (!StringUtils.isEmpty(errorSoundUrl)) {
			AudioPlayManager.getInstance().play(errorSoundUrl);
		}
	}

	private void vibrate(long millis) {
		ParamSigner.vibrate(this, millis);
	}

	final void playResultSound(boolean success) {
		if (success) {
			playRightSound();

		} else {
			// A wrong answer vibrates for one second only when the question set enabled it.
			if (timerEnabled) {
				vibrate(1000L);
			}
			playErrorSound();
		}
	}

	@Override
	public void onResult(int errorCode, String errorMsg, String responseData) {

	}

	@Override
	public void onError(int errorCode, String errorMsg) {

	}

	@Override
	public void onPageStart() {

	}

	@Override
	public void onPageEnd() {
		// The follow-up work runs on the UI thread after the page reports its end.
		runOnUiThread(new PersonPKErrorViewSetup(this));
	}

	@Override
	public void onMessage(String message) {

	}

	@Override
	public void onUrl(String url) {

	}
}
