/*
 * Lists word cards, each showing its English text and Chinese explanation. A finish icon is added
 * for cards that WordTrainQuestionTable reports through isQuestionControl. getWord returns null
 * for positions past the end, and getView then leaves the row's text as it was. The divider under
 * the last row is hidden.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.CardListResponseData.Card;
import com.sybelio.studycraft.database.WordTrainQuestionTable;

import java.util.ArrayList;
import java.util.List;

public class WordCardAdapter extends BaseAdapter {
	public static final int TYPE_NORMAL = 1;
	public static final int TYPE_SELECTED = 2;
	public static final int TYPE_LAST = 3;

	private Context context = null;

	private List<Card> words = new ArrayList<Card>();

	public WordCardAdapter(Context context) {
		this.context = context;
	}

	@Override
	public Object getItem(int position) {
		return getWord(position);
	}

	@Override
	public int getCount() {
		if (words == null || words.size() == 0) {
			return 0;
		} else {
			return words.size();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only new rows are inflated; the holder tag lets recycled rows skip the findViewById
		// calls.
		if (convertView == null) {
			WordCardHolder holder = new WordCardHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.word_card_list_item_view, null, false);
			holder.wordView = (TextView) convertView.findViewById(R.id.word_name);
			holder.phoneticView = (TextView) convertView.findViewById(R.id.word_phonetic);
			holder.divider = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		}
		WordCardHolder holder = (WordCardHolder) convertView.getTag();
		Card card = getWord(position);
		if (card != null) {
			holder.wordView.setText(card.entext);
			holder.phoneticView.setText(card.explainCn);
			if (WordTrainQuestionTable.getInstance(1).isQuestionControl(card.id)) {
				// setCompoundDrawables draws with the drawable's own bounds, so they are set to
				// its minimum size first or the icon would have no area.
				Drawable drawableRight = context.getResources().getDrawable(R.drawable.homework_finish);
				drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
				holder.wordView.setCompoundDrawables(null, null, drawableRight, null);
			} else {
				// Cleared explicitly because a recycled row may still carry the icon of an earlier
				// card.
				holder.wordView.setCompoundDrawables(null, null, null, null);
			}

		}
		
		// With 3 words only position 2 hides its divider; the else branch restores it on recycled
		// rows.
		if(words.size() -1 == position){
			holder.divider.setVisibility(View.GONE);
		}else{
			holder.divider.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Returns null for positions at or past the list size instead of throwing.
	 */
	public Card getWord(int position) {
		if (position < words.size()) {
			return words.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<Card> getItems() {
		return words;
	}

	public void setWords(List<Card> words) {
		this.words = words;
	}

	public void addWords(List<Card> words) {
		this.words.addAll(words);
	}

	private class WordCardHolder {
		public TextView wordView;
		public TextView phoneticView;
		public View divider;
	}
}
