/*
 * Shows a fill-in-the-blank word question: a subclass supplies the body view, and the shared
 * options list becomes one input row per sentence. Each edit rebuilds a JSON array of the
 * non-empty inputs, and the check button is enabled only when every row is filled. Submitting
 * hides the keyboard and posts that array through EventCenter. A later result event restyles the
 * check area, shows the right answers when wrong and reposts the result with the question index
 * and word id. A time-up event submits whatever has been typed.
 */
package com.sybelio.studycraft.fragment.classes;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.SelfStudyAnswerResult;
import com.sybelio.studycraft.api.SelfStudyQuestionResult;
import com.sybelio.studycraft.activity.classes.WordTrainActivity;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Listens to its own check button, to every input's text and editor actions, and to EventCenter
 * events, so one instance handles the whole answer flow.
 */
public abstract class AbstractFillFragment extends Fragment implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener, EventCenter.EventSubscriber {
	/**
	 * Taken from the fragment arguments in onCreate and read again when the result is reported.
	 */
	protected SelfStudyQuestionResult.Question question;
	/**
	 * Stays -1 until onCreate reads the argument; a missing key there gives 0, not -1.
	 */
	private int questionIndex = -1;	
	/**
	 * Each entry is one sentence with a blank marker, shown as one input row.
	 */
	private List<String> blanks = new ArrayList<String>();
	/**
	 * Kept in the same order as blanks and cleared before rows are rebuilt.
	 */
	private List<EditText>inputs = new ArrayList<EditText>();
	/**
	 * Replaced on every text change and holds only the non-empty inputs, so its length equals
	 * inputs.size() only when all rows are filled.
	 */
	private JSONArray answers =new JSONArray();
	private TextView rightAnswerText, checkText;	
	private View checkButton;	
	private LinearLayout bodyGroup,optionGroup;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must be non-null and carry the serialized question, or this throws.
		question = (SelfStudyQuestionResult.Question) getArguments().getSerializable("key_question_item");
		questionIndex = getArguments().getInt("key_question_index");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.word_fill_blank_view, null, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		rightAnswerText = (TextView)view.findViewById(R.id.right_answer);
		checkText = (TextView)view.findViewById(R.id.check);
		
		checkButton = view.findViewById(R.id.check_bt);
		checkButton.setOnClickListener(this);
		// Starts disabled because no input is filled yet; afterTextChanged turns it on.
		checkButton.setEnabled(false);
		
		bodyGroup = (LinearLayout) view.findViewById(R.id.body_group);
		optionGroup = (LinearLayout) view.findViewById(R.id.option_group);
		// The body view is added before the rows so that the subclass content sits in its own
		// group above the inputs.
		bodyGroup.addView(createBodyView());
		initBlanks();
		
