/*
 * WebView that displays an image file through a small HTML page whose img tag points at the file,
 * so animated GIFs play, while a scaled decoded copy of the same file becomes the view's
 * background. loadImage decodes the image and shrinks it to fit the screen, resizes the view's
 * layout params to that size and loads the HTML. It requires that the view already has layout
 * params. Touches go through a GestureDetector that turns confirmed single taps into calls to the
 * listener given to setOnClickListener, and the bitmap is recycled on reload and on detach.
 */
package com.sybelio.studycraft.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sybelio.util.StringUtils;

import java.io.File;

public class GifImageView extends WebView {

	private final static String FILE_PREFIX = "file://";

	private final static String MIME_HTML = "text/html";
	private final static String ENCODING_UTF8 = "utf-8";

	/**
	 * Placeholders in order: the background url, the img width, the img height and the img src;
	 * loadImage passes the same file url for both urls.
	 */
	private final static String HTML_TEMPLATE = "<html><body style=\"padding: 0px; margin: 0px;\"background=\"%s\"><img width=\"%dpx\" height=\"%dpx\" src=\"%s\"></body></html>";
	private Bitmap bitmap;

	private OnClickListener clickListener;
	private GestureDetector gestureDetector;

	public GifImageView(Context context) {
		super(context);
		init();
	}

	public GifImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GifImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Built with the listener-only GestureDetector constructor, which takes no Context.
		gestureDetector = new GestureDetector(new GestureListener());

		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(false);
	}

	public void loadImage(File imageFile) {
		// The previous frame is recycled before the new file is decoded.
		if (bitmap != null) {
			bitmap.recycle();
		}
		Bitmap origin = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
		int width = origin.getWidth();
		int height = origin.getHeight();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The scale is capped at 1, so small images are never enlarged; portrait images fit the
		// screen width only, others fit both width and height. E.g. 2000x3000 on a 1080x1920
		// screen gives 0.54, so 1080x1620; 4000x2000 gives min(1, 0.27, 0.96) = 0.27, so 1080x540.
		float scale = 1;
		if (width < height) {
			scale = Math.min(scale, (float) dm.widthPixels / width);
		} else {
			scale = Math.min(scale, (float) dm.widthPixels / width);
			scale = Math.min(scale, (float) dm.heightPixels / height);
		}
		// Compound assignment to an int truncates the scaled value toward zero.
		width *= scale;
		height *= scale;
		bitmap = Bitmap.createScaledBitmap(origin, width, height, false);
		// createScaledBitmap can return the source itself when the size is unchanged, so origin is
		// recycled only when a new bitmap was made.
		if (bitmap != origin) {
			origin.recycle();
		}
		setBackgroundColor(0x00000000);
		BitmapDrawable bkg = new BitmapDrawable(bitmap);
		bkg.setTileModeY(Shader.TileMode.CLAMP);
		setBackgroundDrawable(bkg);

		// The existing params are resized in place, so they must already be set, e.g. by a parent
		// layout.
		ViewGroup.LayoutParams params = getLayoutParams();
		params.width = width;
		params.height = height;
		setLayoutParams(params);

		String url = FILE_PREFIX + imageFile.getAbsolutePath();
		// Sizes are divided by density because the WebView scales CSS pixels by it, so the img
		// covers the same physical area as the view, e.g. 1080 px at density 3 becomes 360.
		String html = String.format(HTML_TEMPLATE, url, (int) (width / dm.density), (int) (height / dm.density), url);
		StringUtils.setLayerType(this, View.LAYER_TYPE_SOFTWARE);
		loadDataWithBaseURL(null, html, MIME_HTML, ENCODING_UTF8, null);
	}

	@Override
	public void setOnClickListener(OnClickListener listener) {
		clickListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees each event first; anything it does not consume falls through to the
		// WebView's own handling.
		return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}

	class GestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true from onDown keeps the detector receiving the rest of the gesture,
			// which single-tap confirmation needs.
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// Fires only after the double-tap timeout passes with no second tap, so a double tap
			// does not trigger the listener.
			boolean ret = false;
			if (clickListener != null) {
				clickListener.onClick(GifImageView.this);
				ret = true;
			}
			return ret;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Scrolls and flings are not consumed, so onTouchEvent hands them to the WebView.
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return false;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Releases the scaled bitmap and the WebView's memory when the view leaves the window.
		if (bitmap != null) {
			bitmap.recycle();
		}
		freeMemory();
		super.onDetachedFromWindow();
	}
}
