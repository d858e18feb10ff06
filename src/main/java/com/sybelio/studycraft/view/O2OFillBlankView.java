/*
 * Builds a two-column answer-card grid with one cell per blank. render turns each question's first
 * sub-content into getBlank() BlankItems, numbered on from its global index. BlankAdapter shows
 * each blank's chosen option, which it takes from the comma-separated user answers at the blank's
 * position and maps from a letter to an entry in the option list. Taps post a selection event
 * carrying the cell, and refresh redraws the grid.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.QuestionPage;
import com.sybelio.studycraft.api.QuestionPage.Question;
import com.sybelio.studycraft.api.QuestionPage.SubContent;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class O2OFillBlankView extends O2OAbstractView implements View.OnClickListener {

	/**
	 * The answer letter is looked up here, so only single uppercase letters map to an option.
	 */
	private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private BlankAdapter adapter;

	public O2OFillBlankView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public O2OFillBlankView(Context context) {
		super(context);
	}

	@Override
	public void render() {
		if (items != null) {
			BlankItem item = null;
			FixGridView gridView = (FixGridView) LayoutInflater.from(getContext()).inflate(R.layout.o2o_choice_grid,
					null, false);
			gridView.setNumColumns(2);
			List<BlankItem> blankItems = new ArrayList<BlankItem>();
			for (Question question : items) {
				List<SubContent> subContents = question.getSubContents();
				// Questions without sub-contents produce no cells.
				if (subContents == null || subContents.size() <= 0) {
					continue;
				}
				SubContent answer = subContents.get(0);
				// A sub-content with global index 5 and 3 blanks gives cells numbered 5, 6 and 7
				// with positions 0, 1 and 2; a blank count of 0 gives none.
				for (int i = 0; i < answer.getBlank(); i++) {
					// All blanks of one question share the same SubContent object.
					item = new BlankItem(answer.getGlobalIndex() + i, answer, i);
					blankItems.add(item);
				}
			}
			adapter = new BlankAdapter(blankItems);
			gridView.setAdapter(adapter);
			groupLayout.addView(gridView);
		}
	}

	private class BlankAdapter extends BaseAdapter {

		private List<BlankItem> items = new ArrayList<BlankItem>();

		public BlankAdapter(List<BlankItem> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		public BlankItem getItemAt(int index) {
			if (index >= 0 && index < getCount()) {
				return items.get(index);
			}
			return null;
		}

		@Override
		public Object getItem(int position) {
			return getItemAt(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(getContext()).inflate(R.layout.blank_text_view, null, false);
				view.setBackgroundResource(R.drawable.o2o_card_option_bg);
				view.setPadding(StringUtils.dipToPx(getContext(), 4.0F), StringUtils.dipToPx(getContext(), 4.0F),
						StringUtils.dipToPx(getContext(), 4.0F), StringUtils.dipToPx(getContext(), 4.0F));
				view.setOnClickListener(O2OFillBlankView.this);
			}
			BlankItem blankItem = getItemAt(position);
			if (blankItem == null || !(view instanceof TextView)) {
				return view;
			}
			view.setTag(blankItem.answer);
			// The id is the blank number, so clickView(6) finds the second blank of the example
			// above.
			view.setId(blankItem.blankNumber);
			((TextView) view).setText(blankItem.blankNumber + "");
			if (!StringUtils.isEmpty(blankItem.answer.getUserAnswers())) {
				// If the user answers have fewer parts than this blank's position, the blank shows
				// as unanswered.
				if (blankItem.index < blankItem.options.size()) {
					String answer = blankItem.options.get(blankItem.index);
					if (StringUtils.isEmpty(answer)) {
						((TextView) view).setActivated(false);
					} else {
						// For example, C gives 2 and selects options entry 2; a letter not found
						// gives -1, the get throws, and the cell shows "6." with an empty option
						// but still activated.
						int index = LETTERS.indexOf(answer);
						String option = "";
						try {
							// the answer letter's position in LETTERS picks the option text
							option = blankItem.answer.getOptions().get(index);
						} catch (Exception e) {
							// Any lookup failure leaves option as the empty string rather than
							// stopping the bind.
							e.printStackTrace();
						}
						((TextView) view).setActivated(true);
						((TextView) view).setText(blankItem.blankNumber + "." + option);
					}
				} else {
					((TextView) view).setActivated(false);
				}
			} else {
				((TextView) view).setActivated(false);
			}
			return view;
		}
	}

	private class BlankItem {
		public QuestionPage.SubContent answer;
		public int blankNumber;
		public List<String> options = new ArrayList<String>();
		public int index = 0;

		public BlankItem(int number, QuestionPage.SubContent answer, int index) {
			this.blankNumber = number;
			this.answer = answer;
			this.index = index;
			// The -1 limit keeps trailing empty parts, so A,,C, splits into A, "", C, "" and each
			// blank stays aligned with its position. The split happens once, when render builds
			// the items, so refresh redraws from that snapshot while getView's emptiness check
			// reads the current user answers.
			options = Arrays.asList(answer.getUserAnswers().split("\\,", -1));
		}
	}

	@Override
	public void onClick(View v) {
		EventCenter.post(new EventCenter.Event(EventCodes.O2O_ANSWER_CELL_SELECTED, v));
	}

	@Override
	public void refresh() {
		// Throws if render has not yet built the adapter.
		adapter.notifyDataSetChanged();
	}

}
