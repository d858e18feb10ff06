/*
 * Lists the wrong words of a word-card session along with a progress text, both taken from a
 * serialized WrongWordList argument. Without that argument the activity is finished, both in
 * onCreate and again in onViewCreated. Item clicks go to a WordCardItemClickListener that holds
 * this fragment.
 */
package com.sybelio.studycraft.fragment.classes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.adapter.WordCardAdapter;
import com.sybelio.studycraft.api.CardListResponseData;
import com.sybelio.studycraft.view.CircleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WordCardResultFragment extends Fragment {
	public static final String wrongWordKey = "key_word_card_wrong";

	private ListView listView;
	private TextView tipView;
	private WordCardAdapter adapter;
	private WrongWordList wrongWords;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wrongWords = (WrongWordList) getArguments().getSerializable(wrongWordKey);
		if (wrongWords == null) {
			getActivity().finish();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.wordcard_result_view, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		CircleView progressView = (CircleView) view.findViewById(R.id.word_card_pro);
		listView = (ListView) view.findViewById(R.id.word_card_list);
		tipView = (TextView) view.findViewById(R.id.list_tip);

		if (wrongWords == null) {
			getActivity().finish();
		} else {
			//bind word list
			for (int index = 0; index < wrongWords.getWords().size(); index++) {
				joinedWords += wrongWords.getWords().get(index).id;
				joinedWords += ",";
			}

			// A single id such as 7 already gives "7," of length 2, so the tip shows. An empty
			// word list leaves "" and hides the tip.
			if (joinedWords.length() > 1) {
				joinedWords = joinedWords.substring(0, joinedWords.length() - 1);
				tipView.setVisibility(View.VISIBLE);
			} else {
				tipView.setVisibility(View.GONE);
			}

			adapter = new WordCardAdapter(getActivity());
			adapter.addWords(wrongWords.getWords());
			listView.setAdapter(adapter);

			//bind progress
			progressView.setText(wrongWords.getProgressText());

			listView.setOnItemClickListener(new WordCardItemClickListener(this));
		}
	}

	/**
	 * Joined id text; starts empty and is filled in onViewCreated.
	 */
	String joinedWords = "";

	/**
	 * Serializable carrier for the argument; words defaults to an empty list and progressText to
	 * null.
	 */
	public static class WrongWordList implements Serializable {
		public String progressText;
		public List<CardListResponseData.Card> words = new ArrayList<CardListResponseData.Card>();

		public List<CardListResponseData.Card> getWords() {
			return words;
		}

		public void setWords(List<CardListResponseData.Card> words) {
			this.words = words;
		}

		public String getProgressText() {
			return progressText;
		}

		public void setProgressText(String progressText) {
			this.progressText = progressText;
		}
	}
}
