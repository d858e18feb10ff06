/*
 * A list row on the read-along screen with a title, content and a completion icon. bind fills the
 * text and shows the icon only when complete is true.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;

/**
 * 跟读界面列表项
 */
public class ListenPracticeListItemView extends LinearLayout {
	/**
	 * 标题
	 */
	private TextView titleView;
	/**
	 * 内容
	 */
	private TextView contentView;

	/**
	 * 完成图标
	 */
	private ImageView completeIcon;

	public ListenPracticeListItemView(Context context) {
		super(context);
	}

	public ListenPracticeListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleView = (TextView) findViewById(R.id.listen_practic_title);
		completeIcon = (ImageView) findViewById(R.id.listen_practic_complete);
		contentView = (TextView) findViewById(R.id.listen_practic_content);
	}

	public void bind(String title, String content, boolean complete) {
		titleView.setText(title);
		contentView.setText(content);
		if (complete) {
			completeIcon.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the icon's space, so row layout is the same whether
			// done or not.
			completeIcon.setVisibility(View.INVISIBLE);
		}
	}
}
