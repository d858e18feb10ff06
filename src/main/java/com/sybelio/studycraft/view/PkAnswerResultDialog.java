/*
 * Shows a non-cancelable result dialog after a PK answer, styled by one of five state codes.
 * setResult must be called before the dialog is created, because onCreate binds the stored values
 * into the views only once. For right and wrong answers, a five-second countdown starts.
 * PkCountdownTask ticks are posted one second apart on a shared handler; each tick updates the
 * button text, and at zero the next action runs and the dialog is dismissed. A tap on next runs
 * the action immediately and sets nextClicked, which makes later ticks do nothing.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.dialog.BaseDialog;
import com.sybelio.dialog.Priority;
import com.sybelio.util.StringUtils;

public class PkAnswerResultDialog extends BaseDialog {
	
	public static final int STATE_RIGHT = 0; // 答案正确
	public static final int STATE_WRONG = 1; // 答案错误
	public static final int STATE_TIMEOUT = 2; // 答案超时
	public static final int STATE_ARENA_RIGHT = 4; // 擂台赛胜利
	public static final int STATE_ARENA_FAIL = 5; // 擂台赛失败

	/**
	 * One handler is shared by all instances; new Handler() binds to the looper of the thread that
	 * initializes this class.
	 */
	private static Handler uiHandler = new Handler();

	boolean nextClicked = false;

	private View backgroundView;
	private ImageView imageView;
	private TextView resultView;
	private TextView contentView;
	private View nextView;
	private TextView nextText;
	private CreditsView creditsView;

	private int state = STATE_RIGHT;
	private String resultTitle = "";
	private String contentText = "";
	Runnable nextAction = null;

	private int credits = 0;
	private int bonus = 0;


	/**
	 * Remaining countdown time, reduced by 1000 per tick and never reset, so each instance counts
	 * down only once.
	 */
	private long countdownMillis = 5000;

	public PkAnswerResultDialog(Context context) {
		// Being non-cancelable, the dialog ignores the back key and outside touches; only the next
		// tap or the countdown closes it.
		super(context, Priority.LOW);
		setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pk_answer_question_dialog_layout);
		initViews();
		bindState();
	}

	private void initViews() {
		backgroundView = findViewById(R.id.self_study_answer_dialog);
		imageView = (ImageView) findViewById(R.id.image_aqs_dialog);
		resultView = (TextView) findViewById(R.id.result_aqs_dialog);
		contentView = (TextView) findViewById(R.id.content_aqs_dialog);
		nextView = findViewById(R.id.next_aqs_dialog);
		nextText = (TextView) findViewById(R.id.text_next_aqs_dialog);

		creditsView = (CreditsView) findViewById(R.id.pk_credits_view);
	}

	private void bindState() {
		// An empty title or content text hides its view instead of showing a blank line.
		if (StringUtils.isEmpty(resultTitle)) {
			resultView.setVisibility(View.GONE);
		} else {
			resultView.setVisibility(View.VISIBLE);
			resultView.setText(resultTitle);
		}

		if (StringUtils.isEmpty(contentText)) {
			contentView.setVisibility(View.GONE);
		} else {
			contentView.setVisibility(View.VISIBLE);
			contentView.setText(contentText);
		}

		// The timeout and both arena states set "回到竞技场" and start no countdown, so they stay open
		// until next is tapped. Only the timeout state skips setCreditCount.
		switch (state) {
		case STATE_RIGHT:
			backgroundView.setBackgroundResource(R.drawable.answer_is_right);
			imageView.setImageResource(R.drawable.self_study_answer_right);
			contentView.setTextColor(0xffccffcc);
			creditsView.setCreditCount(credits,bonus);
			nextText.setText("(5s) 下一题走你");
			// The first startCountdown call replaces the text set just above with "(5s) 下一题走你" and
			// schedules the following tick.
			startCountdown(nextAction);
			break;
		case STATE_WRONG:
			backgroundView.setBackgroundResource(R.drawable.frz_dilog_bg);
			imageView.setImageResource(R.drawable.self_study_answer_wrong);
			contentView.setTextColor(0xfff6c6c6);
			creditsView.setCreditCount(credits,bonus);
			nextText.setText("(5s) 下一题走你");
			startCountdown(nextAction);
			break;
		case STATE_TIMEOUT:
			backgroundView.setBackgroundResource(R.drawable.answer_is_timeout);
			imageView.setImageResource(R.drawable.pk_attack_timeout);
			contentView.setTextColor(0xfff6c6c6);
			nextText.setText("回到竞技场");
			break;
		case STATE_ARENA_RIGHT:
			contentView.setTextColor(0xffccffcc);
			backgroundView.setBackgroundResource(R.drawable.answer_is_right);
			creditsView.setCreditCount(credits,bonus);
			nextText.setText("回到竞技场");
			imageView.setImageResource(R.drawable.self_study_complex_answers_checked);
			break;
		case STATE_ARENA_FAIL:
			backgroundView.setBackgroundResource(R.drawable.frz_dilog_bg);
			imageView.setImageResource(R.drawable.pk_attcak_fail);
			contentView.setTextColor(0xfff6c6c6);
			nextText.setText("回到竞技场");
			creditsView.setCreditCount(credits,bonus);
			break;
		}
		// The next listener is attached in every state, after the switch.
		nextText.setOnClickListener(new PkAnswerNextClickListener(this));
	}

	/**
	 * The values are only stored here. They reach the views when onCreate calls bindState, so a
	 * call after the dialog is first shown changes nothing on screen.
	 */
	public void setResult(int state, String resultTitle, String contentText,int credit, int bonus,Runnable nextAction) {
		this.state = state;
		this.resultTitle = resultTitle;
		this.contentText = contentText;
		this.credits = credit;
		this.bonus = bonus;
		this.nextAction = nextAction;
	}

	/**
	 * 倒计时任务
	 * @param action 下一个任务
	 */
	final void startCountdown(Runnable action) {
		// Trace from 5000: the first call posts a tick, shows "(5s)" and leaves 4000. The ticks
		// then show 4s, 3s, 2s and 1s. The call at 0 runs the action, dismisses, shows "(0s)" and
		// leaves -1000. The action therefore fires about five seconds after binding.
		if (!nextClicked) {
			if (countdownMillis > 0) {
				uiHandler.postDelayed(new PkCountdownTask(this, action), 1000);
			} else {
				action.run();
				dismiss();
			}
			String message = "(" + countdownMillis / 1000 + "s) 下一题走你";
			nextText.setText(message);
			countdownMillis -= 1000;
		}
	}
}
