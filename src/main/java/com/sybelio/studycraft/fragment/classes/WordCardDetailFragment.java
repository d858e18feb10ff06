/*
 * Renders one word card: the word, its pronunciation audio, a position label and a list of text,
 * image or video sections. Audio auto-plays only when a saved preference is on and the fragment is
 * visible to the user. The visibility hint can arrive before or after the view is built, so
 * onViewCreated and setUserVisibleHint both check the userVisible and dataLoaded flags, and audio
 * starts once both hold. onStop stops all audio and onDestroyView releases the header player.
 */
package com.sybelio.studycraft.fragment.classes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.CardListResponseData;
import com.sybelio.studycraft.view.AudioPlayView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.WordCardImgView;
import com.sybelio.studycraft.view.WordCardTextView;
import com.sybelio.studycraft.view.WordCardVideoView;

import java.util.List;

public class WordCardDetailFragment extends Fragment {

	public static final String wordCardKey = "key_word_card";

	private CardListResponseData.Card wordCard;
	private TextView wordNameView;
	private TextView indexView;
	private LinearLayout itemGroup;
	private AudioPlayView audioView;
	private CustomErrorInfoView errorView;
	/**
	 * Last value from setUserVisibleHint; read when the view is built.
	 */
	private boolean userVisible = false;
	/**
	 * Set once the view has been filled; setUserVisibleHint auto-plays only after this.
	 */
	private boolean dataLoaded = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wordCard = (CardListResponseData.Card) getArguments().getSerializable(wordCardKey);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.word_card_detail_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		indexView = (TextView) view.findViewById(R.id.index);
		wordNameView = (TextView) view.findViewById(R.id.word_name);
		audioView = (AudioPlayView) view.findViewById(R.id.audio_play_view);
		itemGroup = (LinearLayout) view.findViewById(R.id.word_item_group);
		errorView = (CustomErrorInfoView) view.findViewById(R.id.error_view);

		if (wordCard != null) {
			wordNameView.setText(wordCard.entext);
			audioView.setAudio(wordCard.audioUkUrl, wordCard.audioUsUrl, wordCard.pronounceUs, wordCard.pronounceUk);
			audioView.refresh();

			// The position label appears only when total is positive, e.g. position 3 of total 12
			// shows 3/12.
			if (wordCard.total > 0) {
				indexView.setVisibility(View.VISIBLE);
				indexView.setText(wordCard.position + "/" + wordCard.total);
			} else {
				indexView.setVisibility(View.GONE);
			}

			// A card with no word text shows the error state without a retry button; the rest of
			// the card still renders.
			if(StringUtils.isEmpty(wordCard.entext)) {
				errorView.setState(CustomErrorInfoView.ViewState.ERROR, "");
				errorView.showRetryButton(false, "");
			}

			if (wordCard.examples != null && wordCard.examples.size() > 0) {
				addItems(wordCard.examples);
			}

			dataLoaded = true;
			// Preference auto_audio_voca defaults to false, so auto-play is off unless it has been
			// set.
			boolean shouldPlayAudio = PreferenceUtils.getBoolean("shared_preferences_set", "auto_audio_voca", false);
			if (userVisible && shouldPlayAudio) {
				audioView.play();
			}
		}
	}

	/**
	 * Inflates one view per section by type: text, image or video; sections of any other type are
	 * skipped. Text sections also auto-play under the same visibility and preference check as the
	 * header.
	 */
	private void addItems(List<CardListResponseData.CardSection> items) {
		for (int i = 0; i < items.size(); i++) {
			CardListResponseData.CardSection section = items.get(i);
			View viewItem = null;
			if (section.type.equals("text")) {
				viewItem = LayoutInflater.from(getActivity()).inflate(R.layout.word_card_detail_text_item_layout, null, false);
				((WordCardTextView) viewItem).setCardData(section.title, section.content);
				((WordCardTextView) viewItem).setAudio(section.audioUkUrl, section.audioUsUrl);
				if (userVisible && PreferenceUtils.getBoolean("shared_preferences_set", "auto_audio_voca", false)) {
					((WordCardTextView) viewItem).playAudio();
				}
			} else if(section.type.equals("image")) {
				viewItem = LayoutInflater.from(getActivity()).inflate(R.layout.word_card_detail_pic_item_layout, null, false);
				((WordCardImgView) viewItem).setCardData(section.title, section.content);
			} else if(section.type.equals("video")) {
				viewItem = LayoutInflater.from(getActivity()).inflate(R.layout.word_card_detail_video_item_layout, null, false);
				((WordCardVideoView) viewItem).setCardData(section.title, section.content);
			}

			// Each section fills the width and wraps its height.
			if (viewItem != null) {
				itemGroup.addView(viewItem, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		}
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}


	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	/**
	 * The card is stored under the same key as the argument.
	 */
	public void onSaveInstanceState(Bundle outState) {
		outState.putSerializable(wordCardKey, wordCard);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Only changes the field; views that are already built are not refreshed.
	 */
	public void setWordCard(CardListResponseData.Card wordCard) {
		this.wordCard = wordCard;
	}

	/**
	 * Before the view exists, audioView is null and only the flag is stored. Afterwards, becoming
	 * visible with data loaded and the preference on plays the header audio, and any other case
	 * stops it. Section audio is not touched here.
	 */
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.userVisible = isVisibleToUser;

		if (audioView != null) {
			if (isVisibleToUser && dataLoaded) {
				boolean shouldPlayAudio = PreferenceUtils.getBoolean("shared_preferences_set", "auto_audio_voca", false);
				if (shouldPlayAudio) {
					audioView.play();
				}
			} else {
				audioView.stop();
			}
		}
	}

	/**
	 * Stops the header audio and every text section's audio; image and video sections are left as
	 * they are.
	 */
	public void onStop() {
		super.onStop();
		if(audioView != null) {
			audioView.stop();
		}

		for(int index=0, itemCount=itemGroup.getChildCount(); index < itemCount; index++) {
			View child = itemGroup.getChildAt(index);
			if(child instanceof  WordCardTextView) {
				((WordCardTextView) child).stopAudio();
			}
		}
	}

	/**
	 * Releases the header player, while text sections are only paused.
	 */
	public void onDestroyView() {
		super.onDestroyView();
		if(audioView != null) {
			audioView.release();
		}

		for(int index=0, itemCount=itemGroup.getChildCount(); index < itemCount; index++) {
			View child = itemGroup.getChildAt(index);
			if(child instanceof  WordCardTextView) {
				((WordCardTextView) child).pauseAudio();
			}
		}
	}

}
