/*
 * Shows one word question as a tappable list of text options taken from the question's first
 * sub-content, with the audio view hidden and the control bar wired to the question's word card. A
 * tap posts the chosen letter as a JSON array and disables further taps. A later answer-result
 * event marks the right and wrong rows and forwards the result with the question index and word
 * id. A time-up event submits an empty answer. Event subscriptions are made once the view exists
 * and dropped when it is destroyed.
 */
package com.sybelio.studycraft.fragment.classes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.adapter.WordOptionAdapter;
import com.sybelio.studycraft.api.CardListResponseData;
import com.sybelio.studycraft.api.SelfStudyAnswerResult;
import com.sybelio.studycraft.api.SelfStudyQuestionResult;
import com.sybelio.studycraft.activity.classes.WordTrainActivity;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.AudioPlayView;
import com.sybelio.studycraft.view.WordControlView;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class WordOptionCHIFragment extends Fragment implements
        AdapterView.OnItemClickListener, EventCenter.EventSubscriber {

	/**
	 * Translates between option positions and answer letters: position 0 is "A" and position 3 is
	 * "D", and indexOf gives -1 for a letter outside the table.
	 */
	private static final String LETTERS = "ABCDEFGHIJKLMN";

	private ListView listView;
	private WordOptionAdapter adapter;
	private SelfStudyQuestionResult.Question questionItem;
	private AudioPlayView audioPlayView;

	private WordControlView controlLayout;

	private int correctIndex = -1;

	private int questionIndex = -1;

	private boolean checked = false;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The question object and its position come from the arguments under key_question_item and
		// key_question_index, so arguments must be set before this runs.
		Bundle args = getArguments();
		questionItem = (SelfStudyQuestionResult.Question) args
				.getSerializable("key_question_item");

		questionIndex = args.getInt("key_question_index");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching to a parent; the fragment manager adds the returned view to
		// the container.
		return inflater.inflate(R.layout.word_option_text_view, null, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		listView = (ListView) view.findViewById(R.id.fix_list_view);
		audioPlayView = (AudioPlayView) view.findViewById(R.id.audio_play_view);
		audioPlayView.setVisibility(View.GONE);
		View indexView = view.findViewById(R.id.index);
		indexView.setVisibility(View.GONE);
		TextView wordTv = (TextView) view.findViewById(R.id.word_name);
		controlLayout = (WordControlView) view.findViewById(R.id.control_layout);

		List<String> datas = new ArrayList<String>();
		if (questionItem.subContents != null && questionItem.subContents.size() > 0) {
			// The first sub-content supplies the option list and, below, the correct letter. With no
			// sub-contents the list stays empty.
			datas = questionItem.subContents.get(0).options;
			if (questionItem.subContents.get(0).answers.size() > 0) {
				correctIndex = LETTERS.indexOf(questionItem.subContents.get(0).answers
						.get(0));
			}
		}
		if (questionItem.subContents != null && questionItem.subContents.size() > 0) {
			wordTv.setText(questionItem.subContents.get(0).content);
		}
		CardListResponseData.Card card = questionItem.word;
		// Without a word card the control layout gets no train listener.
		if (card != null) {
			WordTrainActivity.QuestionExtra extra = new WordTrainActivity.QuestionExtra(questionIndex,card.id);
			controlLayout.setTrainListener(extra);
		}
		adapter = new WordOptionAdapter(getActivity(), datas);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// These subscriptions are matched by the unsubscribes in onDestroyView, so a destroyed
		// view stops receiving result and time-up events.
		EventCenter.subscribe(EventCodes.WORD_ANSWER_RESULT_RECEIVED,
				this);
		EventCenter.subscribe(EventCodes.WORD_TEST_TIME_UP, this);
		audioPlayView.play();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// send the chosen option letter as a JSON array
		String answer = LETTERS.charAt(position) + "";
		JSONArray ja = new JSONArray();
		ja.put(answer);
		EventCenter.post(new EventCenter.Event(
				EventCodes.WORD_ANSWER_SUBMITTED,
				ja.toString()));
		// Removing the listener after the first tap means each shown question accepts only one
		// tapped answer.
		listView.setOnItemClickListener(null);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		EventCenter.unsubscribe(EventCodes.WORD_ANSWER_RESULT_RECEIVED,
				this);
		EventCenter.unsubscribe(EventCodes.WORD_TEST_TIME_UP,
				this);
	}


	@Override
	public void onEvent(EventCenter.Event event) {
		int what = event.code;
		switch (what) {
		case EventCodes.WORD_ANSWER_RESULT_RECEIVED:
			if (adapter != null && event.data != null
					&& event.data instanceof SelfStudyAnswerResult) {
				SelfStudyAnswerResult result = (SelfStudyAnswerResult) event.data;
				int rightPostition =-1;
				// Right answers of ["B"] give rightPostition 1 and user answers of ["D"] give
				// wrongPostition 3; a null list, an empty list or an empty first answer leaves the
				// value at -1.
				if(result.getRightAnswers() != null && result.getRightAnswers().size() > 0){
					rightPostition = LETTERS.indexOf(result.getRightAnswers().get(0));
				}
				int wrongPostition = -1;
				if (result.getAnswers() != null && result.getAnswers().size() > 0 && !StringUtils.isEmpty(result.getAnswers().get(0))) {
					wrongPostition = LETTERS.indexOf(result.getAnswers()
							.get(0));
				}
				adapter.setAnswerState(rightPostition,
						wrongPostition);
				adapter.notifyDataSetChanged();
				// The forwarded extra pairs this fragment's question position and word id with the
				// server result.
				WordTrainActivity.QuestionExtra extra = new WordTrainActivity.QuestionExtra(questionIndex,questionItem.word.id);
				extra.question = (SelfStudyAnswerResult) event.data;
				EventCenter.post(new EventCenter.Event(
						EventCodes.WORD_QUESTION_ANSWERED, extra));
			}
			break;
		case EventCodes.WORD_TEST_TIME_UP:
			// send an empty answer
			JSONArray ja = new JSONArray();
			// The empty string goes out as [""] on the same answer-submitted event a tap posts, so
			// a timed-out question is submitted through the same path.
			ja.put("");
			EventCenter.post(new EventCenter.Event(
					EventCodes.WORD_ANSWER_SUBMITTED,
					ja.toString()));
			break;
		default:
			break;
		}
	}
}
