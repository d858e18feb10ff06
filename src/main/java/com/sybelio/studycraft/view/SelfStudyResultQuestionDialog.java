/*
 * Full-screen, non-cancelable answer-sheet dialog shown after a self-study session. setResultData
 * must come before the dialog is created, because onCreate finds the views and fills them once
 * from the AnalysisResult: the reward block, an optional downgrade button and a grid with one
 * numbered cell per analysis. Clicks do not act directly; each one posts an EventCenter event
 * (exit, analysis at an index, or difficulty downgrade) for subscribers to handle. Sharing goes
 * through a ShareManager created in onCreate, which also needs activity results forwarded to it.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.AnalysisResult;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.event.ShareManager;
import com.sybelio.studycraft.event.SubmitHelper;
import com.sybelio.dialog.BaseDialog;
import com.sybelio.dialog.Priority;

import java.util.ArrayList;
import java.util.List;

/**
 * 作答结果页面
 * 
 */
public class SelfStudyResultQuestionDialog extends BaseDialog implements
		View.OnClickListener, AdapterView.OnItemClickListener, ShareManager.ShareSuccessListener {
    
    /**
     * An inner, non-static class, so getView can use the dialog's getContext(). Each item is one
     * Boolean per analysis, in the flattened order built by reFillData.
     */
    public class AnswerStateAdapter extends BaseAdapter{
        private List<Boolean> states = new ArrayList<Boolean>();
        
        public AnswerStateAdapter(List<Boolean> data){
            // The given list is kept by reference, replacing the empty default list.
            states = data;
        }
        
        /**
         * <li>
         * How many items are in the data set represented by this Adapter.
         */
        @Override
        public int getCount() {
            return states.size();
        }

        /**
         * <li>
         * Get the data item associated with the specified position in the data
         * set.
         */
        @Override
        public Object getItem(int position) {            
            return states.get(position);
        }

        /**
         * <li>
         * Get the row id associated with the specified position in the list.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * <li>
         * Get a View that displays the data at the specified position in the
         * data set.
         * </li>
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated and tagged with a holder; a recycled row reuses the TextView
            // found when it was first built.
            if (convertView == null) {
                LayoutInflater useLayoutId = LayoutInflater
                        .from(getContext());

                convertView = useLayoutId.inflate(
                        R.layout.self_study_finish_answers, null, false);
                AnswerStateHolder holder = new AnswerStateHolder();
                holder.stateText = (TextView) convertView
                        .findViewById(R.id.self_study_finish_state);               
                convertView.setTag(holder);
            }

            AnswerStateHolder holder = (AnswerStateHolder) convertView.getTag();
            // Cells are numbered from 1, so position 0 shows "1".
            holder.stateText.setText("" + (position + 1));
            // A true state gets the right-answer background and a false one the error background;
            // both use white text.
            if(states.get(position)){
                holder.stateText.setBackgroundResource(R.drawable.self_study_answer_choic_right);
                holder.stateText.setTextColor(0Xffffffff);
            }else{
                holder.stateText.setBackgroundResource(R.drawable.self_study_complex_answers_error);
                holder.stateText.setTextColor(0Xffffffff);
            }
            return convertView;
        }

        private class AnswerStateHolder {
            public TextView stateText;
        }
    }

    private View ruleNoticeView;//规则说明
	private TextView rewardTipText; // 奖励提示
	private TextView rewardText; // 奖励文字
	private ImageView rewardImage; // 奖励图片
	private TextView categoryText;
	private TextView noticeText;
	private TextView gradeLevelView;
	private AnswerStateAdapter answersAdapter;
	private FixGridView answersGrid;
	private CommonHeaderView headerView;

	/**
	 * Package-private so ResultHeaderActionListener can read the share data; it is set by
	 * setResultData.
	 */
	AnalysisResult result;
	
	//当前状态
	private String category = "";

	public SelfStudyResultQuestionDialog(Context context) {
		// Being non-cancelable, the dialog ignores the back key, so the user leaves through the
		// header or the bottom buttons.
		super(context, R.style.dialog_fullscreen, Priority.LOW);
		setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_self_study_result_question_layout);
		initViews();
		// helper is assigned after initViews has wired the header listener, but the header can
		// only be tapped once onCreate has finished.
		helper = new ShareManager(getOwnerActivity());
		helper.setSuccessListener(this);
	}

	/**
	 * Only stores the values; reFillData reads them during onCreate, so call this before the
	 * dialog is first shown.
	 */
	public void setResultData(AnalysisResult result,String category) {
		this.result = result;
		this.category = category;
	}

	private void initViews() {
		ruleNoticeView = findViewById(R.id.rule_notice);
		noticeText = (TextView) findViewById(R.id.notice);
		noticeText.setText("点击题号查看解析");
		//题目的状态
		categoryText = (TextView) findViewById(R.id.self_study_question_category);
		// 奖励title
		rewardText = (TextView) findViewById(R.id.reward_notice_text);
		// 奖励tip
		rewardTipText = (TextView) findViewById(R.id.reward_notice_tip);
		gradeLevelView = (TextView) findViewById(R.id.dwon_grade_level);
		gradeLevelView.setOnClickListener(this);
		answersGrid = (FixGridView) findViewById(R.id.self_study_answers);

		rewardImage = (ImageView) findViewById(R.id.reward_state);
		findViewById(R.id.right_bt).setOnClickListener(this);
		findViewById(R.id.left_bt).setOnClickListener(this);

		headerView = (CommonHeaderView) findViewById(R.id.self_study_activity_title);

		headerView.setLeftAndRightVisibility(View.VISIBLE, View.VISIBLE);
		headerView.setRightIcon(R.drawable.share);
		headerView.setLeftIcon(R.drawable.cancle);
		headerView.setCenterTitle("答题卡");
		headerView.setOnHeaderClickListener(new ResultHeaderActionListener(this));

		// reFillData runs last so that every view it touches has already been found.
		reFillData();
	}
	
	ShareManager helper;
	
	
	/**填充数据*/
    private void reFillData(){
	    // With no result, every view keeps its layout defaults and the grid gets no adapter.
	    if (result != null) {
            if (result.getReward() != null) {
                ruleNoticeView.setVisibility(View.VISIBLE);
                rewardText.setText(result.getReward().getTitle());
                rewardTipText.setText(result.getReward().getTipText());
                // Levels 0 to 3 select the no-reward, copper, silver and gold images; any other
                // level leaves the layout's image.
                switch (result.getReward().getLevel()) {
                case 0:
                    rewardImage.setImageResource(R.drawable.no_reward);
                    break;
                case 1:
                    rewardImage.setImageResource(R.drawable.copper_l);
                    break;
                case 2:
                    rewardImage.setImageResource(R.drawable.silver_l);
                    break;
                case 3:
                    rewardImage.setImageResource(R.drawable.gold_l);
                    break;
                }
            } else {
                ruleNoticeView.setVisibility(View.GONE);
            }

            // The downgrade label shows only when a downgrade block exists and is enabled. onClick
            // reads its grade level, so the label is visible only when getDowngrade() is non-null.
            if (result.getDowngrade() != null) {
                if(result.getDowngrade().isEnabled()){
                    gradeLevelView.setVisibility(View.VISIBLE);
                    gradeLevelView.setOnClickListener(this);
                }else{
                    gradeLevelView.setVisibility(View.GONE);
                }
            }else{
                gradeLevelView.setVisibility(View.GONE);
            }
            
            List<AnalysisResult.ResultItem> results = result.getResults();
            List<Boolean> states = new ArrayList<Boolean>();
            // Flattens every analysis of every result item into one list, so grid position n is
            // the n-th analysis overall. For example, items with 3 and 2 analyses give positions 0
            // to 4, and position 3 is the first analysis of the second item.
            if (results != null && results.size() > 0) {
                for (AnalysisResult.ResultItem resultItem : results) {
                    List<AnalysisResult.Analysis> analysises = resultItem.getAnalyses();
                    for (AnalysisResult.Analysis analysis : analysises) {
                        states.add(analysis.isRight());
                    }
                }
            }
            // The adapter is built even when states is empty, which leaves an empty grid.
            answersAdapter = new AnswerStateAdapter(states);
            answersGrid.setAdapter(answersAdapter);
            answersGrid.setOnItemClickListener(this);
            
            categoryText.setText(category);
        }
    }
    
	@Override
	public void onClick(View v) {
		// The right button exits, the left button opens the analysis at index 0, and the downgrade
		// label sends the downgrade's grade level.
		switch (v.getId()) {
		case R.id.right_bt:
			EventCenter.post(new EventCenter.Event(EventCodes.PRACTICE_EXIT_REQUESTED));
			break;
		case R.id.left_bt:
			EventCenter.post(new EventCenter.Event(EventCodes.PRACTICE_ANALYSIS_REQUESTED, 0));
			break;
		case R.id.dwon_grade_level:
			EventCenter.post(new EventCenter.Event(EventCodes.PRACTICE_DIFFICULTY_DOWNGRADED,result.getDowngrade().getGradeLevel()));
		    break;
		default:break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid position is sent as the analysis index, matching the flattened order built by
		// reFillData.
		EventCenter.post(new EventCenter.Event(EventCodes.PRACTICE_ANALYSIS_REQUESTED, position));
	}
	
    /**
     * The owning screen must forward its activity results here so ShareManager can finish a share;
     * helper exists only after onCreate.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        helper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void nextRequestCode() {
        // This dialog was registered as the ShareManager's success listener in onCreate; this
        // callback reports a like through SubmitHelper with fixed arguments.
        SubmitHelper.likeItem("17", "");
    }
}
