/*
 * A chat-style bubble for the current user's own reply in a topic dialog, holding optional text
 * and an optional zoomable image that setContent shows or hides.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.util.StringUtils;

public class FAQsDialogTopicMeReply extends LinearLayout {

    public interface ImageIndexListener {
        void onImageIndex(int index);
    }

    private TextView contentText;
    private CustomZoomImageView imageView;

    public FAQsDialogTopicMeReply(Context context) {
        super(context, null);
    }

    public FAQsDialogTopicMeReply(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.contentText = (TextView) findViewById(R.id.faqs_say_item_me_say_content_info);
        this.imageView = (CustomZoomImageView) findViewById(R.id.faqs_say_item_me_say_content_image);
    }


    /**
     * Each part is shown only when it has data: the text when content is non-empty, and the image
     * when either the full or the thumbnail URL is non-empty, with both URLs passed to setImage
     * together. Otherwise the part is set to GONE so it takes no space.
     */
    public void setContent(String content, String imgUrl, String imgThumbnailUrl) {
        if (!StringUtils.isEmpty(content)) {
            this.contentText.setVisibility(VISIBLE);
            this.contentText.setText(content);
        } else {
            this.contentText.setVisibility(GONE);
        }

        if (!StringUtils.isEmpty(imgUrl) || !StringUtils.isEmpty(imgThumbnailUrl)) {
            this.imageView.setVisibility(VISIBLE);
            this.imageView.setImage(imgUrl, imgThumbnailUrl);
        } else {
            this.imageView.setVisibility(GONE);
        }
    }

}
