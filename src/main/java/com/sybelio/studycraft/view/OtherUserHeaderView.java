/*
 * Fills the header of another user's profile. It shows the avatar, grade with a gender icon,
 * school, signature, follow and fan counts, question and topic counts, a follow button and two
 * tabs. bindData takes the profile, follow stats and study status; any of them may be null, which
 * leaves its part of the header as it was. The fan count is kept in a field so that
 * updateAttentionState can adjust it after a follow tap without a reload. The PK info block shows
 * only when the study status is certified and the PK tab is selected.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.UserProfile;
import com.sybelio.studycraft.api.UserProfileDetail;
import com.sybelio.util.StringUtils;

public class OtherUserHeaderView extends LinearLayout {

	private HeadIconView avatarView;
	private TextView attentionButton;
	private LinearLayout attentionFansLayout;
	private TextView attentionCountText;
	private TextView fansCountText;
	private TextView grassText;
	private TextView schoolText;
	private LinearLayout answerLayout;
	private TextView answerNumText;
	private LinearLayout topicLayout;
	private TextView topicNumText;
	private TextView pkInfoText;
	private TextView selfStateTab;
	private TextView pkStateTab;
	private LinearLayout info1v1Layout;
	/**
	 * Fan count as last shown; bindData sets it, and hand-made follow changes then move it.
	 */
	private int fansCount;
	/**
	 * True only after a study status whose certified value is 1; it gates show1v1Info.
	 */
	private boolean hasPkInfo;
	private LinearLayout signatureLayout;
	private TextView signatureText;

	public OtherUserHeaderView(Context context) {
		super(context);
	}

	public OtherUserHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		avatarView = (HeadIconView) findViewById(R.id.other_user_head_image);
		attentionButton = (TextView) findViewById(R.id.other_user_attention);
		attentionFansLayout = (LinearLayout) findViewById(R.id.other_attention_fans_layout);
		attentionCountText = (TextView) findViewById(R.id.other_attention);
		fansCountText = (TextView) findViewById(R.id.other_fans);
		grassText = (TextView) findViewById(R.id.other_user_grass);
		schoolText = (TextView) findViewById(R.id.other_user_school);
		schoolText = (TextView) findViewById(R.id.other_user_school);
		answerLayout = (LinearLayout) findViewById(R.id.other_answer_layout);
		topicLayout = (LinearLayout) findViewById(R.id.other_topic_layout);
		answerNumText = (TextView) findViewById(R.id.other_answer_num);
		topicNumText = (TextView) findViewById(R.id.other_topic_num);
		pkInfoText = (TextView) findViewById(R.id.other_pk_info);
		selfStateTab = (TextView) findViewById(R.id.other_user_selft_state);
		pkStateTab = (TextView) findViewById(R.id.other_user_pk_state);
		info1v1Layout = (LinearLayout) findViewById(R.id.other_1v1_info_layout);
		// Starts with the PK tab selected. hasPkInfo is still false at this point, so the info
		// block keeps its inflated visibility until bindData runs.
		selectTab(false);
		signatureLayout = (LinearLayout) findViewById(R.id.other_signature_info_layout);
		signatureText = (TextView) findViewById(R.id.other_signature_info);
	}

	public void bindData(UserProfile userProfile, UserProfileDetail.FollowStats followStats, UserProfileDetail.StudyStatus studyStatus) {
		if (userProfile != null) {
			avatarView.setAvatarAndBadges(userProfile.getAvatarUrl(), false, false);
			avatarView.setVipVisible(userProfile.getVerified());
			grassText.setText(userProfile.getGradeName());
			schoolText.setText(userProfile.getSchoolName());
			// Gender F picks the female icon; any other value picks the male one.
			if (userProfile.getGender().equals("F")) {
				grassText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.other_female), null);
			} else {
				grassText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.other_male), null);
			}
			if (StringUtils.isEmpty(userProfile.getSignature())) {
				signatureLayout.setVisibility(View.GONE);
			} else {
				signatureLayout.setVisibility(View.VISIBLE);
				signatureText.setText(userProfile.getSignature());
			}
		}
		if (followStats != null) {
			attentionCountText.setText("关注 " + followStats.getFollowCount());
			fansCount = followStats.getFansCount();
			fansCountText.setText("粉丝 " + fansCount);
			answerNumText.setText(followStats.getQuestionCount());
			topicNumText.setText(followStats.getTopicCount());
			// The initial sync passes false so the fan count from the server is not changed.
			updateAttentionState(followStats.isFollowing(),false);
		}

		if (studyStatus != null) {
			if (studyStatus.getCertified() == 1) {
				hasPkInfo = true;
				info1v1Layout.setVisibility(View.VISIBLE);
				pkInfoText.setText(studyStatus.getDesc());
			} else {
				hasPkInfo = false;
				info1v1Layout.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * One listener serves all six controls, so the caller tells them apart by view id.
	 */
	public void setClickListener(OnClickListener listener) {
		attentionFansLayout.setOnClickListener(listener);
		answerLayout.setOnClickListener(listener);
		topicLayout.setOnClickListener(listener);
		selfStateTab.setOnClickListener(listener);
		pkStateTab.setOnClickListener(listener);
		attentionButton.setOnClickListener(listener);

	}

	/**
	 * Selecting a tab moves the underline drawable to it, and choosing the self tab hides the PK
	 * block.
	 */
	public void selectTab(boolean isSelectSelf) {
		if (isSelectSelf) {
			selfStateTab.setSelected(true);
			pkStateTab.setSelected(false);
			selfStateTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.other_line));
			pkStateTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.other_line_tranfer));
			show1v1Info(false);
		} else {
			selfStateTab.setSelected(false);
			pkStateTab.setSelected(true);
			pkStateTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.other_line));
			selfStateTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.other_line_tranfer));
			show1v1Info(true);
		}
	}

	/**
	 * State 1 shows the add-follow button; states 2 and 3 show the followed and mutual styles.
	 * With isUpdateByHand, state 1 removes one fan unless the count is already 0, and states 2 or
	 * 3 add one. For example, 10 fans and a tap to follow show 11.
	 */
	public void updateAttentionState(int state,boolean isUpdateByHand) {
		if (state == 1) {
			attentionButton.setText("关注");
			attentionButton.setBackgroundResource(R.drawable.other_add_attention);
			attentionButton.setTextColor(getResources().getColor(R.color.other_header_set_attenstion_color));
			if (fansCount != 0&&isUpdateByHand) {
				fansCount--;
			}
		} else if (state == 2) {
			attentionButton.setBackgroundResource(R.drawable.other_attention_ok);
			attentionButton.setTextColor(getResources().getColor(R.color.white));
			attentionButton.setText("已关注");
			if(isUpdateByHand){
				fansCount++;
			}
		} else if (state == 3) {
			attentionButton.setText("相互关注");
			attentionButton.setBackgroundResource(R.drawable.other_attention_ok);
			attentionButton.setTextColor(getResources().getColor(R.color.white));
			if(isUpdateByHand){
				fansCount++;
			}
		}
		// Padding is set after the background swap, since a drawable background can replace the
		// view's padding.
		attentionButton.setPadding(20, 5, 20, 5);
		fansCountText.setText("粉丝 " + fansCount);
	}

	public void show1v1Info(boolean isShow) {
		// Without PK info the call does nothing and the block stays as bindData left it.
		if (hasPkInfo) {
			if (isShow) {
				info1v1Layout.setVisibility(View.VISIBLE);
			} else {
				info1v1Layout.setVisibility(View.GONE);
			}
		}
	}


	// The names the other-user screen calls the methods above by.
	public void setUserData(UserProfile userProfile, UserProfileDetail.FollowStats followStats, UserProfileDetail.StudyStatus studyStatus) {
		bindData(userProfile, followStats, studyStatus);
	}

	public void updateFollowState(int state, boolean isUpdateByHand) {
		updateAttentionState(state, isUpdateByHand);
	}
}
