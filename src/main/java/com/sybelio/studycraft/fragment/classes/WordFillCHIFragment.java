/*
 * Builds the body view for a fill exercise that shows the word text from the first sub-content
 * under a fixed prompt. It reuses the word-card header layout, with the index and audio player
 * hidden. The question field comes from AbstractFillFragment.
 */
package com.sybelio.studycraft.fragment.classes;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.channel.ParamSigner;
import com.sybelio.studycraft.view.AudioPlayView;

public class WordFillCHIFragment extends AbstractFillFragment {

	private AudioPlayView audioView;

	public void onStop() {
		super.onStop();
	}

	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public View createBodyView() {
		View localView = LayoutInflater.from(getActivity()).inflate(R.layout.word_card_detail_header_layout, null, false);
		audioView = (AudioPlayView) localView.findViewById(R.id.audio_play_view);
		audioView.setVisibility(View.GONE);
		localView.findViewById(R.id.index).setVisibility(View.GONE);

		TextView otherText = (TextView) localView.findViewById(R.id.other_text);
		otherText.setVisibility(View.VISIBLE);
		otherText.setText("写出单词或短语的全拼");

		TextView wordText = (TextView) localView.findViewById(R.id.word_name);
		// With no sub-contents, the word label keeps its layout text. Otherwise it shows the first
		// text extracted from the first sub-content.
		if (question.subContents.size() > 0) {
			wordText.setText(ParamSigner.getTexts(question.subContents.get(0).content).get(0));
		}

		audioView.play();

		return localView;
	}
}
