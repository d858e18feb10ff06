/*
 * A list row for one team in a challenge list: an avatar, a name, a PK score, match and win
 * counts, an optional rank number and a challenge button. bindData fills the row. It switches the
 * button between a challengeable state and a disabled "不能挑战" state by setting its text, colour,
 * selected and clickable flags. setButtonClickListener attaches the listener only if the button is
 * clickable at that moment, so call it after bindData. A listener offered to a disabled row is
 * dropped and is not attached later by rebinding.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.views.AutoDownloadImgView;

public class StartChallengeRequestItemView  extends LinearLayout{
	public static interface VisibilityListener {
		public void onVisibilityChanged(int visibility);
	}
	private AutoDownloadImgView teamImage;
	private TextView name;
	private TextView pkScore;
	private TextView pkNum;
	private TextView pkSuccess;
	private TextView button;
	private TextView rank;
	
	public StartChallengeRequestItemView(Context context) {
		super(context,null);
	}

	public StartChallengeRequestItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate(){
		super.onFinishInflate();
		teamImage = (AutoDownloadImgView)findViewById(R.id.team_image);
		name = (TextView)findViewById(R.id.learn_name);
		pkScore = (TextView)findViewById(R.id.learn_team_pk_score);
		pkNum = (TextView)findViewById(R.id.learn_team_pk_num);
		pkSuccess = (TextView)findViewById(R.id.learn_team_pk_success);
		button = (TextView)findViewById(R.id.team_btn);
		rank = (TextView)findViewById(R.id.team_rank);

	}

	/**
	 * The check reads the button's current clickable flag, so on a row bound as not clickable the
	 * listener is not attached at all.
	 */
	public void setButtonClickListener(OnClickListener listener) {
		if (button.isClickable()) {
			button.setOnClickListener(listener);
		}
	}

	/**
	 * The count texts get a suffix, so "12" and "8" show as "12战" and "8胜". show is a boxed
	 * Boolean, and passing null throws NullPointerException when it is unboxed in the if test.
	 */
	public void bindData(String teamImageUrl, String nameText, String pkScoreText, String pkNumText,
						 String pkSuccessText, int rankNum, Boolean show, boolean isNotClickable) {
		name.setText(nameText);
		teamImage.loadImageWithPlaceholder(teamImageUrl, R.drawable.problem_detail_default_avatar);
		pkScore.setText(pkScoreText);
		pkNum.setText(pkNumText + "战");
		pkSuccess.setText(pkSuccessText + "胜");

		if (show) {
			rank.setText("" + rankNum);
			rank.setVisibility(VISIBLE);
		} else {
			// INVISIBLE, not GONE, keeps the rank's space in the layout when no rank is shown.
			rank.setVisibility(INVISIBLE);
		}

		if (isNotClickable) {

			button.setTextColor(getResources().getColor(R.color.dialog_match_color));
			button.setText("不能挑战");
			button.setSelected(true);
            // Making the button not clickable stops it from delivering clicks even when a listener
            // was attached by an earlier bind.
            button.setClickable(false);
        } else {

			button.setTextColor(getResources().getColor(R.color.learn_consolidate_team_color));
            button.setText("挑战");
            button.setSelected(false);
            // Rebinding as challengeable restores the clickable flag, so a listener attached
            // earlier works again.
            button.setClickable(true);
        }
	}
	
	public void setItemVisibility(int visibility) {
		setVisibility(visibility);
	}


	
	

}
