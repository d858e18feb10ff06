/*
 * Shows the outcome of one answer, or of a finished set of questions, in a dialog that the back
 * key cannot cancel. A caller fills the state, two messages and three actions through setContent
 * and then shows the dialog. onCreate inflates the layout, looks up the views and runs applyState
 * once, so a setContent call after creation does not change what is displayed. applyState picks
 * the background, icon, button texts and content colour from the state, and attaches click
 * listeners to the left, right and next texts, each given this dialog.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelio.dialog.BaseDialog;
import com.sybelio.dialog.Priority;
import com.sybelio.studycraft.R;
import com.sybelio.util.StringUtils;

/**
 * 答题结果对话框
 * 
 */
public class AnswerResultDialog extends BaseDialog {

	/**
	 * Values setContent accepts as state; any other value falls into the default branch, which
	 * leaves the layout defaults in place apart from the messages and listeners.
	 */
	public static final int RESULT_RIGHT = 0;
	public static final int RESULT_WRONG = 1;
	public static final int RESULT_FINISHED = 2; // 答题结束
	public static final int RESULT_FINISHED_NO_NEXT = 3; // 答题结束无下一题

	private ImageView imageView;
	private TextView resultText;
	private TextView contentText;
	private TextView leftChoiceText;
	private TextView rightChoiceText;
	private TextView nextText;
	private View leftChoiceView;
	private View rightChoiceView;
	private View nextView;
	private View rootView;

	/**
	 * Starts as RESULT_RIGHT with empty messages, so a dialog shown without setContent renders as
	 * a right answer with both message views hidden.
	 */
	private int state;
	private String resultMessage;
	private String contentMessage;

	/**
	 * Actions handed in by setContent; this class only stores them, and the click listeners
	 * receive the dialog itself.
	 */
	Runnable leftAction;
	Runnable rightAction;
	Runnable nextAction;

	public AnswerResultDialog(Context context) {
		super(context, Priority.LOW);
		this.state = RESULT_RIGHT;
		this.resultMessage = "";
		this.contentMessage = "";
		this.leftAction = null;
		this.rightAction = null;
		this.nextAction = null;
		// Dialog.setCancelable(false) keeps the back key from dismissing the dialog.
		this.setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_study_aqs_dialog_layout);

		// Views must be looked up before applyState writes to them.
		initViews();
		applyState();
	}

	private void initViews() {
		rootView = findViewById(R.id.self_study_answer_dialog);
		imageView = (ImageView) findViewById(R.id.image_aqs_dialog);
		resultText = (TextView) findViewById(R.id.result_aqs_dialog);
		contentText = (TextView) findViewById(R.id.content_aqs_dialog);
		leftChoiceText = (TextView) findViewById(R.id.text_left_choiche_aqs_dialog);
		rightChoiceText = (TextView) findViewById(R.id.text_right_choiche_aqs_dialog);
		leftChoiceView = findViewById(R.id.left_choiche_aqs_dialog);
		rightChoiceView = findViewById(R.id.right_choiche_aqs_dialog);
		nextView = findViewById(R.id.next_aqs_dialog);
		nextText = (TextView) findViewById(R.id.text_next_aqs_dialog);

	}

	private void applyState() {
		// An empty message hides its text view instead of leaving a blank line.
		if (StringUtils.isEmpty(resultMessage)) {
			resultText.setVisibility(View.GONE);
		} else {
			resultText.setVisibility(View.VISIBLE);
			resultText.setText(resultMessage);
		}
		if (StringUtils.isEmpty(contentMessage)) {
			contentText.setVisibility(View.GONE);
		} else {
			contentText.setVisibility(View.VISIBLE);
			contentText.setText(contentMessage);
		}

		switch (state) {
		case RESULT_RIGHT:
			rootView.setBackgroundResource(R.drawable.answer_is_right);
			imageView.setImageResource(R.drawable.self_study_answer_right);
			leftChoiceText.setText("收藏");
			leftChoiceView.setVisibility(View.GONE);
			rightChoiceText.setText("解析");
			// The right text carries the state as its tag; both finished states store
			// RESULT_FINISHED, so the tag alone does not tell them apart.
			rightChoiceText.setTag(RESULT_RIGHT);
			contentText.setTextColor(0xFFCCFFCC);
			break;
		case RESULT_WRONG:
			rootView.setBackgroundResource(R.drawable.frz_dilog_bg);
			imageView.setImageResource(R.drawable.self_study_answer_wrong);
			leftChoiceText.setText("收藏");
			leftChoiceView.setVisibility(View.GONE);
			rightChoiceText.setText("解析");
			rightChoiceText.setTag(RESULT_WRONG);
			contentText.setTextColor(0xFFF6C6C6);
			break;
		case RESULT_FINISHED:
			contentText.setTextColor(0xFFCCFFCC);
			rootView.setBackgroundResource(R.drawable.answer_is_right);
			imageView.setImageResource(R.drawable.self_study_answer_finish);
			leftChoiceView.setVisibility(View.GONE);
			rightChoiceText.setText("换一组知识点");
			rightChoiceText.setTag(RESULT_FINISHED);
			nextText.setText("继续做题");
			// setCompoundDrawables draws nothing unless bounds are set, so the drawable gets its
			// intrinsic size before it is placed left of the text.
			Drawable exchange = getContext().getResources().getDrawable(R.drawable.self_study_change_questions);
			exchange.setBounds(0, 0, exchange.getIntrinsicWidth(), exchange.getIntrinsicHeight());
			rightChoiceText.setCompoundDrawables(exchange, null, null, null);
			break;
		case RESULT_FINISHED_NO_NEXT:
			contentText.setTextColor(0xFFCCFFCC);
			rootView.setBackgroundResource(R.drawable.answer_is_right);
			imageView.setImageResource(R.drawable.self_study_answer_finish);
			leftChoiceView.setVisibility(View.GONE);
			rightChoiceText.setText("换一组知识点");
			rightChoiceText.setTag(RESULT_FINISHED);
			Drawable exchange2 = getContext().getResources().getDrawable(R.drawable.self_study_change_questions);
			exchange2.setBounds(0, 0, exchange2.getIntrinsicWidth(), exchange2.getIntrinsicHeight());
			rightChoiceText.setCompoundDrawables(exchange2, null, null, null);
			// Without a next question the next button is removed, whereas RESULT_FINISHED keeps it
			// and relabels it.
			nextView.setVisibility(View.GONE);
			break;
		default:
			break;
		}

		// Listeners are attached in every state, including the default branch.
		leftChoiceText.setOnClickListener(new ErrorRetryClickListener(this));
		rightChoiceText.setOnClickListener(new ActionDialogDismissListener(this));

		nextText.setOnClickListener(new DialogDismissClickListener(this));
	}

	/**
	 * Stores the values only; call this before the dialog is first shown, because applyState runs
	 * from onCreate.
	 */
	public void setContent(int state, String result, String content, Runnable leftAct, Runnable rightAct, Runnable nextAct) {
		this.state = state;
		this.resultMessage = result;
		this.contentMessage = content;
		this.leftAction = leftAct;
		this.rightAction = rightAct;
		this.nextAction = nextAct;
	}
}