		// 1083: evaluation result, 1117: check button clicked elsewhere
		EventCenter.subscribe(EventCodes.WORD_ANSWER_RESULT_RECEIVED, this);
		EventCenter.subscribe(EventCodes.WORD_TEST_TIME_UP, this);
	}
	
	private void initBlanks(){	
		// Reads only the first content entry, so question.subContents must not be empty. Each entry
		// in its options list gets one input row.
		blanks = question.subContents.get(0).options;	
		inputs.clear();
		for(int index=0;index<blanks.size();index++){
			String word = blanks.get(index);
			// Each row is inflated without a parent and then added to optionGroup.
			View optionView = LayoutInflater.from(getActivity()).inflate(R.layout.blank_fill_view, null, false);
			optionGroup.addView(optionView);
			TextView first_word = (TextView)optionView.findViewById(R.id.first_word);
			TextView second_word = (TextView)optionView.findViewById(R.id.second_word);
			EditText input = (EditText)optionView.findViewById(R.id.edit_input);			
			input.addTextChangedListener(this);
			input.setOnEditorActionListener(this);	
			inputs.add(input);
			
			// the blank marker splits the sentence into the text before and after the input
			String[] spilt = word.replace("__$$__", "_").split("\\_", -1);
			
			if(spilt.length==2){
				if(!StringUtils.isEmpty(spilt[0])){
					first_word.setVisibility(View.VISIBLE);
					first_word.setText(spilt[0]);
				}
				
				if(!StringUtils.isEmpty(spilt[1])){
					second_word.setVisibility(View.VISIBLE);
					second_word.setText(spilt[1]);
				}
			}
			
			// With three parts, for example "a_b_c", the middle part is dropped and only the outer
			// two are shown; any other count leaves both labels unset.
			if(spilt.length==3){
				if(!StringUtils.isEmpty(spilt[0])){
					first_word.setVisibility(View.VISIBLE);
					first_word.setText(spilt[0]);
				}
				
				if(!StringUtils.isEmpty(spilt[2])){
					second_word.setVisibility(View.VISIBLE);
					second_word.setText(spilt[2]);
				}
			}					
		}
	}
	
	/**
	 * Called once from onViewCreated, before the input rows are built.
	 */
	public abstract View createBodyView();

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// Matches the two subscriptions made in onViewCreated.
		EventCenter.unsubscribe(EventCodes.WORD_ANSWER_RESULT_RECEIVED, this);
		EventCenter.unsubscribe(EventCodes.WORD_TEST_TIME_UP, this);
	}
	
	@Override
	public void onClick(View v) {
		submit();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Submits from the keyboard only when every row has text, the same rule that enables the
		// button.
		if(actionId == EditorInfo.IME_ACTION_NEXT&&answers.length()==inputs.size()){
			submit();
		}
		// Returning false leaves the action unconsumed, so the default editor handling still runs.
		return false;
	}
	
	private void submit(){		
		// Hides the soft keyboard for each input's window before the answers are sent.
		InputMethodManager imm =(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		for(EditText view:inputs){
			imm.hideSoftInputFromWindow(view.getApplicationWindowToken(),0);
		}		
		// 1082: submit the filled answers
		EventCenter.post(new EventCenter.Event(EventCodes.WORD_ANSWER_SUBMITTED,answers.toString()));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {				
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Rebuilt from scratch so cleared inputs drop out; empty strings are skipped, so the array
		// can be shorter than inputs.
		answers = new JSONArray();
		for(EditText view:inputs){
			String text = view.getText().toString();
			if(!StringUtils.isEmpty(text)){
				answers.put(text);
			}
		}
		
		if(answers.length()==inputs.size()){
			checkButton.setEnabled(true);
		}else{
			checkButton.setEnabled(false);
		}
		
	}

	@Override
	public void onEvent(EventCenter.Event event) {
		switch (event.code) {
			case EventCodes.WORD_ANSWER_RESULT_RECEIVED:
				// Any other payload type under this code is ignored.
				if(event.data!=null&&event.data instanceof SelfStudyAnswerResult){
					SelfStudyAnswerResult result = (SelfStudyAnswerResult) event.data;	
					checkButton.setBackgroundColor(Color.TRANSPARENT);
					// Removing the listener stops the button from posting the answer again once
					// the result is shown.
					checkButton.setOnClickListener(null);
					if(result.isRight()){
						checkText.setText("\u7b54\u5bf9\u5566\uff01");
						checkText.setTextColor(0xFF22A86C);
						checkText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fill_right, 0, 0, 0);
					}else{
						checkText.setText("\u9519\u8bef");
						checkText.setTextColor(0xFFDD5560);
						checkText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fill_wrong, 0, 0, 0);
						rightAnswerText.setVisibility(View.VISIBLE);
						
						// This local list hides the answers field inside this branch.
						List<String> answers = result.getRightAnswers();
						StringBuilder builder = new StringBuilder();
						for(int index=0;index<answers.size();index++){							
							builder.append(answers.get(index)).append(",");
						}
						String sInfo = builder.toString();
						
						if(!StringUtils.isEmpty(sInfo)){
							// Trims the trailing comma: ["go","went"] gives "go,went," and then
							// "go,went"; an empty list leaves "" and is not trimmed.
							sInfo = sInfo.substring(0,sInfo.length()-1);
						}
						
						rightAnswerText.setText("\u6b63\u786e\u7b54\u6848\uff1a"+sInfo);						
					}
					// Pairs the result with this question's position and word id before reporting
					// it.
					WordTrainActivity.QuestionExtra entity = new WordTrainActivity.QuestionExtra(questionIndex,question.word.id);
					entity.question = result;
					// 1076: report the answered question
					EventCenter.post(new EventCenter.Event(EventCodes.WORD_QUESTION_ANSWERED,entity));
				}
				break;
			case EventCodes.WORD_TEST_TIME_UP:
				// Posts the answers as they stand, even if not every row is filled.
				submit();
				break;
			default:
				break;
		}
		
	}
}
