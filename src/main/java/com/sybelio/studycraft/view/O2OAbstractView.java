/*
 * Base for answer-card sections. onFinishInflate finds the index label and the group container,
 * and setData stores the question list and calls the subclass's render to build cells into
 * groupLayout. refresh redraws those cells after answers change. clickView posts the same
 * selection event a tap would, for a descendant found by id.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.QuestionPage;
import com.sybelio.studycraft.api.QuestionPage.Question;
import com.sybelio.studycraft.event.EventCenter;

import java.util.ArrayList;
import java.util.List;
import com.sybelio.studycraft.event.EventCodes;

public abstract class O2OAbstractView extends LinearLayout {

	public O2OAbstractView(Context context) {
		super(context);
	}

	public O2OAbstractView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected TextView indexView;
	protected LinearLayout groupLayout;

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		indexView = (TextView) findViewById(R.id.index);
		groupLayout = (LinearLayout) findViewById(R.id.group);
	}

	public void setData(List<Question> items, String index) {
		indexView.setText(index);
		// Keeps the caller's list reference; a null list is passed on, and the subclasses here
		// check for null in render.
		this.items = items;
		render();
	}

	protected List<QuestionPage.Question> items = new ArrayList<QuestionPage.Question>();

	public abstract void render();

	public abstract void refresh();

	public boolean clickView(int actionId) {
		// The cells built by the subclasses in this package take their id from a global index or
		// blank number, so actionId is such a number.
		View view = findViewById(actionId);
		if (view != null) {
			// Sends the view itself as the payload, matching what the cells' onClick handlers
			// post.
			EventCenter.post(new EventCenter.Event(EventCodes.O2O_ANSWER_CELL_SELECTED, view));
			return true;
		}
		// False tells the caller that no cell with that id exists in this section.
		return false;
	}
}
