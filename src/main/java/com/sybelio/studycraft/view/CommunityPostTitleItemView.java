/*
 * Simpler topic header holding an image, a title, the post text and a follow button. bindPost
 * fills the image, the title and the text. updateAttentionButton switches the button between its
 * followed and not-followed looks and optionally updates the follower count. The click listener on
 * the button is attached separately through setOnAttentionClickListener.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.util.StringUtils;
import com.sybelio.views.AutoDownloadImgView;

public class CommunityPostTitleItemView extends LinearLayout {
	private AutoDownloadImgView image;// 标题图
	private TextView attentionText = null;
	private TextView titleText = null;
	private TextView postText = null;
	private TextView attentionButton = null;

	public CommunityPostTitleItemView(Context context) {
		super(context);
	}

	public CommunityPostTitleItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @see android.view.View#onFinishInflate()
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		image = (AutoDownloadImgView) findViewById(R.id.community_post_title_image);
		titleText = (TextView) findViewById(R.id.community_post_title_title);
		attentionText = (TextView) findViewById(R.id.community_post_title_attention_text);
		postText = (TextView) findViewById(R.id.community_post_title_post_text);
		attentionButton = (TextView) findViewById(R.id.community_post_attention_button);
	}

	public void bindPost(String imageUrl, String title, String postContent) {
		// Uses the default topic image as placeholder while the image loads or when it fails.
		image.loadImageWithPlaceholder(imageUrl,
				R.drawable.community_default_topic_img);
		titleText.setText(title);
		postText.setText(postContent);
	}

	public void setOnAttentionClickListener(View.OnClickListener listener) {
		attentionButton.setOnClickListener(listener);
	}

	/**
	 * 更新 关注/取消关注 按钮
	 */
	public void updateAttentionButton(boolean attention, String count) {
		// Guards against a layout without the button; in that case the count is not updated
		// either.
		if (null != attentionButton) {
			
			// An empty or null count leaves the displayed count unchanged.
			if (!StringUtils.isEmpty(count)) {
				attentionText.setText(count);
			}
			// Followed shows "已关注" in white on the filled background; otherwise "加关注" in blue on
			// the outline background.
			attentionButton.setText(attention ? "已关注" : "加关注");
			attentionButton
					.setTextColor(getResources().getColor(
							attention ? R.color.white
									: R.color.normal_blue_color));
			attentionButton
					.setBackgroundResource(attention ? R.drawable.community_attention_btn_yes
							: R.drawable.community_attention_btn_no);
			// Padding is set after the background because a drawable background can reset the
			// view's padding, e.g. to 8dp left and right and 4dp top and bottom.
			int paddingH = StringUtils.dipToPx(getContext(), 8.0F);
			int paddingV = StringUtils.dipToPx(getContext(), 4.0F);
			attentionButton.setPadding(paddingH, paddingV, paddingH,
					paddingV);
		}
	}

}
