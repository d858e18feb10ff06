/*
 * Shows a full-screen grid of numbered answer cells that cannot be cancelled, one cell per Boolean
 * state, where true marks a cell as done. The caller passes states to setAnswerStates, which
 * copies them into the same list the adapter reads, so states set before or after onCreate both
 * appear. Tapping a cell dismisses the dialog and reports the cell's zero-based position to the
 * listener, while the submit view asks for a submit without dismissing. A header click at index 0
 * closes the dialog, and the colors follow a night-mode preference read once at creation.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.dialog.BaseDialog;
import com.sybelio.dialog.Priority;
import com.sybelio.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class AnswerSheetDialog extends BaseDialog implements View.OnClickListener, GridView.OnItemClickListener {

	private CommonHeaderView header;
	private View submitAnswersView;
	private GridView answerGrid;
	private View headerLine;
	private AnswerCardAdapter answerAdapter;
	/**
	 * The adapter holds this list by reference. It is changed in place and never replaced, so the
	 * adapter always sees the current states.
	 */
	private List<Boolean> answerStates = new ArrayList<Boolean>();
	private AnswerSheetListener listener;

	private View answersLayout;
	private View submitComplexView;

	public AnswerSheetDialog(Context context, AnswerSheetListener listener) {
		super(context, R.style.dialog_fullscreen, Priority.LOW);
		// Back and outside taps cannot close the dialog. Only a header click at index 0 or a cell
		// tap with a listener set dismisses it.
		setCancelable(false);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_study_complex_question_submit);
		initViews();
	}

	/**
	 * Must run after setContentView because every lookup targets the inflated layout.
	 * applyNightMode runs last because it needs the header, the header line and both layout views
	 * already found.
	 */
	private void initViews() {
		submitAnswersView = findViewById(R.id.self_study_submit_answers);
		submitAnswersView.setOnClickListener(this);

		submitComplexView = findViewById(R.id.self_study_submit_complex);

		answersLayout = findViewById(R.id.self_study_submit_answers_layout);

		answerGrid = (GridView) findViewById(R.id.self_study_answers);
		answerGrid.setOnItemClickListener(this);
		answerAdapter = new AnswerCardAdapter(answerStates);
		answerGrid.setAdapter(answerAdapter);

		header = (CommonHeaderView) findViewById(R.id.self_study_submit_title);
		header.setLeftAndRightVisibility(View.VISIBLE, View.GONE);
		header.setCenterTitle("答题卡");

		headerLine = findViewById(R.id.common_header_line);

		header.setOnHeaderClickListener(new AnswerCardHeaderListener(this));
		boolean isNightMode = PreferenceUtils.getBoolean("shared_preferences_set", "is_night_mode", false);
		applyNightMode(isNightMode);
	}

	/**
	 * Replaces the contents rather than the reference. Before onCreate the adapter is still null,
	 * so only the list changes and the adapter reads it once it is built. A null argument throws
	 * from addAll.
	 */
	public void setAnswerStates(List<Boolean> answerStates) {
		this.answerStates.clear();
		this.answerStates.addAll(answerStates);
		if (answerAdapter != null) {
			answerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onSubmitClicked();
		}
	}

	/**
	 * Numbers the cells from 1 by position and styles each by its state. For example, states
	 * [true, false] give cell "1" the done background with white text and cell "2" the default
	 * background with dark gray text.
	 */
	public class AnswerCardAdapter extends BaseAdapter {
		private List<Boolean> states = new ArrayList<Boolean>();

		public AnswerCardAdapter(List<Boolean> states) {
			this.states = states;
		}

		@Override
		public int getCount() {
			return states.size();
		}

		@Override
		public Object getItem(int position) {
			return states.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view already carries its holder as a tag, so inflation and the view
			// lookup happen only for new cells.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.self_study_finish_answers, null, false);
				AnswerCardViewHolder holder = new AnswerCardViewHolder();
				holder.stateText = (TextView) convertView.findViewById(R.id.self_study_finish_state);
				convertView.setTag(holder);
			}
			AnswerCardViewHolder holder = (AnswerCardViewHolder) convertView.getTag();
			holder.stateText.setText((position + 1) + "");
			// Unboxes the Boolean, so a null entry in the states throws here.
			if (states.get(position)) {
				holder.stateText.setBackgroundResource(R.drawable.self_study_answer_choic_done);
				holder.stateText.setTextColor(0xFFFFFFFF);
			} else {
				holder.stateText.setBackgroundResource(R.drawable.self_study_answer_choic_default);
				holder.stateText.setTextColor(0xFF4D4D4D);
			}
			return convertView;
		}

		private class AnswerCardViewHolder {
			public TextView stateText;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (listener != null) {
			dismiss();
			listener.onItemSelected(position);
		}
	}

	public interface AnswerSheetListener {
		void onItemSelected(int position);

		void onSubmitClicked();
	}

	public void setListener(AnswerSheetListener listener) {
		this.listener = listener;
	}

	/**
	 * 夜间模式
	 */
	private void applyNightMode(boolean isNightMode) {
		// Night mode uses dark backgrounds and white title text, and day mode uses light
		// backgrounds and gray title text. Each branch also picks its own close icon and header
		// color resource.
		if (isNightMode) {
			header.setCenterTextColor(0xFFFFFFFF);
			header.setTitleBackground(R.color.title_line_night_mode);
			headerLine.setBackgroundResource(R.color.title_line_night_mode);
			submitComplexView.setBackgroundColor(0xFF2D2D2D);
			header.setLeftIcon(R.drawable.cancle);
			answersLayout.setBackgroundColor(0xFF3D3D3D);

		} else {
			header.setCenterTextColor(0xFF999999);
			submitComplexView.setBackgroundColor(0xFFF8F8F8);
			answersLayout.setBackgroundColor(0xFFEAE9DD);
			header.setLeftIcon(R.drawable.self_study_submit_result_cancel);
			headerLine.setBackgroundResource(R.color.self_study_questions_submit);
			header.setTitleBackground(R.color.self_study_questions_submit);
		}
	}

}
