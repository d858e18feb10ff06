/*
 * A simpler download-and-show view. loadImage records the URL and asks CacheResource for the file.
 * onResourcesCompleted decodes the finished file on the calling thread, downsampled so that the
 * longer side fits maxWidth or maxHeight, and shows it. Unlike AutoDownloadImgView, it has no
 * memory cache, shape or placeholder.
 */
package com.sybelio.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sybelio.download.CacheResource;
import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.error.ErrorInfo;
import com.sybelio.library.R;
import com.sybelio.log.TagLogger;

/**
 * 下载图片并按最大宽高缩放后显示
 * 
 */
public class CustomImageView extends ImageView implements GetResourcesObserver {

	private static final int DEFAULT_MAX_WIDTH = 200;

	private static final int DEFAULT_MAX_HEIGHT = 200;

	/**
	 * Compared with the URL of each completed download, so a result for an old URL is ignored.
	 */
	protected String url = "";

	private Bitmap bitmap = null;

	/**
	 * Stays 0 when the view is built without attributes, which turns off downsampling.
	 */
	private int maxWidth = 0;

	private int maxHeight = 0;

	public CustomImageView(Context context) {

		super(context);
	}

	public CustomImageView(Context context, AttributeSet attrs) {

		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.auto_download_view);
		int max_height = ta.getInteger(0, DEFAULT_MAX_HEIGHT);
		int max_width = ta.getInteger(1, DEFAULT_MAX_WIDTH);
		ta.recycle();
		// Values outside 0..200 fall back to 200; for example, 350 becomes 200, while 0 is kept.
		this.maxWidth = (max_width < 0 || max_width > DEFAULT_MAX_WIDTH) ? DEFAULT_MAX_WIDTH : max_width;
		this.maxHeight = (max_height < 0 || max_height > DEFAULT_MAX_HEIGHT) ? DEFAULT_MAX_HEIGHT : max_height;
		TagLogger.debug("autodownload", "max_height:" + maxHeight + "  max_width:" + maxWidth);
	}

	@Override
	public void onResourcesCompleted(String url, CompletedResource resource) {

		if (!TextUtils.equals(url, this.url)) {
			return;
		}
		BitmapFactory.Options mOptions = new BitmapFactory.Options();
		mOptions.inJustDecodeBounds = true;
		// This bounds-only pass reads the image size without decoding pixels.
		BitmapFactory.decodeFile(resource.getCompleteFile().getPath(), mOptions);
		try {
			int imageWidth = mOptions.outWidth;
			int imageHeight = mOptions.outHeight;
			mOptions.inSampleSize = 1;
			// Only the longer side is checked. For example, a 1000x600 image with maxWidth 200
			// gets inSampleSize round(5.0) = 5.
			if (imageWidth > imageHeight) {
				if (imageWidth > maxWidth && maxWidth != 0) {
					mOptions.inSampleSize = Math.round(imageWidth * 1.0f / maxWidth);
				}
			} else if (imageHeight > maxHeight && maxHeight != 0) {
				mOptions.inSampleSize = Math.round(imageHeight * 1.0f / maxHeight);
			}
			mOptions.inJustDecodeBounds = false;
			mOptions.inPurgeable = true;
			mOptions.inInputShareable = true;
			bitmap = BitmapFactory.decodeFile(resource.getCompleteFile().getPath(), mOptions);
			// A failed decode leaves the image already shown unchanged.
			if (bitmap != null) {
				this.setImageBitmap(bitmap);
			}

		} catch (OutOfMemoryError e) {
			// On OutOfMemoryError the view keeps its current image.
			TagLogger.debug("AutoDownloadImgView", "out of memory");
		}
	}

	@Override
	public void onResourcesError(String url, ErrorInfo errorInfo) {

	}

	@Override
	public void onProgress(int progress, String url) {

	}

	public void loadImage(String url) {

		// The URL is stored before the request, so the check in onResourcesCompleted can match the
		// result.
		this.url = url;
		CacheResource.getInstance().getCacheResource(this, url);
	}
}
