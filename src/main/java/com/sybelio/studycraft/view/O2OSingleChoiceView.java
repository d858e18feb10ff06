/*
 * Shows single-choice questions as a grid of numbered cells that reflect each answer. render
 * builds the grid and an adapter over the view's own question list, and refresh re-runs getView
 * after answers change. Each cell's click is routed to this view, which posts the cell as an
 * answer-cell-selected event. The receiver can read the sub-content from the cell's tag and the
 * global index from its id.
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
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class O2OSingleChoiceView extends O2OAbstractView implements View.OnClickListener {
	private SingleChoiceGridAdapter gridAdapter;

	public O2OSingleChoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public O2OSingleChoiceView(Context context) {
		super(context);
	}

	@Override
	public void render() {
		if (items != null) {
			FixGridView gridView = (FixGridView) LayoutInflater.from(getContext()).inflate(R.layout.o2o_choice_grid, null, false);
			gridAdapter = new SingleChoiceGridAdapter(items);
			gridView.setAdapter(gridAdapter);
			groupLayout.addView(gridView);
		}
	}

	@Override
	public void onClick(View v) {
		EventCenter.post(new EventCenter.Event(EventCodes.O2O_ANSWER_CELL_SELECTED, v));
	}

	@Override
	public void refresh() {
		// Valid only after render has created the adapter from a non-null list.
		gridAdapter.notifyDataSetChanged();
	}

	private class SingleChoiceGridAdapter extends BaseAdapter {
		private List<QuestionPage.Question> items = new ArrayList<QuestionPage.Question>();

		public SingleChoiceGridAdapter(List<QuestionPage.Question> _items) {
			this.items = _items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int arg0) {
			return getQuestion(arg0);
		}

		public QuestionPage.Question getQuestion(int idx) {
			if (idx >= 0 && idx < getCount()) {
				return items.get(idx);
			}
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int intPosition, View objConvertView, ViewGroup arg2) {
			if (objConvertView == null) {
				objConvertView = LayoutInflater.from(getContext()).inflate(R.layout.blank_text_view, null, false);
				objConvertView.setBackgroundResource(R.drawable.o2o_card_option_bg);
				objConvertView.setPadding(StringUtils.dipToPx(getContext(), 4.0f), StringUtils.dipToPx(getContext(), 4.0f), StringUtils.dipToPx(getContext(), 4.0f), StringUtils.dipToPx(getContext(), 4.0f));
				// The click listener is attached once per inflated cell and stays with it when the
				// grid recycles the cell.
				objConvertView.setOnClickListener(O2OSingleChoiceView.this);
			}
			QuestionPage.Question _q = getQuestion(intPosition);
			// Binding uses the first sub-content of composite questions only; other questions get
			// no tag, id or text.
			if (_q != null && objConvertView instanceof TextView && _q.isComposite()) {
				QuestionPage.SubContent subContent = _q.getSubContents().get(0);
				objConvertView.setTag(subContent);
				objConvertView.setId(subContent.getGlobalIndex());
				((TextView) objConvertView).setText("" + subContent.getGlobalIndex());
				// An answered cell is activated and shows index and answer, so index 5 with answer
				// C reads 5.C; an empty answer shows the index alone.
				if (StringUtils.isEmpty(subContent.getUserAnswers())) {
					((TextView) objConvertView).setActivated(false);
				} else {
					((TextView) objConvertView).setActivated(true);
					((TextView) objConvertView).setText(subContent.getGlobalIndex() + "." + subContent.getUserAnswers());
				}
				// Cells whose sub-content can no longer be answered are disabled, so they stop
				// taking clicks.
				if (subContent.isCanAnswer()) {
					((TextView) objConvertView).setEnabled(true);
				} else {
					((TextView) objConvertView).setEnabled(false);
				}
			}
			return objConvertView;
		}
	}

}
