/*
 * A layout inflated from XML that shows one choice question, builds a lettered row for each
 * option, tracks single or multiple selection, and after grading colours the options right or
 * wrong and locks them. onFinishInflate binds the child views. setAnswerType should come before
 * setQuestion, because addOption reads answerType for styling and onClick reads it for
 * single-choice behaviour. optionViews and optionCount are filled by setQuestion and read by
 * getSelectedAnswers and onClick. Option clicks dispatch QUESTION_ANSWER_CHOSEN through
 * EventCenter with an AnswerEvent, and the submit button dispatches QUESTION_SUBMIT_CLICKED.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.NextQuestionResult.QuestionInfo.SubQuestion.Analysis;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SelfStudyChoicAnswerView extends LinearLayout implements View.OnClickListener{
	
	
	
	public static final int TYPE_SINGLE = 0;
	public static final int TYPE_MULTI = 1;
	
	/**
	 * These letters label the option rows and serve as their tags, so at most 26 options are
	 * shown.
	 */
	private static String[] LETTERS = { 
		"A", "B", "C", "D", "E", "F", 
      "G", "H", "I", "J", "K", "L", 
      "M", "N", "O", "P", "Q", "R", 
      "S", "T", "U", "V", "W", "X", "Y", "Z" 
  }; 
	
	/**
	 * Tag key under which each letter label stores its zero-based position and each row stores the
	 * question type passed to setQuestion.
	 */
	private final static int TAG_KEY_ID=1234567890;
	
	/**
	 * Payload of QUESTION_ANSWER_CHOSEN: the letters currently selected, the clicked row's
	 * TAG_KEY_ID value, whether single mode was on, and a fromUser flag, which onClick always sets
	 * to false.
	 */
	public static class AnswerEvent{
		private List<String> answers;
		private int index;
		private boolean single ;//是不是单选
		private boolean fromUser;
		public AnswerEvent(List<String> answers,int index,boolean single,boolean fromUser){
			this.answers=answers;
			this.index=index;
			this.single=single;
			this.fromUser=fromUser;
		}
		public List<String> getAnswers() {
			return answers;
		}
		public int getIndex() {
			return index;
		}
		public boolean isSingle() {
			return single;
		}
		
		public boolean isFromUser() {
			return fromUser;
		}
		
	}

	private RichTextView questionContent;
	
	private LinearLayout optionsGroup;
	
	private View analysisText;
	
	private WebView analysisWeb;
	
	private View analysisIcon;
	
	private TextView indexText;
	
	private TextView submitButton;
	
	private View complexTip;
	
	/**
	 * Stays -1 until setAnswerType receives a known type. At -1, addOption uses the multi-choice
	 * styling and onClick behaves as in multi-choice.
	 */
	private int answerType=-1;
	
	private View header;
	private List<TextView> optionViews;

	/**
	 * Number of option rows actually built, capped at 26 and 0 when the options array is empty.
	 */
	private int optionCount=4;
	
	/**
	 * Once showAnalysis sets this, option clicks are ignored. Nothing in this class clears it
	 * again.
	 */
	private boolean analysisShown;
	
	
	public SelfStudyChoicAnswerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The list is created only here. The one-argument constructor delegates to this one.
		optionViews=new ArrayList<TextView>();
	}
	
	public SelfStudyChoicAnswerView(Context context) {
		this(context,null);
	}
	
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		this.questionContent = (RichTextView) this.findViewById(R.id.self_study_answer_quesion_content);
		this.analysisIcon=this.findViewById(R.id.self_study_analysis_icon);
		this.complexTip=this.findViewById(R.id.self_study_complex_tip);
		this.optionsGroup = (LinearLayout) this.findViewById(R.id.self_study_options_group);
		this.analysisWeb = (WebView) this.findViewById(R.id.self_study_answer_analysis_web);
		this.analysisText=this.findViewById(R.id.self_study_analysis_text);
		this.indexText = (TextView) this.findViewById(R.id.self_study_index);
		this.header = this.findViewById(R.id.self_study_header);
		this.submitButton = (TextView) this.findViewById(R.id.self_study_submit_answer);
		this.submitButton.setOnClickListener(this);
		
		// A fully transparent background lets this view's own background show behind the analysis
		// HTML.
		analysisWeb.setBackgroundColor(Color.parseColor("#00000000"));
		analysisWeb.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
	}
	/**
	 * 设置题目的类型
	 * @param type
	 */
	public void setAnswerType(int type){
		// Type 1 maps to single choice, and 2 and 3 both fall through to multi choice. Any other
		// value leaves answerType unchanged.
		switch(type){
		case 1:
			//单项选择
			this.answerType=TYPE_SINGLE;
			break;
		case 2:
			//不定向选择
		case 3:
			//加权单选
			this.answerType=TYPE_MULTI;
			break;
		default:
			break;
		}
	}
	/**
	 * 
	 * 设置窗口内容
	 * @param question 题目
	 * @param options 题目选项的内容
	 * @param index 题目序列
	 * @param correctOptions 需要设为选中的选项
	 * @param questionType 题目类型
	 */
	public void setQuestion(String question,String[] options, String index ,List<String> correctOptions,int questionType) {
		// Old labels are dropped so that the positions in optionViews match the new rows.
		optionViews.clear();
		// The index label, submit button and tip are shown only when an index string is given.
		if(!StringUtils.isEmpty(index)){
			indexText.setText(index);
			indexText.setVisibility(View.VISIBLE);
			submitButton.setVisibility(View.VISIBLE);
			complexTip.setVisibility(View.VISIBLE);
		}else{
			indexText.setVisibility(View.GONE);
			submitButton.setVisibility(View.GONE);
			complexTip.setVisibility(View.GONE);
		}
			
		if(!StringUtils.isEmpty(question)){
			questionContent.setVisibility(View.VISIBLE);
			questionContent.setHtmlText(question);
		}else{
			questionContent.setVisibility(View.GONE);
		}
		// options must not be null. optionCount takes the length capped at the letter count, and
		// getSelectedAnswers and onClick loop over it.
		int length = options.length;
		optionCount=Math.min(length, LETTERS.length);
		
		// An empty array hides the group and leaves optionCount at 0, so later loops do nothing.
		this.optionsGroup.removeAllViews();
		if (length <= 0) {
			this.optionsGroup.setVisibility(View.GONE);
		} else {
			this.optionsGroup.setVisibility(View.VISIBLE);
			// With 30 options, rows A to Z are built and the loop stops at i = 26.
			for (int i = 0; i < length; i++) {
				if(i>=LETTERS.length){
					break;
				}
				addOption(i,options[i], correctOptions,questionType);
			}
		}
		header.requestFocus();
	}

	private void addOption(int index,String optionContent, List<String> correctOptions,int questionType) {
		
		// The row is inflated without a parent, so the params in lp decide its size when it is
		// added.
		LinearLayout option = (LinearLayout) LayoutInflater.from(getContext()).inflate(
				R.layout.self_study_choice_single_check, null, false);

		LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		optionsGroup.addView(option, lp);

		TextView choicText = (TextView) option.findViewById(R.id.self_study_check_choice);
		choicText.setText(LETTERS[index]);

		RichTextView content = (RichTextView) option.findViewById(R.id.self_study_check_choice_text);
		content.setHtmlText(optionContent);

		// The plain tag holds the letter, which showAnalysis finds with findViewWithTag and
		// getSelectedAnswers reads back. The keyed tag holds the position that single-choice
		// deselection compares against.
		choicText.setTag(LETTERS[index]);
		choicText.setTag(TAG_KEY_ID,index);

		option.setOnClickListener(this);
		
		// The row's plain tag points at its label so onClick can reach the label from the clicked
		// row.
		option.setTag(choicText);
		option.setTag(TAG_KEY_ID, questionType);
		
		
		// Any mode other than single, including the initial -1, gets the checkbox-style
		// background.
		if(answerType!=TYPE_SINGLE){
			choicText.setBackgroundResource(R.drawable.self_study_question_option_checked_btn);
		}
		choicText.setSelected(false);
		// Preselects the row if any entry equals its letter. For example, ["B"] selects both the
		// label and the row at position 1 only.
		if (correctOptions != null && correctOptions.size() > 0) {
			for (String option2 : correctOptions) {
				if (option2.equals(LETTERS[index])) {
					choicText.setSelected(true);
					option.setSelected(true);
				}
			}
		}
		optionViews.add(choicText);
	}
	
	/**
	 * 
	 * 显示答案解析
	 * @param analysis 解析文本
	 * @param correctOptions 标为错误样式的选项
	 * @param options  标为正确样式的选项
	 * @param type 为1时使用单选样式，否则使用多选样式
	 */
	public void showAnalysis(Analysis analysis, List<String> correctOptions,String[] options,int type) {
		// analysis, correctOptions and options must be non-null, since each is read without a
		// check.
		analysisShown=true;
		analysisWeb.setVisibility(View.VISIBLE);
		this.analysisIcon.setVisibility(View.VISIBLE);
		this.analysisText.setVisibility(View.VISIBLE);
		analysisWeb.loadDataWithBaseURL(null, analysis.getAnalysisText(),"text/html",  "utf-8", null);
		submitButton.setVisibility(View.GONE);
		complexTip.setVisibility(View.GONE);
		//先将列表中的选项标为错误样式，再将数组中的选项标为正确样式
		for(int i=0;i<correctOptions.size();i++){
			
			// findViewWithTag searches this view tree for the label whose tag equals the letter.
			TextView correctOption = (TextView) findViewWithTag(correctOptions.get(i));
			
			if(type==1){
				correctOption.setBackgroundResource(R.drawable.self_study_answer_choic_error);
			}else{
				correctOption.setBackgroundResource(R.drawable.self_study_mulit_choice_error);
			}
		}
		// This loop runs second, so a letter in both inputs ends up with the right style. For
		// example, correctOptions ["A","C"] and options ["C"] leave A marked wrong and C marked
		// right.
		for(int i=0;i<options.length;i++){
			
			TextView correctOption = (TextView) findViewWithTag(options[i]);
			
			if(type==1){
				correctOption.setBackgroundResource(R.drawable.self_study_answer_choic_right);
			}else{
				correctOption.setBackgroundResource(R.drawable.self_study_mulit_choice_right);
			}
		}
		
		//答案校验完毕，将所有选项设为不可响应
		for(int i=0;i<optionViews.size();i++){
			// Only the labels are made unclickable. Clicks on the rows are still received, but
			// onClick ignores them because analysisShown is now true.
			optionViews.get(i).setClickable(false);
		}
		
	}
	
	public List<String> getSelectedAnswers(){
		List<String> answers=new ArrayList<String>();
		// Collects the letters of the selected labels in row order. For example, with B and D
		// selected the result is ["B","D"].
		for(int i=0;i<optionCount;i++){
			TextView choice=optionViews.get(i);
			if(choice.isSelected()){
				answers.add(String.valueOf(choice.getTag()));
			}
		}
		
		return answers;
	}
	
	
	@Override
	public void onClick(View v) {
		if(v==null){
			return;
		}
		// The submit button is matched by id. Every other view that reaches here is treated as an
		// option row.
		switch(v.getId()){
			case R.id.self_study_submit_answer:
				EventCenter.dispatch(new EventCenter.Event(EventCodes.QUESTION_SUBMIT_CLICKED));
				break;
			default:
				if(!analysisShown){
					Object tag = v.getTag();
					TextView choice=null;
					if (tag instanceof TextView){
						choice  = (TextView)tag;
					}
					boolean isSingleChoice=false;
					if(answerType==TYPE_SINGLE){
						isSingleChoice=true;
					}
					// In single mode a click on the already selected row does nothing, so the
					// selection can't become empty.
					if(isSingleChoice){
						if(v.isSelected()){
							return;
						}
					}
					// A click on an unselected row selects it. In multi mode a click on a selected
					// row clears it.
					if(!v.isSelected()){
						v.setSelected(true);
						choice.setSelected(true);
						if(isSingleChoice){
							// Deselects every other label and row, so getSelectedAnswers sees
							// only the clicked one.
							int currentChoice=(Integer)choice.getTag(TAG_KEY_ID);
							for(int i=0;i<optionCount;i++){
								if(currentChoice!=i){
									optionViews.get(i).setSelected(false);
									optionsGroup.getChildAt(i).setSelected(false);
								}
							}
						}
						
					}else{
						choice.setSelected(false);
						v.setSelected(false);
					}
					// After every change, the whole current selection is dispatched, not just the
					// clicked option.
					List<String> selectedAnswers = getSelectedAnswers();
					// This is the row's TAG_KEY_ID value, which addOption set to the questionType
					// argument.
					int id=(Integer)v.getTag(TAG_KEY_ID);
					AnswerEvent answerEvent=new SelfStudyChoicAnswerView.AnswerEvent(selectedAnswers, id, isSingleChoice, false);
					EventCenter.dispatch(new EventCenter.Event(
							EventCodes.QUESTION_ANSWER_CHOSEN, answerEvent));
				}
		}
	}
	

}
