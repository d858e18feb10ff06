/*
 * A chat-style bubble for another user's reply: an avatar with badges and a profile tap, the
 * sender's name, optional text and an optional zoomable image. The child views are found in
 * onFinishInflate, and one call to setReply then fills all of them.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.util.StringUtils;
import com.sybelio.views.AutoDownloadImgView;

public class FAQsDialogTopicOtherReply extends LinearLayout {

    public interface ImageIndexListener {
        void onImageIndex(int index);
    }

    private HeadIconView headIcon;
    private TextView contentText;
    private CustomZoomImageView imageView;
    private TextView nameText;
    private AutoDownloadImgView avatarView;

    public FAQsDialogTopicOtherReply(Context context) {
        super(context, null);
    }

    public FAQsDialogTopicOtherReply(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.headIcon = (HeadIconView) findViewById(R.id.header_view);
        this.contentText = (TextView) findViewById(R.id.faqs_say_item_other_say_content_info);
        this.imageView = (CustomZoomImageView) findViewById(R.id.faqs_say_item_other_say_content_image);
        this.nameText = (TextView) findViewById(R.id.faqs__say_item_other_name);
    }


    public void setReply(String headUrl, String content, String imgUrl, String imgThumbludeUrl, String name, boolean isLoser, String userId) {
        // The super-scholar flag is always passed as false here, so this bubble can show the loser
        // badge but never the super-scholar one. bindProfileClick then attaches a tap listener for
        // userId unless it matches the stored user id.
        headIcon.setAvatarAndBadges(headUrl,isLoser,false);
        headIcon.bindProfileClick(userId);
        if (!StringUtils.isEmpty(content)) {
            this.contentText.setVisibility(VISIBLE);
            this.contentText.setText(content);
        } else {
            this.contentText.setVisibility(GONE);
        }

        // The image is shown when either URL is non-empty, and both URLs go to setImage; with
        // neither present it is set to GONE.
        if (!StringUtils.isEmpty(imgUrl) || !StringUtils.isEmpty(imgThumbludeUrl)) {
            this.imageView.setVisibility(VISIBLE);
            this.imageView.setImage(imgUrl, imgThumbludeUrl);
        } else {
            this.imageView.setVisibility(GONE);
        }
        // An empty name sets empty text, so no name from an earlier bind stays visible.
        if (StringUtils.isEmpty(name)) {
            nameText.setText("");
        } else {
            nameText.setText(name);
        }
    }

}
