/*
 * Shows one EditText per blank of a fill-in-the-blank sub-question and keeps the typed answers as
 * a JSON array of strings. onCreate reads the sub-question and any prior answer from the
 * arguments. loadBlanks runs once the view exists: it inflates the fields and pre-fills them from
 * that answer, or from the answer stored on the sub-question when the argument is empty.
 * saveAnswers runs on every pause: it gathers the field texts in order, writes them back onto the
 * sub-question, toggles the answer view and posts an answer-changed event.
 */
package com.sybelio.studycraft.fragment.classes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.util.StringUtils;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.QuestionPage;
import com.sybelio.studycraft.channel.ParamSigner;
import com.sybelio.studycraft.event.EventCenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class NewFillBlankOptionFragment extends Fragment {

	/**
	 * Argument keys under which the caller passes the serializable sub-question and the prior
	 * answer as JSON text.
	 */
	public static final String keyBodyItem = "key_body_item"; // key for data
	public static final String keyFocusIndex = "foucs_index";
	public static final String keyMyAnswer = "key_my_answer";

	/**
	 * Fields kept in blank order; saveAnswers relies on this order so that index i of the saved
	 * array always matches blank i.
	 */
	private List<EditText> editTexts = new ArrayList<EditText>();
	private QuestionPage.SubContent optionItem;

	private LinearLayout blankGroup;
	private ScrollView scrollBar;
	private TextView answerView;

	private JSONArray answerArray = new JSONArray();
	/**
	 * Prior answer as JSON array text, e.g. ["cat","dog"]; it is replaced by the joined field
	 * texts after each save.
	 */
	private String myAnswer="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		optionItem = (QuestionPage.SubContent) getArguments().getSerializable(keyBodyItem);
		myAnswer = getArguments().getString(NewFillBlankOptionFragment.keyMyAnswer);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View localView = inflater.inflate(R.layout.fill_blank_option_layout, container, false);
		blankGroup = (LinearLayout) localView.findViewById(R.id.fill_blank_group);
		scrollBar = (ScrollView) localView.findViewById(R.id.scroll_bar);
		return localView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadBlanks();
	}

	private void loadBlanks() {
		if (optionItem != null) {
			int blankCount = optionItem.getBlank();
			// The argument answer takes priority; the sub-question's stored answer is used only
			// when the argument is empty.
			if(ParamSigner.isEmpty(myAnswer)) {
				myAnswer = optionItem.getUserAnswers();
			}

			JSONArray answerArray = null;
			// If the text is not a valid JSON array, the parse error is printed and the array
			// stays null, so every blank starts empty.
			try {
				answerArray = new JSONArray(myAnswer);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Clearing first keeps the list in step with the fields added below, one entry per
			// blank.
			editTexts.clear();
			for(int i=0; i<blankCount; i++) {
				EditText blank = (EditText)LayoutInflater.from(getActivity()).inflate(R.layout.blank_edit_text, null, false);
				try {
					// Extra answers beyond blankCount are ignored, and missing ones leave the
					// field empty: with 3 blanks and ["a"], only the first field gets "a".
					if(answerArray != null && i < answerArray.length()) {
						blank.setText(answerArray.getString(i));
					}

					blank.setOnEditorActionListener(new FillBlankEditorActionListener(this));
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Only the first blank gets focus.
				if(i == 0) {
					blank.requestFocus();
					blank.setFocusable(true);
					blank.setFocusableInTouchMode(true);
				}
				editTexts.add(blank);
				blankGroup.addView(blank);
			}
		}
	}

	/**
	 * Nothing is written to outState here; the answer is rebuilt from the arguments and the
	 * sub-question instead.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * Optional view whose activated state saveAnswers sets; when it is null, saving skips that
	 * step.
	 */
	public void setAnswerView(TextView answerView) {
		this.answerView = answerView;
	}

	public void onDestroy() {
		super.onDestroy();
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("QuestionOptionFragment");
	}

	/**
	 * Saving on pause stores the answer whenever the page leaves the foreground, before analytics
	 * ends the page.
	 */
	public void onPause() {
		super.onPause();
		saveAnswers();
		MobclickAgent.onPageEnd("QuestionOptionFragment");
	}

	public void onDetach() {
		super.onDetach();
	}

	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Empty strings are kept for empty fields so positions stay aligned. Fields "a", "", "c" give
	 * ["a","","c"] and activate the answer view, while all-empty fields give ["","",""] and
	 * deactivate it.
	 */
	public void saveAnswers() {
		answerArray = new JSONArray();
		boolean isBlankAll = true;
		for (EditText editText : editTexts) {
			String value = editText.getText().toString();
			if(!StringUtils.isEmpty(value)) {
				isBlankAll = false;
			}
			answerArray.put(value);
		}

		// the answer view is active once any blank has text
		if(answerView != null) {
			if(isBlankAll) {
				answerView.setActivated(false);
			} else {
				answerView.setActivated(true);
			}
		}

		// The same JSON text goes to the sub-question, to myAnswer for later rebuilds, and into
		// the posted event keyed by the sub-question's global index.
		optionItem.setUserAnswers(answerArray.toString());
		myAnswer = answerArray.toString();
		EventCenter.post(new EventCenter.Event(EventCodes.O2O_FILL_BLANK_ANSWER_CHANGED, new AnswerRecord(optionItem.getGlobalIndex(), answerArray.toString())));
	}

	/**
	 * Event payload pairing the sub-question's global index with its JSON answer text.
	 */
	public static class AnswerRecord {
		public int id;
		public String text;
		public AnswerRecord(int id, String text) {this.id = id; this.text = text;}
	}
}
