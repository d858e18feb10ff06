/*
 * Binds a difficulty label, a hint and a type icon from the inflated layout and exposes a click
 * hook. Every setter depends on the fields filled in onFinishInflate, so it works only after
 * inflation.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;

public class SelfStudyDifficultItemView extends LinearLayout {

	private TextView difficultyText = null;

	private TextView difficultyHint = null;

	private ImageView typeImage = null;

	private LinearLayout container = null;

	public SelfStudyDifficultItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SelfStudyDifficultItemView(Context context) {
		this(context, null);
	}

	protected void onFinishInflate() {

		super.onFinishInflate();

		this.container = (LinearLayout) this.findViewById(R.id.self_study_diff_layout);
		this.typeImage = (ImageView) this.findViewById(R.id.self_study_type_image);
		this.difficultyText = (TextView) this.findViewById(R.id.self_study_type_diff);
		this.difficultyHint = (TextView) this.findViewById(R.id.self_study_type_diff_hint);
	}

	public void setDifficulty(String content, String hintText) {
		this.difficultyText.setText(content);
		this.difficultyHint.setText(hintText);
	}

	/**
	 * The argument is a drawable resource id.
	 */
	public void setTypeImage(int image) {
		this.typeImage.setImageResource(image);
	}

	/**
	 * The listener is attached to the inner container, so only taps inside it are delivered.
	 */
	public void setItemClickListener(OnClickListener listener) {
		container.setOnClickListener(listener);
	}

}
