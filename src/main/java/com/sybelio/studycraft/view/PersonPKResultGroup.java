/*
 * Shows a two-player battle result: each side's avatar, name, score and school, plus the points
 * gained and the current user's total. bindData must run after inflation. It reads every part of
 * the result, so it needs a non-null result with both users present.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.BattleData;

public class PersonPKResultGroup extends RelativeLayout {
	private HeadIconView myAvatar;
	private HeadIconView otherAvatar;

	private TextView myNameText;
	private TextView otherNameText;

	private TextView myScoreText;
	private TextView otherScoreText;

	private TextView addScoreText;
	private TextView totalScoreText;

	private TextView mySchoolText;
	private TextView otherSchoolText;

	public PersonPKResultGroup(Context context) {
		this(context, null);
	}

	public PersonPKResultGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		myAvatar = (HeadIconView) findViewById(R.id.head_icon_me);
		otherAvatar = (HeadIconView) findViewById(R.id.head_icon_other);

		myNameText = (TextView) findViewById(R.id.name_me);
		otherNameText = (TextView) findViewById(R.id.name_other);

		myScoreText = (TextView) findViewById(R.id.score_me);
		otherScoreText = (TextView) findViewById(R.id.score_other);

		addScoreText = (TextView) findViewById(R.id.add_score);
		totalScoreText = (TextView) findViewById(R.id.total_score);

		mySchoolText = (TextView) findViewById(R.id.school_me);
		otherSchoolText = (TextView) findViewById(R.id.school_other);
	}

	public void bindData(BattleData.BattleResultInfo result) {
		// setWinner first derives both state icons from the result code. The two setStateIcon
		// calls at the end then replace them with each user's own state, so those values decide
		// what is shown.
		setWinner(result.resultCode);
		myAvatar.setAvatarAndBadges(result.currentUser.avatarUrl, false, false);
		myAvatar.setStateIcon(result.resultCode);

		otherAvatar.setAvatarAndBadges(result.rivalUser.avatarUrl, false, false);
		myNameText.setText(result.currentUser.realName);

		otherNameText.setText(result.rivalUser.realName);
		myScoreText.setText(result.currentUser.score);

		otherScoreText.setText(result.rivalUser.score);

		mySchoolText.setText(result.currentUser.schoolName);

		otherSchoolText.setText(result.rivalUser.schoolName);

		// The points gained are formatted into the string resource's template.
		addScoreText.setText(String.format(getContext().getString(R.string.person_pk_resutl_add), result.addIntegral));

		totalScoreText.setText("总分 " + result.currentUser.integral);
		myAvatar.setStateIcon(result.currentUser.state);
		otherAvatar.setStateIcon(result.rivalUser.state);
	}

	/**
	 * The rival's icon is the opposite of the result code: 0 gives the rival 1, 1 gives 0, and 2
	 * gives both sides 2. Any other code leaves the rival's icon unchanged.
	 */
	private void setWinner(int isWin) {
		myAvatar.setStateIcon(isWin);
		switch (isWin) {
		case 0:
			otherAvatar.setStateIcon(1);
			break;
		case 1:
			otherAvatar.setStateIcon(0);
			break;
		case 2:
			otherAvatar.setStateIcon(2);
			break;
		default:
			break;
		}
	}
}
