/*
 * The header of a chapter's read-along list, showing title, content and an overall score. bind
 * fills the text and styles the score area by band. It must run after onFinishInflate has found
 * the views.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.studycraft.MyApplication;
import com.sybelio.studycraft.R;

/**
 * 听力章节跟读列表header
 * 
 */
public class ListenPracticeHeaderView extends RelativeLayout {
	/**
	 * 标题
	 */
	private TextView titleView;
	/**
	 * 内容
	 */
	private TextView contentView;

	/**
	 * 分数布局
	 */
	private LinearLayout scoreLayout;

	private TextView scoreView;

	private TextView scoreHintView;

	public ListenPracticeHeaderView(Context context) {
		super(context);
	}

	public ListenPracticeHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleView = (TextView) findViewById(R.id.listen_practic_header_title);
		contentView = (TextView) findViewById(R.id.listen_practic_header_content);
		scoreView = (TextView) findViewById(R.id.listen_practic_header_score);
		scoreHintView = (TextView) findViewById(R.id.listen_practic_header_score_hint);
		scoreLayout = (LinearLayout) findViewById(R.id.listen_practic_header_score_layout);
	}

	/**
	 * 绑定数据
	 * 
	 * @param title
	 * @param content
	 * @param score
	 */
	public void bind(String title, String content, int score) {
		titleView.setText(title);
		contentView.setText(content);
		// The area is made visible first because a reused header may have been hidden by an
		// earlier score of -1.
		scoreLayout.setVisibility(View.VISIBLE);
		// The typeface is loaded from the application assets on every bind call.
		Typeface faceLight = Typeface.createFromAsset(MyApplication
				.getInstance().getAssets(),
				"fonts/HelveticaNeueLTPro-ThEx.otf");
		scoreView.setTypeface(faceLight);
		scoreView.setText(score + "");
		// Score bands: above 60 uses the high colors, 1 to 60 the low colors, and -1 hides the
		// area while keeping its space. For 0 or other negatives, no branch matches and the
		// earlier background and colors stay.
		if (score > 60) {
			scoreLayout
					.setBackgroundResource(R.drawable.listen_practice_60_up);
			scoreView.setTextColor(getResources().getColor(
					R.color.listen_score_60_up_color));
			scoreHintView.setTextColor(getResources().getColor(
					R.color.listen_score_60_up_color));
		} else if (score > 0 && score <= 60) {
			scoreLayout
					.setBackgroundResource(R.drawable.listen_practice_60_down);
			scoreView.setTextColor(getResources().getColor(
					R.color.listen_score_60_down_color));
			scoreHintView.setTextColor(getResources().getColor(
					R.color.listen_score_60_down_color));
		} else if (score == -1) {// 无分数时隐藏分数区域
			scoreLayout.setVisibility(View.INVISIBLE);
		}

	}

}
