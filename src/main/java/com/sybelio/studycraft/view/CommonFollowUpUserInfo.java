/*
 * Shows who wrote a follow-up or answer: avatar, name, formatted time, sex icon, a discuss label,
 * a school name and, in one variant, an index label with a delete icon. The child views are looked
 * up once after inflation, and the bind and set methods only change their text and visibility
 * afterwards. bindWithSofa sets the index label and the delete icon, then hands the shared fields
 * to bindUser. Most hidden states use INVISIBLE so the row keeps its width, while an empty school
 * name uses GONE and collapses its space.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.channel.TimeFormatter;
import com.sybelio.util.StringUtils;

/**
 * 跟帖或者回答的用户信息显示
 */
public class CommonFollowUpUserInfo extends LinearLayout {

	/**
	 * bindUser compares the sex argument against these exact, case-sensitive codes. Any other
	 * non-empty value hides the sex icon.
	 */
	public static final String SEX_MALE = "M";
	public static final String SEX_FEMALE = "F";
	
	public static final int TYPE_FIRST = 0;
	public static final int TYPE_SECOND = 1;
	
	private HeadIconView headIcon;
	private TextView nameText;
	private TextView timeText;
	private TextView discussText;
	private ImageView sexIcon;
	private View lineView; //线
	private TextView sofaText; //沙发
	private ImageView deleteIcon; //删除图标
	private View acceptText;	//采纳
	
	private TextView schoolText;	//学校名称

	public CommonFollowUpUserInfo(Context context) {
		super(context, null);
	}
	
	public CommonFollowUpUserInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		headIcon = (HeadIconView) findViewById(R.id.common_follow_up_user_image);
		nameText = (TextView) findViewById(R.id.common_follow_up_user_name);
		timeText = (TextView) findViewById(R.id.common_follow_up_user_time);
		discussText = (TextView) findViewById(R.id.common_follow_up_user_discuss);
		sexIcon = (ImageView) findViewById(R.id.common_follow_up_user_sex);
		lineView = findViewById(R.id.common_line);
		sofaText = (TextView) findViewById(R.id.common_follow_up_user_sofa);
		deleteIcon = (ImageView) findViewById(R.id.common_follow_up_user_delete);
		acceptText = (TextView) findViewById(R.id.common_follow_up_user_accept);
		schoolText = (TextView) findViewById(R.id.common_follow_up_shool_name);
	}

	/**
	 * One listener receives clicks from both the discuss label and the delete icon, so it has to
	 * tell them apart by view id.
	 */
	public void setReplyClickListener(OnClickListener listener){
		discussText.setOnClickListener(listener);
		deleteIcon.setOnClickListener(listener);
	}
	
	public void setAvatarClickListener(OnClickListener listener){
		headIcon.setOnClickListener(listener);
	}
	
	/**
	 * currentIndex is shown as text exactly as passed. The delete icon is made INVISIBLE rather
	 * than GONE so the row layout does not shift between posts that can and cannot be deleted.
	 */
	public void bindWithSofa(String sex, String url, String name,
			String time, String content, String currentIndex, boolean isDeleteVisible, boolean isSuper, String userId, boolean isVip) {

		sofaText.setVisibility(View.VISIBLE);
		sofaText.setText(currentIndex);
		if(isDeleteVisible){
			deleteIcon.setVisibility(View.VISIBLE);
		}else{
			deleteIcon.setVisibility(View.INVISIBLE);
		}
		bindUser(sex, url, name, time, content, isSuper, userId, isVip);
	}
	
	public void bindUser(String sex, String url, String name, String time,
			String content, boolean isSuper, String userId, boolean isVip) {

		// An empty or null time leaves the label's current text unchanged. A non-empty time is
		// passed through TimeFormatter with DATE_FORMAT.
		if (!StringUtils.isEmpty(time)) {
			timeText.setText(TimeFormatter.format(time,TimeFormatter.DATE_FORMAT));
		}

		nameText.setText(name);

		// The avatar view receives the URL, the super flag with a fixed false for its third badge
		// argument, the VIP flag and the user id it opens a profile for. The avatar's own click
		// listener is set separately through setAvatarClickListener.
		headIcon.setAvatarAndBadges(url, isSuper, false);
		headIcon.setVipVisible(isVip);
		headIcon.bindProfileClick(userId);

		// For example, "M" shows the male icon, "F" shows the female icon, and "m", "X" or an
		// empty string hide the icon while keeping its space.
		if (!StringUtils.isEmpty(sex)) {
			if (sex.equals(SEX_MALE)) {
				sexIcon.setVisibility(View.VISIBLE);
				sexIcon.setImageResource(R.drawable.user_male_icon);
			} else if (sex.equals(SEX_FEMALE)) {
				sexIcon.setVisibility(View.VISIBLE);
				sexIcon.setImageResource(R.drawable.user_female_icon);
			} else {
				sexIcon.setVisibility(View.INVISIBLE);
			}
		} else {
			sexIcon.setVisibility(View.INVISIBLE);
		}
		// The same rule as setDiscussText: non-empty content is shown, and empty content hides the
		// label but keeps its space.
		if (!StringUtils.isEmpty(content)) {
			discussText.setText(content);
			discussText.setVisibility(View.VISIBLE);
		} else {
			discussText.setVisibility(View.INVISIBLE);
		}
	}
	
	
	public void setSchoolName(String schoolName){
		
		// Unlike the other labels, an empty school name uses GONE, so the label takes no space at
		// all.
		if (!StringUtils.isEmpty(schoolName)) {
			schoolText.setText(schoolName);
			schoolText.setVisibility(View.VISIBLE);
		} else {
			schoolText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The argument is one of the View visibility constants and is applied to the divider line as
	 * given.
	 */
	public void setLineVisibility(int visibility){
		lineView.setVisibility(visibility);
	}
	
	public void setDiscussVisibility(int visibility){
		discussText.setVisibility(visibility);
	}
	
	public void setDiscussText(String content){
		if (!StringUtils.isEmpty(content)) {
			discussText.setText(content);
			discussText.setVisibility(View.VISIBLE);
		} else {
			discussText.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * A false value uses INVISIBLE, matching bindWithSofa, so the icon's space is kept.
	 */
	public void setDeleteVisible(boolean isVisible){
		if(isVisible){
			deleteIcon.setVisibility(View.VISIBLE);
		}else{
			deleteIcon.setVisibility(View.INVISIBLE);
		}
	}

	public interface IndexCallback {
		public void onIndexSelected(int index);
	}


	// The names the detail screens call the discuss-label methods above by.
	public void setDisplayType(int visibility) { setDiscussVisibility(visibility); }
	/**
	 * Both of these forward without any change, so they follow the same empty-content and
	 * visibility rules as the methods they call.
	 */
	public void setParticipateText(String content) { setDiscussText(content); }
}
