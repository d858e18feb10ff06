/*
 * Topic header used at the top of a community post list. It shows a title image, the title, the
 * post text, a follow or sign-in button, and an optional list of pinned posts with its surrounding
 * layout. bindTitle fills the image, the title and the text. updateAttentionButton picks the
 * button's label, colours and background from the sign and attention flags. One listener set
 * through setOnButtonClickListener serves three views, so it has to distinguish them by view id.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.adapter.NotifyAnnouncementListAdapter;
import com.sybelio.util.StringUtils;
import com.sybelio.views.AutoDownloadImgView;

public class CommunityListPostTitleItemView extends LinearLayout {
	private AutoDownloadImgView titleImage;// 标题图
	private TextView attentionText = null;
	private TextView titleText = null;
	private TextView postText = null;
	private TextView attentionButton = null;
	private TextView essenceView = null;
	private View bottomLine = null;
	private TextView infoView= null;

	private LinearLayout topLayout;
	/**
	 * Looked up at inflation; setTopList can replace the reference, after which setTopAdapter and
	 * showTopList act on the replacement.
	 */
	private ListViewForScrollView topList;

	public CommunityListPostTitleItemView(Context context) {
		super(context);
	}

	public CommunityListPostTitleItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @see android.view.View#onFinishInflate()
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleImage = (AutoDownloadImgView) findViewById(R.id.community_post_title_image);
		titleText = (TextView) findViewById(R.id.community_post_title_title);
		attentionText = (TextView) findViewById(R.id.community_post_title_attention_text);
		postText = (TextView) findViewById(R.id.community_post_title_post_text);
		attentionButton = (TextView) findViewById(R.id.community_post_attention_button);
		topLayout = (LinearLayout) findViewById(R.id.community_top_layout);
		essenceView = (TextView) findViewById(R.id.community_top_esence);
		infoView = (TextView) findViewById(R.id.community_top_info);
		bottomLine = findViewById(R.id.commnuity_line_bottom);
		topList = (ListViewForScrollView) findViewById(R.id.community_top_list);
	}

	public ListViewForScrollView getTopList() {
		return topList;
	}

	public void setTopAdapter(NotifyAnnouncementListAdapter adapter) {
		topList.setAdapter(adapter);
	}

	public void setTopList(ListViewForScrollView topList) {
		this.topList = topList;
	}

	/**
	 * Shows the pinned list together with its bottom separator line.
	 */
	public void showTopList() {
		topList.setVisibility(View.VISIBLE);
		bottomLine.setVisibility(View.VISIBLE);
	}

	public void setTopLayoutVisible(boolean show) {
		if (show) {
			topLayout.setVisibility(View.VISIBLE);
		} else {
			topLayout.setVisibility(View.GONE);

		}
	}

	public void bindTitle(String imageUrl, String title, String postContent,
			boolean official) {
		// Official topics use the school icon as placeholder; others use the default topic image.
		if (official) {
			titleImage.loadImageWithPlaceholder(imageUrl,
					R.drawable.community_school_icon_default);
		} else {
			titleImage.loadImageWithPlaceholder(imageUrl,
					R.drawable.community_default_topic_img);
		}
		titleText.setText(title);
		setPostText(postContent);
	}

	public void setPostText(String text) {
		postText.setText(text);
	}

	public String getPostText() {
		// Returns whatever the post text view currently shows, including text set through
		// bindTitle.
		return postText.getText().toString();
	}

	/**
	 * One listener serves the attention button, the essence label and the info label.
	 */
	public void setOnButtonClickListener(View.OnClickListener listener) {
		attentionButton.setOnClickListener(listener);
		essenceView.setOnClickListener(listener);
		infoView.setOnClickListener(listener);
	}

	/**
	 * 更新 关注/取消关注 按钮
	 */
	public void updateAttentionButton(boolean attention, String count,
			boolean sign, boolean modify) {
		if (null != attentionButton) {
			int paddingV;
			int paddingH;
			
			// An empty or null count leaves the previous count text unchanged.
			if (!StringUtils.isEmpty(count)) {
				attentionText.setText(count);
			}
			// Three states: sign, modify and attention all true give "已签到" on a flat colour; sign
			// otherwise gives "签到" or "关注"; no sign gives "已关注" or "加关注".
			if (sign) {
				if (modify && attention) {
					attentionButton.setText("已签到");
					attentionButton.setTextColor(getResources().getColor(
							R.color.community_list_top_sign_color));
					// A plain colour replaces the drawable background that the other branches set.
					attentionButton.setBackgroundColor(getResources().getColor(
							R.color.normal_back_backgroud_pulltorefresh));
				} else {
					attentionButton.setText(attention ? "签到" : "关注");
					attentionButton
							.setTextColor(getResources()
									.getColor(
											attention ? R.color.my_task_signin
													: R.color.normal_blue_color));
					attentionButton
							.setBackgroundResource(attention ? R.drawable.icon_signin_bg
									: R.drawable.community_attention_btn_no);
				}

			} else {
				attentionButton.setText(attention ? "已关注" : "加关注");
				attentionButton
						.setTextColor(getResources().getColor(
								attention ? R.color.white
										: R.color.normal_blue_color));
				attentionButton
						.setBackgroundResource(attention ? R.drawable.community_attention_btn_yes
								: R.drawable.community_attention_btn_no);
			}

			// The 8dp value is passed as left and right padding and the 4dp value as top and
			// bottom.
			paddingV = StringUtils.dipToPx(getContext(), 8.0F);

			paddingH = StringUtils.dipToPx(getContext(), 4.0F);

			// Padding is applied after the background change because setting a drawable background
			// can replace the view's padding with the drawable's own.
			attentionButton.setPadding(paddingV, paddingH, paddingV, paddingH);

		}
	}


	/**
	 * Thin alias that forwards every argument unchanged to updateAttentionButton.
	 */
	public void updateState(boolean attention, String count, boolean sign, boolean modify) {
		updateAttentionButton(attention, count, sign, modify);
	}
}
