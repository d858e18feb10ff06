/*
 * Row for a channel showing a title, a portrait image and a post count. bind makes the row visible
 * and fills it: the portrait loads from the URL with a placeholder. The count appears as 帖子:N only
 * when it is non-empty and not "0"; otherwise its view becomes INVISIBLE, so the row keeps its
 * layout.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.util.StringUtils;
import com.sybelio.views.AutoDownloadImgView;

public class ChannelItemView extends RelativeLayout {

    private TextView titleText = null;

    private AutoDownloadImgView portraitView;
    private View leftDivider;
    private TextView postNumText;

    public ChannelItemView(Context context) {
        super(context);
    }

    public ChannelItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();

        titleText = (TextView) findViewById(R.id.channel_item_view_title);
        portraitView = (AutoDownloadImgView) findViewById(R.id.channel_item_view_portrait);
        leftDivider = findViewById(R.id.channel_item_view_left_divide);
        postNumText = (TextView) findViewById(R.id.channel_item_view_post_num);
    }

    public void bind(String title, String portraitUrl, String postNum) {
        setVisibility(View.VISIBLE);
        titleText.setText(title);
        portraitView.loadImageWithPlaceholder(portraitUrl, R.drawable.community_home_group_icon);

        // Both an empty string and "0" hide the count; for example, "12" shows 帖子:12.
        if (!StringUtils.isEmpty(postNum)) {
            if (postNum.equals("0")) {
                postNumText.setVisibility(View.INVISIBLE);
            } else {
                postNumText.setText("帖子:" + postNum);
                postNumText.setVisibility(View.VISIBLE);
            }
        } else {
            postNumText.setVisibility(View.INVISIBLE);
        }
    }

	public void setMoreIconVisible(boolean isVisible) {
		// Looks the icon up on each call. GONE releases its space, while the divider below uses
		// INVISIBLE and keeps its space.
		View moreIcon = findViewById(R.id.channel_item_view_more_icon);
		moreIcon.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}
	
	public void setLeftDividerVisible(boolean isVisible) {
		leftDivider.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
	}
}
