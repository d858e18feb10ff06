/*
 * Builds one grid of answer-card cells for a list of questions. render flattens the questions into
 * sub-contents, wraps them in ChoiceAdapter and adds the grid to groupLayout. Each cell uses the
 * sub-content's global index as its id, so clickView in the base class can find it, and a tap
 * posts a selection event carrying the cell. refresh redraws the cells from the same sub-content
 * objects after their answers change.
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
import com.sybelio.studycraft.api.QuestionPage.Question;
import com.sybelio.studycraft.api.QuestionPage.SubContent;
import com.sybelio.studycraft.channel.ParamSigner;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class O2OComplexChoiceView extends O2OAbstractView implements View.OnClickListener {
	private ChoiceAdapter adapter;

	public O2OComplexChoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public O2OComplexChoiceView(Context context) {
		super(context);
	}

	@Override
	public void render() {
		// Each call appends a further grid to groupLayout; earlier ones are not removed.
		if (items != null) {
			FixGridView gridView = (FixGridView) LayoutInflater.from(getContext()).inflate(R.layout.o2o_choice_grid,
					null, false);
			List<SubContent> temp = new ArrayList<SubContent>();
			for (Question question : items) {
				// numberType 1 contributes every sub-content, and any other type contributes only
				// its first; a question with three sub-contents and numberType 2 adds one cell.
				if(question.getNumberType() == 1){
					temp.addAll(question.getSubContents());
				}else{
					temp.add(question.getSubContents().get(0));
				}
			}
			adapter = new ChoiceAdapter(temp);
			gridView.setAdapter(adapter);
			groupLayout.addView(gridView);
		}
	}

	@Override
	public void onClick(View v) {
		EventCenter.post(new EventCenter.Event(EventCodes.O2O_ANSWER_CELL_SELECTED, v));
	}

	private class ChoiceAdapter extends BaseAdapter {

		private List<SubContent> answers = new ArrayList<SubContent>();

		public ChoiceAdapter(List<SubContent> answers) {
			this.answers = answers;
		}

		@Override
		public int getCount() {
			return answers.size();
		}

		public SubContent getAnswer(int position) {
			// Out-of-range positions yield null, and getView then returns the cell unbound.
			if (position >= 0 && position < getCount()) {
				return answers.get(position);
			}
			return null;
		}

		@Override
		public Object getItem(int position) {
			return getAnswer(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// The click listener is attached only when a cell is created, and recycled cells keep
			// it.
			if (view == null) {
				view = LayoutInflater.from(getContext()).inflate(R.layout.blank_text_view, null, false);
				view.setBackgroundResource(R.drawable.o2o_card_option_bg);
				view.setPadding(StringUtils.dipToPx(getContext(), 4.0F), StringUtils.dipToPx(getContext(), 4.0F),
						StringUtils.dipToPx(getContext(), 4.0F), StringUtils.dipToPx(getContext(), 4.0F));
				view.setOnClickListener(O2OComplexChoiceView.this);
			}
			SubContent answer = getAnswer(position);
			if (answer == null || !(view instanceof TextView)) {
				return view;
			}
			// The tag lets whoever handles the selection event read the sub-content from the
			// posted view.
			view.setTag(answer);
			view.setId(answer.getGlobalIndex());
			((TextView) view).setText(answer.getIndex() + "");
			// Strips brackets and quotes from the stored answer, so ["A","C"] becomes A,C.
			String option = answer.getUserAnswers().replace("[", "").replace("]", "").replace("\"", "");
			if (!ParamSigner.isEmpty(option)) {
				((TextView) view).setActivated(true);
				// Sub-content types 4 and 10 are marked activated but keep showing only their
				// number.
				if (answer.getSubContentTypeId() != 4 && answer.getSubContentTypeId() != 10) {
					((TextView) view).setText(answer.getIndex() + "." + option);
				}
			} else {
				((TextView) view).setActivated(false);
			}
			// For items that can no longer be answered, a first vacant status of -1 forces the
			// activated look and any other value clears it, overriding the answer check above.
			if (!answer.isCanAnswer() && answer.getVacantStatus() != null && answer.getVacantStatus().size() > 0) {
				if (answer.getVacantStatus().get(0) == -1) {
					((TextView) view).setActivated(true);
				} else {
					((TextView) view).setActivated(false);
				}
			}
			((TextView) view).setSelected(answer.isLocked());
			return view;
		}

	}

	@Override
	public void refresh() {
		// The adapter exists only after render has run with non-null items; before that this
		// throws.
		adapter.notifyDataSetChanged();
	}

}
