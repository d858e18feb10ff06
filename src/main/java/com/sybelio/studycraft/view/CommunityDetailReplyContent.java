/*
 * Body of one reply in a post's detail page: an optional score row, the text and an optional
 * zoomable image. bindContent sets the score and the text. bindContentWithImage calls bindContent
 * first and then shows or hides the image depending on whether an image URL is given.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.util.StringUtils;

/**
 * 社区回复内容
 * 
 */
public class CommunityDetailReplyContent extends LinearLayout {

	private LinearLayout scoreLayout;
	private CustomZoomImageView replyImage;
	private TextView contentText;
	private TextView discussScoreView;

	public CommunityDetailReplyContent(Context context) {
		super(context, null);
	}

	public CommunityDetailReplyContent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @see android.view.View#onFinishInflate()
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		scoreLayout = (LinearLayout) findViewById(R.id.community_detail_score_layout);
		contentText = (TextView) findViewById(R.id.community_reply_content_text);
		discussScoreView = (TextView) findViewById(R.id.community_reply_content_discuss_score);
		replyImage = (CustomZoomImageView) findViewById(R.id.community_reply_content_image);
	}

	/**
	 * 帖子详情回复中的点评内容绑定
	 */
	public void bindContent(boolean isDiscuss, int score, String content) {
		if (isDiscuss) {
			scoreLayout.setVisibility(View.VISIBLE);
			// Concatenating with "" turns the int into its decimal text, e.g. score 5 displays
			// "5".
			discussScoreView.setText(score + "");
		} else {
			scoreLayout.setVisibility(View.GONE);
		}
		// Empty content hides the text view, but setText below still runs so the view always holds
		// the latest value.
		if (StringUtils.isEmpty(content)) {
			contentText.setVisibility(View.GONE);
		} else {
			contentText.setVisibility(View.VISIBLE);
		}

		contentText.setText(content);
	}

	/**
	 * 帖子详情回复内容绑定，带图片
	 */
	public void bindContentWithImage(boolean isDiscuss, int score,
			String content, String imageUrl, String thumbUrl) {
		bindContent(isDiscuss, score, content);
		// No image URL hides the image without clearing it; a URL shows it and passes both the
		// full and the thumbnail address to setImage.
		if (StringUtils.isEmpty(imageUrl)) {
			replyImage.setVisibility(View.GONE);
		} else {
			replyImage.setVisibility(View.VISIBLE);
			replyImage.setImage(imageUrl, thumbUrl);
		}
	}

	public interface OnIndexSelectedListener {
		void onIndexSelected(int index);
	}

}
