/*
 * Shows questions that have no dedicated answer view as a grid of numbered cells. setData sets the
 * section label and stores the list, then render inflates the grid and an adapter over that same
 * list. Tapping a cell posts the cell view itself as an answer-cell-selected event. The receiver
 * can read the sub-content from the cell's tag and the global index from its id.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.QuestionPage;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class O2ONoSupportView extends O2OAbstractView implements AdapterView.OnItemClickListener {
	private NoSupportGridAdapter gridAdapter;

	public O2ONoSupportView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public O2ONoSupportView(Context context) {
		super(context);
	}

	/**
	 * Renders at once, and each call appends another grid to groupLayout.
	 */
	@Override
	public void setData(List<QuestionPage.Question> _items, String index) {
		indexView.setText("" + index);
		items = _items;
		render();
	}

	@Override
	public void render() {
		if (items != null) {
			FixGridView gridView = (FixGridView) LayoutInflater.from(getContext()).inflate(R.layout.o2o_choice_grid, null, false);
			gridAdapter = new NoSupportGridAdapter(items);
			gridView.setAdapter(gridAdapter);
			gridView.setOnItemClickListener(this);
			groupLayout.addView(gridView);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EventCenter.post(new EventCenter.Event(EventCodes.O2O_ANSWER_CELL_SELECTED, view));
	}

	/**
	 * Needs render to have run with a non-null list, since gridAdapter is only created there.
	 */
	@Override
	public void refresh() {
		gridAdapter.notifyDataSetChanged();
	}

	private class NoSupportGridAdapter extends BaseAdapter {
		private List<QuestionPage.Question> items = new ArrayList<QuestionPage.Question>();

		public NoSupportGridAdapter(List<QuestionPage.Question> _items) {
			// Keeps the view's own list reference, so changes to those questions show after
			// refresh.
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
			// Out-of-range positions yield null, which getView treats as nothing to bind.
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
			// Background and padding are applied only when a cell is first inflated; recycled
			// cells keep them.
			if (objConvertView == null) {
				objConvertView = LayoutInflater.from(getContext()).inflate(R.layout.blank_text_view, null, false);
				objConvertView.setBackgroundResource(R.drawable.o2o_card_option_bg);
				objConvertView.setPadding(StringUtils.dipToPx(getContext(), 4.0f), StringUtils.dipToPx(getContext(), 4.0f), StringUtils.dipToPx(getContext(), 4.0f), StringUtils.dipToPx(getContext(), 4.0f));
			}
			QuestionPage.Question _q = getQuestion(intPosition);
			// Only composite questions are bound, using their first sub-content for the tag, the
			// id and the global index shown as text.
			if (_q != null && objConvertView instanceof TextView && _q.isComposite()) {
				QuestionPage.SubContent subContent = _q.getSubContents().get(0);
				objConvertView.setTag(subContent);
				objConvertView.setId(subContent.getGlobalIndex());
				((TextView) objConvertView).setText("" + subContent.getGlobalIndex());
			}
			return objConvertView;
		}
	}
}
