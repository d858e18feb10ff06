/*
 * Maps a kind constant to an ExerciseController subclass: KIND_PLAIN builds an
 * AnswerFeedbackPresenter and KIND_GRADED an ExerciseResultController.
 */
package com.sybelio.studycraft.exercise;

import android.app.Activity;

import com.sybelio.studycraft.api.NextQuestionResult;

public class ExerciseFactory {
	
	public static final int KIND_PLAIN = 0;
	public static final int KIND_GRADED = 1;
	
	/**
	 * Also stores the subject and paper ids on the new controller; kind must be KIND_PLAIN or
	 * KIND_GRADED, because setSession is called on the result.
	 */
	public static ExerciseController createWithIds(Activity activity, NextQuestionResult.QuestionInfo info, 
			String subjectId, String paperId, int kind) {
		ExerciseController controller = null;
		switch (kind) {
		case KIND_PLAIN:
			controller = new AnswerFeedbackPresenter(activity, info);
			break;
		case KIND_GRADED:
			controller = new ExerciseResultController(activity, info);
			break;
		default:
			break;
		}
		controller.setSession(subjectId, paperId);
		return controller;
	}
	
	/**
	 * Same mapping as createWithIds without setting session ids; any other kind returns null.
	 */
	public static ExerciseController create(Activity activity, NextQuestionResult.QuestionInfo info, int kind) {
		ExerciseController controller = null;
		switch (kind) {
		case KIND_PLAIN:
			controller = new AnswerFeedbackPresenter(activity, info);
			break;
		case KIND_GRADED:
			controller = new ExerciseResultController(activity, info);
			break;
		default:
			break;
		}
		return controller;
	}
	
}
