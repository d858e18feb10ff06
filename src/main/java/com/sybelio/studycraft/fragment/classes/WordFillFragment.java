/*
 * Presents one word-fill question: an image, a sentence with blanks, and a grid of option words
 * that fill the blanks when tapped. Outside a test, the check button checks the answer locally. In
 * a test, it posts the filled words as a JSON array instead. Either way it then stops further
 * input. Result events rewrite the layout to show the outcome and set questionItem.isLocked. They
 * also post a follow-up event with a QuestionExtra built from the question index and the word id.
 * Subscriptions follow attach and detach, so an event can arrive while no view exists, and onEvent
 * checks for that before touching views.
 */
package com.sybelio.studycraft.fragment.classes;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.SelfStudyAnswerResult;
import com.sybelio.studycraft.api.SelfStudyQuestionResult;
import com.sybelio.studycraft.activity.classes.WordTrainActivity;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.BlankWordView;
import com.sybelio.studycraft.view.FixGridView;
import com.sybelio.studycraft.view.WordControlView;
import com.sybelio.util.StringUtils;
import com.sybelio.views.AutoDownloadImgView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class WordFillFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, EventCenter.EventSubscriber {
	private SelfStudyQuestionResult.Question questionItem;
	private int questionIndex = -1;
	private WordControlView controlLayout;
	private BlankWordView blankWordView;
	private WordOptionAdapter optionAdapter;
	private FixGridView optionGrid;
	private AutoDownloadImgView imageView;
	private TextView checkButton;
	private TextView noticeView;

	private boolean isTest = false; // 是否是测试 ，测试提交答案需要回传给 过关测试

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		questionItem = (SelfStudyQuestionResult.Question) getArguments().getSerializable("key_question_item");
		// getInt returns 0 when the key is missing, replacing the initial -1.
		questionIndex = getArguments().getInt("key_question_index");
		isTest = getArguments().getBoolean("key_is_test");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fill_blank_question_view, null, false);
	}

	// 1080: answer right, 1079: answer wrong, 1083: show the answer
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The subscription lasts for the whole attached period rather than the view's lifetime, so
		// onEvent must confirm that the view exists.
		EventCenter.subscribe(EventCodes.WORD_BLANK_CHECKED_RIGHT, this);
		EventCenter.subscribe(EventCodes.WORD_BLANK_CHECKED_WRONG, this);
		EventCenter.subscribe(EventCodes.WORD_ANSWER_RESULT_RECEIVED, this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		EventCenter.unsubscribe(EventCodes.WORD_BLANK_CHECKED_RIGHT, this);
		EventCenter.unsubscribe(EventCodes.WORD_BLANK_CHECKED_WRONG, this);
		EventCenter.unsubscribe(EventCodes.WORD_ANSWER_RESULT_RECEIVED, this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		blankWordView = (BlankWordView) view.findViewById(R.id.blank_word_view);
		imageView = (AutoDownloadImgView) view.findViewById(R.id.fill_blank_img);
		optionGrid = (FixGridView) view.findViewById(R.id.fix_grid_view);
		controlLayout = (WordControlView) view.findViewById(R.id.control_layout);
		noticeView = (TextView) view.findViewById(R.id.notice);
		checkButton = (TextView) view.findViewById(R.id.check);
		checkButton.setOnClickListener(this);
		// Only the first sub-content is shown. Without one, the grid gets neither an adapter nor a
		// click listener, so onItemClick never runs with a null optionAdapter.
		if (questionItem != null && questionItem.subContents != null && questionItem.subContents.size() > 0) {
			final SelfStudyQuestionResult.SubContent part = questionItem.subContents.get(0);
			imageView.loadImage(part.pictureUrl, R.drawable.default_photo_small_img);
			blankWordView.setSentence(part.content, part.answers);
			optionAdapter = new WordOptionAdapter(part.options);
			optionGrid.setAdapter(optionAdapter);
			optionGrid.setOnItemClickListener(this);
			controlLayout.setTrainListener(new WordTrainActivity.QuestionExtra(questionIndex, questionItem.word.id));
		}
		// In a test the training controls stay hidden, and onClick submits the words instead of
		// checking them.
		if (isTest) {
			controlLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		blankWordView.addWord(optionAdapter.getWordAt(position));
	}

	@Override
	public void onClick(View v) {
		if (!isTest) {
			blankWordView.checkAnswer();
		} else {
			// The filled words become a JSON array string such as ["cat","dog"], in the order
			// getFilledWords returns them.
			List<String> list = blankWordView.getFilledWords();
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < list.size(); i++) {
				jsonArray.put(list.get(i));
			}
			EventCenter.post(new EventCenter.Event(EventCodes.WORD_ANSWER_SUBMITTED, jsonArray.toString()));
		}
		// Removing both listeners means the check or submission happens once per view, and no more
		// options can be added after it.
		optionGrid.setOnItemClickListener(null);
		v.setOnClickListener(null);
	}

	@Override
	public void onEvent(EventCenter.Event event) {
		// The layout is reset for every registered event type, including 1083 with data that is
		// not a SelfStudyAnswerResult.
		if (isAdded() && getView() != null) {
			// Each handled event switches to the result layout. The notice, options and controls
			// are hidden, the fragment view spans the full width, and the check button becomes a
			// transparent label sized to its text.
			noticeView.setVisibility(View.GONE);
			optionGrid.setVisibility(View.GONE);
			controlLayout.setVisibility(View.GONE);
			checkButton.setBackgroundColor(Color.TRANSPARENT);
			getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
			checkButton.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
			// A new QuestionExtra is built for each event, and only the reveal case attaches an
			// answer result to it.
			final WordTrainActivity.QuestionExtra info = new WordTrainActivity.QuestionExtra(questionIndex, questionItem.word.id);
			switch (event.code) {
			case EventCodes.WORD_BLANK_CHECKED_WRONG:
				// A wrong answer locks the question and a right answer unlocks it, before the
				// matching follow-up event is posted.
				questionItem.isLocked = true;
				// The label is followed by the first part's answers.
				checkButton.setText("\u6b63\u786e\u7b54\u6848: " + TextUtils.join(" ", questionItem.subContents.get(0).answers));
				checkButton.setTextColor(0xFFDD5560);
				checkButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fill_wrong, 0, 0, 0);
				EventCenter.post(new EventCenter.Event(EventCodes.WORD_TRAIN_ANSWER_WRONG, info));
				break;
			case EventCodes.WORD_BLANK_CHECKED_RIGHT:
				questionItem.isLocked = false;
				checkButton.setText("\u7b54\u5bf9\u5566\uff01");
				checkButton.setTextColor(0xFF22A86C);
				checkButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fill_right, 0, 0, 0);
				EventCenter.post(new EventCenter.Event(EventCodes.WORD_QUESTION_ANSWERED, info));
				break;
			case EventCodes.WORD_ANSWER_RESULT_RECEIVED:
				// Revealing the answer fills in the given answers, checks them, and posts 1076 (as
				// a right answer does) with the answer result attached to info.
				if (event.data != null && event.data instanceof SelfStudyAnswerResult) {
					List<String> answerList = ((SelfStudyAnswerResult) event.data).getAnswers();
					info.question = ((SelfStudyAnswerResult) event.data);
					// The revealed answers are placed before checkAnswer runs, so the check
					// evaluates them rather than the user's own words.
					blankWordView.setAnswers(answerList);
					blankWordView.checkAnswer();
					EventCenter.post(new EventCenter.Event(EventCodes.WORD_QUESTION_ANSWERED, info));
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private class WordOptionAdapter extends BaseAdapter {
		/**
		 * The constructor replaces this empty list with the caller's list by reference, so later
		 * changes to that list show up in the grid.
		 */
		private List<String> words = new ArrayList<String>();

		@Override
		public Object getItem(int position) {
			return getWordAt(position);
		}

		public WordOptionAdapter(List<String> datas) {
			this.words = datas;
		}

		@Override
		public int getCount() {
			return words.size();
		}

		public String getWordAt(int position) {
			return words.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only newly inflated views get the background, and recycled views keep theirs.
			// Padding of 2dp on the sides and 10dp at the top and bottom is reapplied on every
			// call.
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(getActivity()).inflate(R.layout.blank_text_view, null, false);
				view.setBackgroundResource(R.drawable.word_wait_select);
			}
			view.setPadding(StringUtils.dipToPx(getActivity(), 2.0F), StringUtils.dipToPx(getActivity(), 10.0F), StringUtils.dipToPx(getActivity(), 2.0F), StringUtils.dipToPx(getActivity(), 10.0F));
			String word = getWordAt(position);
			// Text and colour are set only for a non-empty word on a TextView root. Otherwise the
			// view is returned as it was.
			if (!StringUtils.isEmpty(word) && (view instanceof TextView)) {
				((TextView) view).setText(word);
				((TextView) view).setTextColor(0xFFFFFFFF);
			}
			return view;
		}
	}

}
