/*
 * Picture container that loads an image from a URL into an AutoDownloadImgView and passes taps on
 * it to a ZoomImageClickListener built with this view. Each time an image is set, both URLs are
 * kept in package-visible fields.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.sybelio.studycraft.R;
import com.sybelio.util.StringUtils;
import com.sybelio.views.AutoDownloadImgView;

public class CustomZoomImageView extends LinearLayout {

    private AutoDownloadImgView pictureView;

    String imageUrl,thumbUrl;

    public CustomZoomImageView(Context context) {
        this(context, null);
    }

    public CustomZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        pictureView = (AutoDownloadImgView) findViewById(R.id.custom_zoom_image_view_picture);
        pictureView.setOnClickListener(new ZoomImageClickListener(this));
    }

    /**
     * Uses the default small photo drawable as the placeholder.
     */
    public void setImage(final String imageUrl, String thumbUrl) {
        setImageWithPlaceholder(imageUrl, thumbUrl, R.drawable.default_photo_small_img);
    }

    /**
     * Both URLs are stored even when imageUrl is empty, but loading happens only for a non-empty
     * imageUrl. An empty one therefore leaves whatever the picture view already shows.
     */
    public void setImageWithPlaceholder(final String imageUrl, String thumbUrl, int placeHolderResID) {
        this.imageUrl = imageUrl;
        this.thumbUrl = thumbUrl;
        if (!StringUtils.isEmpty(imageUrl)) {
            pictureView.loadImageWithPlaceholder(this.imageUrl, placeHolderResID);
        }
    }
}
