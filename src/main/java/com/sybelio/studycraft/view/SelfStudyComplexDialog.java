/*
 * A non-cancelable result dialog shown after a self-study round. A grid numbers each answer and
 * colors it by right or wrong, with optional result and content texts and three buttons for the
 * left, right and next actions. setData must come before the dialog is first created, because
 * onCreate binds the views and then refreshView reads the stored data. The package-visible action
 * fields are read by the three click listener classes.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelio.dialog.BaseDialog;
import com.sybelio.dialog.Priority;
import com.sybelio.studycraft.R;
import com.sybelio.util.StringUtils;

import java.util.List;

public class SelfStudyComplexDialog extends BaseDialog {
	ImageView imageView;
	TextView resultView;
	TextView leftChoiceView;
	TextView rightChoiceView;
	TextView contentView;
	View leftChoiceLayout;
	View rightChoiceLayout;
	View nextButton;
	
	private GridView resultGrid;
	
	private String resultText;
	private String contentText;
	private List<Integer> rightIndexes;
	private int answerCount;

	Runnable leftAction;
	Runnable rightAction;
	Runnable nextAction;


	public SelfStudyComplexDialog(Context context) {
		super(context, Priority.MEDIUM);
		// The back key cannot close this dialog, so it closes through its buttons.
		setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_study_complex_dialog_layout);
		bindViews();
		refreshView();
	}

	private void bindViews() {
		imageView = (ImageView) findViewById(R.id.image_aqs_dialog);
		resultView = (TextView) findViewById(R.id.result_aqs_dialog);
		leftChoiceView = (TextView) findViewById(R.id.text_left_choiche_aqs_dialog);
		rightChoiceView = (TextView) findViewById(R.id.text_right_choiche_aqs_dialog);
		leftChoiceLayout = findViewById(R.id.left_choiche_aqs_dialog);
		rightChoiceLayout = findViewById(R.id.right_choiche_aqs_dialog);
		nextButton = findViewById(R.id.next_aqs_dialog);
		resultGrid = (GridView) findViewById(R.id.self_study_resutl);
		contentView = (TextView) findViewById(R.id.content_aqs_dialog);

	}
	
	/**
	 * Only stores the values; the views change when refreshView runs, which onCreate does once.
	 */
	public void setData(String resultText,String contentText,List<Integer> rightIndexes,int answerCount,Runnable leftAction,Runnable rightAction,Runnable nextAction){
		this.resultText = resultText;
		this.contentText = contentText;
		this.rightIndexes = rightIndexes;
		this.answerCount = answerCount;
		this.leftAction = leftAction;
		this.rightAction = rightAction;
		this.nextAction = nextAction;
	}
	public void refreshView( ) {
		// When answerCount is zero or less, nothing is bound: no grid, no texts and no click
		// listeners, so the buttons do nothing.
		if (answerCount > 0){
			Boolean[] answers = new Boolean[answerCount];
			for (int i = 0;i < answerCount;i++){
				// Boolean array entries start as null, and getView unboxes them, so each entry is
				// set to false first.
				answers[i] = false;
			}
			// For example, answerCount 4 and rightIndexes [0, 2] give [true, false, true, false].
			// rightIndexes must not be null here, and an index outside 0 to answerCount - 1
			// throws.
			for (int i = 0;i < rightIndexes.size();i++){
				answers[rightIndexes.get(i)] = true;
			}
			AnswerStateAdapter adapter = new AnswerStateAdapter(answers);
			resultGrid.setAdapter(adapter);
			if (StringUtils.isEmpty(resultText)) {
				resultView.setVisibility(View.GONE);
			} else {
				resultView.setVisibility(View.VISIBLE);
				resultView.setText(resultText);
			} 
			
			if(StringUtils.isEmpty(contentText)){
				contentView.setVisibility(View.GONE);
			}else{
				contentView.setText(contentText);
				contentView.setVisibility(View.VISIBLE);
			} 
			// New listener objects are attached on each refresh; each reads the action fields when
			// clicked, not when attached.
			leftChoiceLayout.setOnClickListener(new LeftChoiceClickListener(this));
			rightChoiceLayout.setOnClickListener(new RightChoiceClickListener(this));
			nextButton.setOnClickListener(new NextClickListener(this));
		}
	}
	

	
	/**
	 * Adapter over the per-answer flags, with one grid cell per entry.
	 */
	private class AnswerStateAdapter extends BaseAdapter{
		private Boolean[] answers = null;
		public AnswerStateAdapter(Boolean[] answers) {
			this.answers = answers;
		}

		@Override
		public int getCount() {
			return answers != null ? answers.length : 0;
		}

		@Override
		public Object getItem(int position) {
			return answers != null ? answers[position] : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells reuse the holder kept in their tag, so the text view is looked up
			// only once per new cell.
			if (convertView == null){
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.self_study_finish_answers, null, false);
				AnswerViewHolder holder = new AnswerViewHolder();
				holder.stateView = (TextView) convertView.findViewById(R.id.self_study_finish_state);
				convertView.setTag(holder);
			}
			
			AnswerViewHolder holder = (AnswerViewHolder) convertView.getTag();
			// The label is 1-based, so position 0 shows "1".
			holder.stateView.setText("" + (position + 1));
			
			// Both branches set the background and the text color, so a recycled cell keeps
			// nothing from the answer it showed before.
			if (answers[position]) {
				// 答对状态背景
				holder.stateView.setBackgroundResource(R.drawable.self_study_complex_answers_right);
				// 答对字体颜色
				holder.stateView.setTextColor(0xFF9D9D9D);
			} else {
				// 答错状态背景
				holder.stateView.setBackgroundResource(R.drawable.self_study_complex_answers_error);
				// 答错字体颜色
				holder.stateView.setTextColor(0xFFFFFFFF);
			}
			
			return convertView;
		}
		
		private class AnswerViewHolder{
			public TextView stateView;
		}
	}
}
