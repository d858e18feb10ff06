package com.sybelio.studycraft.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.util.FileUtil;

import java.io.File;

/**
 * Custom layout for an image item.
 */
public class ImageItem extends FrameLayout {
	private TagLogger logger = new TagLogger("ImageItem");

	private ZoomImageView zoomView;
	private GifImageView gifView;

	private Rect sourceRect = null;
	/** Width of the source container. */
	private int sourceWidth = 0;
	/** Height of the source container. */
	private int sourceHeight = 0;

	/**
	 * Create an ImageItem
	 * 
	 * @param context
	 */
	public ImageItem(Context context) {
		super(context);
		zoomView = null;
		gifView = null;

		// Initialize and inflate UI from layout
		LayoutInflater inflater = LayoutInflater.from(context);
		View def = inflater.inflate(R.layout.image_item, this);
		setBackgroundColor(Color.BLACK);

		gifView = (GifImageView) def.findViewById(R.id.gifImageView);
		zoomView = (ZoomImageView) def.findViewById(R.id.zoomImageView);

		// Disable scroll bars
		ScrollView sView = (ScrollView) def.findViewById(R.id.gifScrollView);
		sView.setVerticalScrollBarEnabled(false);
		sView.setHorizontalScrollBarEnabled(false);
	}

	/**
	 * Create an ImageItem
	 * 
	 * @param context
	 * @param attributes
	 */
	public ImageItem(Context context, AttributeSet attributes) {
		super(context, attributes);

		zoomView = null;
		gifView = null;

		setBackgroundColor(Color.BLACK);

		LayoutInflater inflater = LayoutInflater.from(context);
		View def = inflater.inflate(R.layout.image_item, this, true);

		gifView = (GifImageView) def.findViewById(R.id.gifImageView);
		zoomView = (ZoomImageView) def.findViewById(R.id.zoomImageView);
	}

	/**
	 * Load the given file as a gif or as a still image.
	 * 
	 * @param file
	 * @param animate
	 */
	public void loadFile(File file, Boolean animate) {
		// animate is unboxed further down. A null Boolean throws from loadGif, while in loadImage
		// the same failure is caught and logged.
		if (FileUtil.isGif(file)) {
			loadGif(file, animate);
		} else {
			loadImage(file, animate);
		}
	}

	/**
	 * Animate-in a gif
	 * 
	 * @param file
	 * @param animate
	 */
	private void loadGif(File file, Boolean animate) {
		if (animate) {
			// Animated loading shows the gif in the zoom view instead
			loadImage(file, animate);
			return;
		}
		zoomView.setVisibility(View.GONE);
		gifView.setVisibility(View.VISIBLE);

		try {
			gifView.loadImage(file);

			// Animate if necessary
			if (animate) {
				animateFrom(gifView);
			}

		} catch (Exception exc) {
			logger.error("Could not read gif" + exc);
		}
	}

	/**
	 * Animate-in an image
	 * 
	 * @param file
	 * @param animate
	 */
	private void loadImage(File file, Boolean animate) {
		gifView.setVisibility(View.GONE);
		// The zoom view is kept invisible while the bitmap is decoded and scaled. It is shown at
		// the end even when file is null, but it stays invisible if decoding throws.
		zoomView.setVisibility(View.INVISIBLE);

		try {
			if (file != null) {
				zoomView.setImageFile(file);
				zoomView.setFitToScreen(true);

				// Animate if necessary
				if (animate) {
					animateFrom(zoomView);
				}
			}
			zoomView.setVisibility(View.VISIBLE);
		} catch (OutOfMemoryError oom) {
			logger.error("Out of memory when loading image " + file.getAbsolutePath() + oom);
		} catch (Exception exc) {
			logger.error("Could not read image" + exc);
		}
	}

	/**
	 * Set the source rect for animating
	 * 
	 * @param source
	 * @param width
	 * @param height
	 */
	public void setSourceRect(Rect source, int width, int height) {
		// This must be called before loading; without a source rect and positive sizes,
		// animateFrom does nothing.
		sourceRect = source;
		sourceWidth = width;
		sourceHeight = height;
	}

	/**
	 * Scale view in from source rectangle
	 * 
	 * @param view
	 */
	private void animateFrom(View view) {
		// The pivot is the source rect centre as a fraction of the container. For example, centre
		// (270, 480) in 1080x1920 gives pivot (0.25, 0.25), and the view grows out of that point
		// from zero size over 300 ms. The size check also avoids dividing by zero.
		if (sourceRect != null && sourceWidth > 0 && sourceHeight > 0) {
			float scaleX = ((sourceRect.centerX() * 1.0f) / sourceWidth);
			float scaleY = ((sourceRect.centerY() * 1.0f) / sourceHeight);

			// Start scale up
			ScaleAnimation scale = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_PARENT, scaleX, Animation.RELATIVE_TO_PARENT, scaleY);
			scale.setDuration(300);
			scale.setStartOffset(0);
			view.startAnimation(scale);
		}
	}

	/**
	 * Set the bitmap associated with this item.
	 * 
	 * @param bitmap
	 */
	public void setBitmap(Bitmap bitmap) {
		zoomView.setVisibility(View.VISIBLE);
		gifView.setVisibility(View.GONE);
		zoomView.setBitmap(bitmap);
		// A bitmap set directly is shown at scale 1, not fitted to the view width.
		zoomView.setFitToScreen(false);
	}

	@Override
	public void setOnClickListener(OnClickListener listener) {
		super.setOnClickListener(listener);
		gifView.setOnClickListener(listener);
		zoomView.setOnClickListener(listener);
	}
}
