/*
 * Static helpers that build and show score dialogs for a single answer, a timeout and a win or
 * loss, each passing continueCallback to DialogFactory.createScoreDialog. difficultyLabel maps a
 * difficulty from 1 to 5 to a Chinese label.
 */
package com.sybelio.studycraft.exercise;

import android.app.Activity;
import android.app.Dialog;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.util.PreferenceUtils;

public class QuizDialogs {
	
	/**
	 * Answers are compared as exact strings, so "[A,B]" and "[B,A]" differ. The correct answer is
	 * shown with its brackets removed, so "[A,B]" appears as "A,B". Kind 0 is used for a right
	 * answer and 1 for a wrong one.
	 */
	public static void showAnswerFeedback(Activity activity, String myAnswer, 
			String correctAnswer, int kpDifficulty, int gxd, int addGxd, 
			Runnable continueCallback) {
		String difficulty = difficultyLabel(kpDifficulty);
		Dialog dialog = null;
		String message = "本题难度: " + difficulty;
		if (myAnswer.equals(correctAnswer)) { // 回答正确
			dialog = DialogFactory.createScoreDialog(activity, 
					0, 
					activity.getString(R.string.pk_answer_is_right, 
							correctAnswer.replace("[", "").replace("]", "")), 
					message, gxd, addGxd, continueCallback);
		} else { // 回答不正确
			dialog = DialogFactory.createScoreDialog(activity, 
					1, 
					activity.getString(R.string.answer_is_wrong, 
							correctAnswer.replace("[", "").replace("]", "")), 
					message, gxd, addGxd, continueCallback);
		}
		dialog.show();
	}
	
	/**
	 * Uses dialog kind 2 with both score values set to 0.
	 */
	public static void showTimeOut(Activity activity, 
			Runnable continueCallback) {
		Dialog dialog = DialogFactory.createScoreDialog(
				activity, 2, 
				activity.getString(R.string.pk_time_out), 
				"TIME OUT", 0, 0, continueCallback);
		dialog.show();
	}
	
	/**
	 * Stores newGxd under the login_user_integral key before the dialog is built. The message
	 * lists gxd as the answered count, the right count and the absolute addGxd, so a change of -5
	 * shows as 5 under the loss label.
	 */
	public static void showPkResult(Activity activity, String host, 
			boolean isWin, int gxd, int right, int newGxd, int addGxd, 
			Runnable continueCallback) {
	      try {
              PreferenceUtils.putInt("shared_preferences_set", "login_user_integral",newGxd);
          } catch (NumberFormatException e) {
              e.printStackTrace();
          }
		String message = null;
		Dialog dialog = null;
		// Kind 4 is used for a win and 5 for a loss; gxd is passed as both score arguments.
		if (isWin) {
			message = activity.getString(R.string.pk_success, host);
			dialog = DialogFactory.createScoreDialog(activity, 
					4, message, 
					"答题数: " + gxd + "\n" + "答题正确数: " + right + "\n"
							+ " 获得学豆: " +
					Math.abs(addGxd), gxd, gxd, continueCallback);
		} else {
			message = activity.getString(R.string.pk_fail, host);
			dialog = DialogFactory.createScoreDialog(activity, 
					5, message, 
					"答题数: " + gxd + "\n" + "答题正确数: " + right + "\n"
							+ " 损失学豆: " +
					Math.abs(addGxd), gxd, gxd, continueCallback);
		}
		dialog.show();
	}
	
	/**
	 * Any value outside 1 to 5 gets the same label as 3.
	 */
	public static String difficultyLabel(int difficulty) {
		String label = "";
		switch (difficulty) {
		case 1:
			label = "易";
			break;
		case 2:
			label = "较易";
			break;
		case 3:
			label = "中";
			break;
		case 4:
			label = "较难";
			break;
		case 5:
			label = "难";
			break;
		default:
			label = "中";
			break;
		}
		return label;
	}

}
