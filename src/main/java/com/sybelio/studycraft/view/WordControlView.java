/*
 * A control row whose text view, on its first click, posts a word-mastered event to EventCenter
 * carrying the listener set by setTrainListener. The click handler removes itself, so a view posts
 * the event only once.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.classes.WordTrainActivity;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;

public class WordControlView extends LinearLayout implements View.OnClickListener {

	private TextView controlView;
	private WordTrainActivity.QuestionExtra trainListener;

	public WordControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WordControlView(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		controlView = (TextView) findViewById(R.id.word_control_view);
		controlView.setOnClickListener(this);
	}

	public void setTrainListener(WordTrainActivity.QuestionExtra listener) {
		this.trainListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Removing the listener first makes this the only event from this view; repeated taps do
		// nothing.
		v.setOnClickListener(null);
		// Carries whatever listener setTrainListener stored, which is null if it was never called.
		EventCenter.post(new EventCenter.Event(EventCodes.WORD_TRAIN_WORD_MASTERED, trainListener));
	}

}
