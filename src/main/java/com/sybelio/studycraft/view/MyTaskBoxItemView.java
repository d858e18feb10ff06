/*
 * Shows one task row with a title, an optional info line and an action label. bind restyles the
 * label in one of two modes: type 1 turns it into a right-aligned badge or a done label, and any
 * other type shows an arrow or a done label. The child views are found in onFinishInflate, so
 * bind, setBoxBackground and setButtonClickListener only work after inflation.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.util.StringUtils;

public class MyTaskBoxItemView extends LinearLayout {

	private TextView titleView = null;
	private TextView infoView = null;
	private TextView buttonView = null;

	private RelativeLayout boxView;

	public MyTaskBoxItemView(Context context) {
		super(context);
	}

	public MyTaskBoxItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleView = (TextView) findViewById(R.id.my_task_title);
		infoView = (TextView) findViewById(R.id.my_task_info);
		buttonView = (TextView) findViewById(R.id.my_task_btn);
		boxView = (RelativeLayout) findViewById(R.id.my_task_box_view);
	}

	public void setBoxBackground(int res) {
		boxView.setBackgroundResource(res);
	}

	public void bind(String title, String info, String rightHint, int type, boolean complete, String text) {
		titleView.setText(title);
		// GONE removes the info line from layout entirely, so the row collapses when there is no
		// info.
		if (StringUtils.isEmpty(info)) {
			infoView.setVisibility(View.GONE);
		} else {
			infoView.setVisibility(View.VISIBLE);
			infoView.setText(info);
		}
		// This is the default label; the type-1 branch may replace it below.
		buttonView.setText(text);
		// Only type 1 replaces the label's layout params, aligning it to the parent's right edge
		// and centring it vertically.
		if (type == 1) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			// The margin and the padding below are raw pixels, not dp.
			params.rightMargin = 20;
			buttonView.setTextColor(getResources().getColor(R.color.white));
			buttonView.setBackgroundResource(R.drawable.my_task_icon_signin_bg);
			if (complete) {
				// When the task is done and the text is empty or still holds the reward phrase, a
				// fixed completed label is shown instead.
				if (StringUtils.isEmpty(text) || text.contains("签到学豆")) {
					buttonView.setText("已签到");
				} else {
					buttonView.setText(text);
				}
				// Clears the badge background set above, so the badge only remains while the task
				// is not complete.
				buttonView.setBackgroundResource(0);
				buttonView.setTextColor(getResources().getColor(R.color.my_task_normal_color_fuli_default));
			} else {
				// An incomplete type-1 task shows rightHint, not text.
				buttonView.setText(rightHint + "");
				buttonView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			}
			// Clears any arrow left from an earlier non-type-1 bind of this view.
			buttonView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			buttonView.setPadding(10, 5, 10, 5);
			buttonView.setLayoutParams(params);
		} else {
			// This branch sets no layout params, padding or gravity, so values left by an earlier
			// type-1 bind of the same view stay in place.
			if (complete) {
				buttonView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				buttonView.setBackgroundResource(0);
				buttonView.setText(text);
				buttonView.setTextColor(getResources().getColor(R.color.community_list_item_content_color));
			} else {
				// The arrow is placed at the right end of the label.
				Drawable drawable = getResources().getDrawable(R.drawable.arrow);
				buttonView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
				buttonView.setBackgroundResource(0);
				buttonView.setTextColor(getResources().getColor(R.color.my_task_normal_color_new));
			}
		}
	}

	public void setButtonClickListener(OnClickListener listener) {
		buttonView.setOnClickListener(listener);
	}
}
