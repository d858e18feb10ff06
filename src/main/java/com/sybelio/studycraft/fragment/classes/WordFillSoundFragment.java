/*
 * Builds the body view for a listen-and-spell exercise. It reuses the word-card header layout with
 * the word, its index and the player's text hidden, and adds a large play drawable, a playing
 * animation and a fixed prompt. The player gets the question word's UK and US audio and is started
 * at once. onStop stops the player and onDestroyView releases it, so audio halts when the page
 * leaves and is freed with the view.
 */
package com.sybelio.studycraft.fragment.classes;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.view.AudioPlayView;

public class WordFillSoundFragment extends AbstractFillFragment {

	private AudioPlayView audioView;

	public void onStop() {
		super.onStop();
		if(audioView != null) {
			audioView.stop();
		}
	}

	public void onDestroyView() {
		super.onDestroyView();
		if(audioView != null) {
			audioView.release();
		}
	}

	@Override
	public View createBodyView() {
		View localView = LayoutInflater.from(getActivity()).inflate(R.layout.word_card_detail_header_layout, null, false);
		audioView = (AudioPlayView) localView.findViewById(R.id.audio_play_view);
		audioView.setTextVisibility(View.GONE);
		audioView.setPlayDrawable(R.drawable.listen_anim_play_2_big);
		audioView.setPlayingAnim(R.anim.listen_item_audio_playing_big);
		audioView.refresh();
		localView.findViewById(R.id.index).setVisibility(View.GONE);

		TextView otherText = (TextView) localView.findViewById(R.id.other_text);
		otherText.setText("拼写你听到的单词或短语");
		otherText.setVisibility(View.VISIBLE);

		((TextView) localView.findViewById(R.id.word_name)).setVisibility(View.GONE);

		// Audio is set only when there is at least one sub-content, though the URLs come from
		// question.word rather than from the sub-contents.
		if (question.subContents.size() > 0) {
			audioView.setAudio(question.word.audioUkUrl,question.word.audioUsUrl,
				question.word.pronounceUs, question.word.pronounceUk);
		}

		// play is called whether or not audio was set above.
		audioView.play();

		return localView;
	}
}
