/*
 * Builds the app's dialogs in one place. The alert variants come from DialogFactory and differ
 * only in the layout resource applied afterwards and in the extra text passed. The answer,
 * analysis, self-study and score dialogs are constructed directly and filled through their own
 * setters. Each method returns the dialog to its caller, and the alert and loading helpers are
 * synchronized on the class.
 */
package com.sybelio.studycraft.view;

import android.app.Activity;
import android.content.Context;

import com.sybelio.dialog.CustomAlertDialog;
import com.sybelio.dialog.DialogFactory;
import com.sybelio.dialog.ProgressDialog;
import com.sybelio.studycraft.R;

import java.util.List;

public class DialogUtil {

	public synchronized static ProgressDialog showLoadingDialog(Activity context, String message) {
		// Uses the loading theme and loading drawable, and passes the last factory argument as
		// null.
		return DialogFactory.createCountdownDialog(context, R.style.loading_dialog, message, R.drawable.normal_loading, null);
	}
	
	public synchronized static CustomAlertDialog showConfirmDialog(Context context, String title, String message, 
			DialogFactory.ActionCallback okCallback, DialogFactory.ActionCallback cancelCallback, boolean isOkCloseDialog) {
		// setLayoutRes replaces the factory's layout with common_alert_dialog, and isOkCloseDialog
		// goes to the factory unchanged.
		CustomAlertDialog dialog= DialogFactory.createDialog(context, title, message, okCallback, cancelCallback, isOkCloseDialog);
		dialog.setLayoutRes(R.layout.common_alert_dialog);
		return dialog;
	}
	
	public synchronized static CustomAlertDialog showSingleButtonDialog(Context context, String title, String message, 
				DialogFactory.ActionCallback okCallback, DialogFactory.ActionCallback cancelCallback, boolean isOkCloseDialog){
		// Same factory call as showConfirmDialog; only the layout differs, which here is the
		// single-button one.
		CustomAlertDialog dialog = DialogFactory.createDialog(context, title, message, okCallback, cancelCallback, isOkCloseDialog);
		dialog.setLayoutRes(R.layout.common_single_alert_dialog);
		return dialog;
	}
	
	public synchronized static CustomAlertDialog showConfirmDialogWithExtra(Context context, String title, String message, 
			DialogFactory.ActionCallback okCallback, DialogFactory.ActionCallback cancelCallback, boolean isOkCloseDialog, String desMessage) {
		// desMessage fills the same argument slot that showSingleButtonDialogWithExtra uses for
		// okText, and the slot after it gets an empty string.
		CustomAlertDialog dialog= DialogFactory.createButtonDialog(context, title, message, okCallback, cancelCallback, isOkCloseDialog, desMessage, "");
		dialog.setLayoutRes(R.layout.common_alert_dialog);
		return dialog;
	}
	
	public static AnswerResultDialog createThreeButtonDialog(Context context,
			int state, String text, String rightText, Runnable leftAction,
			Runnable rightAction, Runnable nextAction) {
		// The three runnables are stored on the dialog; DialogDismissClickListener runs nextAction
		// after dismissing it.
		AnswerResultDialog dialog = new AnswerResultDialog(context);
		dialog.setContent(state, text, rightText, leftAction, rightAction,
				nextAction);
		return dialog;
	}
	
	public static AnalysisDialog createSimpleDialog(Context context,String htmlContent){
		AnalysisDialog dialog = new AnalysisDialog(context);
		dialog.setAnalysisHtml(htmlContent);
		return dialog;
	}
	
	
	public static SelfStudyComplexDialog createSelfStudyComplexDialog(Context context,
																	 String resultText,
																	 String contentText,
																	 List<Integer> rightIndexes,
																	 int answerCount,
																	 Runnable leftAction,
																	 Runnable rightAction,
																	 Runnable nextAction){
		// Every entry in rightIndexes must lie from 0 to answerCount - 1, because refreshView
		// marks answers[index] true for each one.
		SelfStudyComplexDialog dialog = new SelfStudyComplexDialog(context);
		dialog.setData(resultText,contentText,rightIndexes,answerCount,leftAction,rightAction,nextAction);
		return dialog;
	}
	
	/**
	 * 
	 * 玩比赛弹框
	 * 
	 * @param dialogType
	 *            弹框类型
	 * @param score
	 *            分数
	 * @param rightState
	 *            字符状态
	 */
	public static PkAnswerResultDialog createScoreDialog(Context context,
                                                         int dialogType, String rightState, String score,
                                                         int luckyStar, int isFeedback, Runnable nextAction){
		PkAnswerResultDialog dialog = new PkAnswerResultDialog(context);
		dialog.setResult(dialogType, rightState, score, luckyStar, isFeedback,
				nextAction);
		return dialog;
	}

	/**
	 * 显示一个一个按钮的确认的Dialog
	 */
	public synchronized static CustomAlertDialog showSingleButtonDialogWithExtra(
			Context context, String title, String message,
			DialogFactory.ActionCallback okCallback, DialogFactory.ActionCallback cancelCallback,
			boolean isOkCloseDialog, String okText) {
		// okText goes in the factory's extra-text slot, and the single-button layout is applied
		// afterwards.
		CustomAlertDialog dialog = DialogFactory.createButtonDialog(context,
				title, message, okCallback, cancelCallback, isOkCloseDialog,
				okText, "");
		dialog.setLayoutRes(R.layout.common_single_alert_dialog);
		return dialog;
	}
}
