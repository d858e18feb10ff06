/*
 * Shows one question part's options in a WordSelectionView and places chosen words into blanks
 * identified by a global index. onCreate reads the part and the initially focused blank from the
 * arguments. onViewCreated then loads the options, restores the user's earlier answers and
 * subscribes to focus changes. An O2O_ANSWER_CELL_SELECTED event carrying a TextView moves the
 * focus to that view's id. onWordSelected and nextRequestCode then fill or clear the focused
 * blank, and post an event only when the view reports success.
 */
package com.sybelio.studycraft.fragment.classes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.QuestionPage;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.WordSelectionView;
import com.sybelio.util.StringUtils;

import java.util.Arrays;
import java.util.List;

public class FillBlankOptionFragment extends Fragment implements EventCenter.EventSubscriber, WordSelectionView.SelectionListener {

	public static final String KEY_BODY_ITEM = "key_body_item";
	public static final String KEY_MY_ANSWER = "key_my_answer";
	public static final String KEY_FOCUS_INDEX = "foucs_index";

	/**
	 * -1 means no blank is focused; nextRequestCode does nothing in that state.
	 */
	private int focusIndex = -1;
	private QuestionPage.SubContent item;
	private WordSelectionView wordSelectionView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments must return a bundle here, so the fragment's arguments have to be set
		// before it is created.
		item = (QuestionPage.SubContent) getArguments().getSerializable(KEY_BODY_ITEM);
		focusIndex = getArguments().getInt(KEY_FOCUS_INDEX, -1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fill_blank_option_layout, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		wordSelectionView = (WordSelectionView) view.findViewById(R.id.word_selection);
		wordSelectionView.setSelectionListener(this);
		fillOptions();
		registerEvents();
	}

	private void fillOptions() {
		if (item != null) {
			wordSelectionView.setWords(item.getOptions());
			// The split uses a literal comma with limit -1, so empty trailing answers are kept and
			// entry i still lines up with blank globalIndex + i. For example, "cat,,dog" gives
			// three entries, and the empty middle entry is compared like any other answer.
			List<String> answerList = Arrays.asList(item.getUserAnswers().split("\\,", -1));
			for (int i = 0; i < answerList.size(); i++) {
				String answer = answerList.get(i);
				// Every option equal to the answer is selected into that blank. With globalIndex
				// 4, answers "cat,dog" and options [dog, cat], this calls select(4, 1) and then
				// select(5, 0).
				for (int j = 0; j < item.getOptions().size(); j++) {
					if (StringUtils.isEqual(answer, item.getOptions().get(j))) {
						wordSelectionView.select(item.getGlobalIndex() + i, j);
					}
				}
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start here pairs with the page end in onPause, and both use the same page name.
		com.umeng.analytics.MobclickAgent.onPageStart("QuestionOptionFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("QuestionOptionFragment");
	}

	@Override
	public void onWordSelected(int position, String word) {
		// An option already placed in any blank is ignored. Otherwise the focused blank is cleared
		// first, so it ends up holding only the new word.
		if (!wordSelectionView.isItemSelected(position)) {
			wordSelectionView.deselect(focusIndex);
			if (wordSelectionView.select(focusIndex, position)) {
				// word placed into the focused blank
				EventCenter.post(new EventCenter.Event(EventCodes.O2O_FILL_BLANK_ANSWER_CHANGED, word));
			}
		}
	}

	@Override
	public void nextRequestCode() {
		if (focusIndex != -1) {
			// The cleared event is posted only when deselect reports that the focused blank
			// actually held something.
			boolean success = wordSelectionView.deselect(focusIndex);
			if (success) {
				EventCenter.post(new EventCenter.Event(EventCodes.O2O_FILL_BLANK_CLEARED));
			}
		}
	}

	// 1096: focus moved to another blank
	private void registerEvents() {
		EventCenter.subscribe(EventCodes.O2O_ANSWER_CELL_SELECTED, this);
	}

	private void unregisterEvents() {
		EventCenter.unsubscribe(EventCodes.O2O_ANSWER_CELL_SELECTED, this);
	}

	@Override
	public void onEvent(EventCenter.Event event) {
		final Object obj = event.data;
		switch (event.code) {
		case EventCodes.O2O_ANSWER_CELL_SELECTED:
			if (obj != null && obj instanceof TextView) {
				// The TextView's view id is used directly as the blank index, so answer cells must
				// carry their global blank index as their id.
				focusIndex = ((TextView) obj).getId();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// This unsubscribe pairs with the subscribe in onViewCreated, so focus changes are tracked
		// only while the view exists.
		unregisterEvents();
	}

	/**
	 * Both index methods need item to be set. With globalIndex 4 and getBlank 2, getStartIndex
	 * returns 4 and getEndIndex returns 6.
	 */
	public int getEndIndex() {
		return item.getGlobalIndex() + item.getBlank();
	}

	public int getStartIndex() {
		return item.getGlobalIndex();
	}
}
