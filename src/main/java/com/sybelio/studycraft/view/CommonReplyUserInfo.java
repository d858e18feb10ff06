/*
 * Custom LinearLayout for one user row in a reply thread. onFinishInflate looks up its child views
 * once. bindData then fills in the name, the optional status label, the formatted time, the
 * divider and the delete icon from the values passed in. bindData and setOnDeleteClickListener
 * both depend on those looked-up references, so they must be called only after the view has been
 * inflated from a layout that contains those ids.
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
import com.sybelio.views.AutoDownloadImgView;

/**
 * 问答评论两边的用户信息item
 *
 */
public class CommonReplyUserInfo extends LinearLayout {
	@SuppressWarnings("unused")
	private boolean selected;
	private TextView userNameView;
	@SuppressWarnings("unused")
	private AutoDownloadImgView avatarView;
	private TextView contentView;
	private TextView timeView;
	private LinearLayout postLayout;
	private TextView userStatusView;
	private View dividerView;
	private ImageView deleteButton;

	public static final int TYPE_DEFAULT = 0;
	public static final int TYPE_ALTERNATE = 1;
	public final static String GENDER_MALE = "m";
	public final static String GENDER_FEMALE = "f";

	public CommonReplyUserInfo(Context context) {
		super(context, null);
	}

	public CommonReplyUserInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @see android.view.View#onFinishInflate()
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Lookups happen here rather than in the constructors because child views exist only once
		// inflation has finished; a missing id gives a null field.
		postLayout = (LinearLayout) findViewById(R.id.common_reply_post_layout);
		userNameView = (TextView) findViewById(R.id.common_reply_post_user_name);
		userStatusView = (TextView) findViewById(R.id.common_reply_post_user_status);
		contentView = (TextView) findViewById(R.id.common_reply_post_user_content);
		timeView = (TextView) findViewById(R.id.common_reply_post_user_time);
		dividerView = findViewById(R.id.common_reply_post_line);
		deleteButton = (ImageView) findViewById(R.id.common_reply_post_user_delete);

	}

	public void bindData(String userName, boolean studentFlag, String iconUrl, String time, boolean hasHead, boolean hasEdit) {
		userNameView.setText(userName);
		if (studentFlag) {
			userStatusView.setVisibility(View.VISIBLE);
		} else {
			userStatusView.setVisibility(View.GONE);
		}

		contentView.setText(iconUrl);
		// A null or empty time skips the update, so the time view keeps whatever text it already
		// held.
		if (!StringUtils.isEmpty(time)) {
			timeView.setText(TimeFormatter.format(time, TimeFormatter.DEFAULT_FORMAT));
		}
		if (hasHead) {
			dividerView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the divider's space, so the row height does not
			// depend on hasHead.
			dividerView.setVisibility(View.INVISIBLE);
		}

		if (hasEdit) {
			deleteButton.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the icon's slot, so the layout does not shift between editable and
			// non-editable rows.
			deleteButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The listener stays attached while the icon is hidden; whether the icon shows is decided
	 * separately by the hasEdit argument of bindData.
	 */
	public void setOnDeleteClickListener(View.OnClickListener listener) {
		deleteButton.setOnClickListener(listener);
	}
}
