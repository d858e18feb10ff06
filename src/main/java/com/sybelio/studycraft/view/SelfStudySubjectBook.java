/*
 * Shows a book's name and how many questions have been answered, with one click hook shared by the
 * practice image and the canton text. The fields are bound in onFinishInflate, so the setters work
 * only after inflation.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;

public class SelfStudySubjectBook extends LinearLayout {

	private TextView nameText;

	private TextView answerCountText;

	private ImageView practiceButton;
	
	private TextView cantonText;

	public SelfStudySubjectBook(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * This passes null attrs straight to the superclass instead of delegating to the two-argument
	 * constructor.
	 */
	public SelfStudySubjectBook(Context context) {
		super(context, null);
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		this.nameText = (TextView) this.findViewById(R.id.self_subject_book_name);
		this.answerCountText = (TextView) this.findViewById(R.id.self_subject_book_answer_num);
		this.cantonText = (TextView) this.findViewById(R.id.self_subject_book_canton);
		this.practiceButton = (ImageView) this.findViewById(R.id.self_book_practice);
	}

	public void setPracticeListener(OnClickListener listener) {
		// The same listener serves both views, so it must tell them apart by the view it receives.
		this.practiceButton.setOnClickListener(listener);
		this.cantonText.setOnClickListener(listener);
	}
	
	public void setBookInfo(String nameText, String answerCountText) {
		this.nameText.setText(nameText);
		// The count is shown as given, after a fixed prefix, so the caller formats the number.
		this.answerCountText.setText("已经答题数:" + answerCountText);
	}

	public void setVisible(int visibility) {
		setVisibility(visibility);
	}

	public interface OnVisibilityChangeListener {
		public void onVisibilityChanged(int visibility);
	}

}
