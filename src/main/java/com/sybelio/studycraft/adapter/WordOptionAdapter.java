/*
 * Shows the answer options of a word question and marks the result once an answer is known.
 * setAnswerState records the right index and the wrongly chosen one; getView resets each row to
 * its plain look and then colours only those rows. Both indexes start at -1, which matches no row,
 * so nothing is marked until an answer is set. The caller must refresh the list afterwards,
 * because setAnswerState does not notify it.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybelio.studycraft.R;

import java.util.ArrayList;
import java.util.List;

public class WordOptionAdapter extends BaseAdapter {
	private List<String> options = new ArrayList<String>();
	private Context context;
	private int rightIndex = -1;
	private int wrongIndex = -1;

	public WordOptionAdapter(Context context, List<String> options) {
		// Keeps the caller's list reference; it must not be null because getCount reads its size.
		this.options = options;
		this.context = context;

	}

	@Override
	public Object getItem(int position) {
		return getOption(position);
	}

	@Override
	public int getCount() {
		return options.size();
	}

	public String getOption(int position) {
		return options.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setAnswerState(int right, int wrong) {
		rightIndex = right;
		wrongIndex = wrong;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.word_text_view, null, false);
			WordOptionHolder holder = new WordOptionHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.content_text);
			holder.backgroundView = convertView.findViewById(R.id.result_bg_view);
			holder.resultIconView = convertView.findViewById(R.id.result_img);
			// Captured once from the freshly inflated view so later binds can restore the default
			// colours after a row was tinted.
			holder.defaultTextColors = holder.textView.getTextColors();
			convertView.setTag(holder);
		}
		WordOptionHolder holder = (WordOptionHolder) convertView.getTag();
		String option = getOption(position);
		holder.textView.setText(option);
		// Reset first because a recycled row may still carry the highlight of another position.
		holder.textView.setTextColor(holder.defaultTextColors);
		holder.backgroundView.setVisibility(View.GONE);
		holder.resultIconView.setVisibility(View.GONE);
		if (position == rightIndex) {
			holder.backgroundView.setVisibility(View.VISIBLE);
			holder.resultIconView.setVisibility(View.VISIBLE);
			// Background and text use the same colour, with a translucent alpha on the background
			// and an opaque one on the text.
			holder.backgroundView.setBackgroundColor(0x9922a86c);
			holder.resultIconView.setBackgroundResource(R.drawable.pic_select_right);
			holder.textView.setTextColor(0xff22a86c);
		}
		// The wrong mark is skipped when it equals the right index: setAnswerState(1, 1) shows
		// only the correct mark, while setAnswerState(2, 0) marks row 2 right and row 0 wrong.
		if (position == wrongIndex && wrongIndex != rightIndex) {
			holder.backgroundView.setVisibility(View.VISIBLE);
			holder.resultIconView.setVisibility(View.VISIBLE);
			holder.backgroundView.setBackgroundColor(0x99dc5560);
			holder.resultIconView.setBackgroundResource(R.drawable.pic_select_wrong);
			holder.textView.setTextColor(0xffdc5560);
		}
		return convertView;
	}

	private class WordOptionHolder {
		public TextView textView;
		public View backgroundView;
		public View resultIconView;
		public ColorStateList defaultTextColors;
	}

}
