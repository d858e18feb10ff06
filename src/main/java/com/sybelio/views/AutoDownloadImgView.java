/*
 * Shows an image from a URL or a local path, optionally clipped to a circle or a rounded rectangle
 * with a border. loadImage records the wanted URL in holder, then either shows a cached Drawable,
 * asks CacheResource to download the image, or decodes a local file. A finished download arrives
 * in onResourcesCompleted, which starts a BitmapDecodeTask thread. That task stores the bitmap in
 * holder and messages ImageLoadHandler, which shows the bitmap only if the URL still matches. For
 * custom shapes each image setter stores a bitmap in holder and rebuilds the BitmapShader that
 * onDraw paints.
 */
package com.sybelio.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.ImageView;

import com.sybelio.download.CacheResource;
import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.error.ErrorInfo;
import com.sybelio.library.R;
import com.sybelio.log.TagLogger;
import com.sybelio.util.StringUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class AutoDownloadImgView extends ImageView implements GetResourcesObserver {
	private static final int CUSTOM_ATTR_DEFAULT = 1;

	/**
	 * These are both the defaults and the caps for the max_height and max_width attributes.
	 */
	private static final int DEFAULT_MAX_HEIGHT = 500;

	private static final int DEFAULT_MAX_WIDTH = 500;

	/**
	 * Custom shapes report CENTER_CROP, and setScaleType rejects any other type while a shape is
	 * active; updateShaderMatrix does the actual crop.
	 */
	private static final ScaleType FORCED_SCALE_TYPE = ScaleType.CENTER_CROP;

	private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

	private static final int DEFAULT_FLAG = 1;

	private static final int DEFAULT_RADIUS = 0;

	private static final int DEFAULT_BORDER_COLOR = Color.BLACK;

	/**
	 * Shared by all instances and keyed by URL. The references are soft, so the GC may clear an
	 * entry and each lookup has to check get() for null; ImageLoadHandler fills the cache after a
	 * successful decode.
	 */
	static Map<String, SoftReference<Drawable>> drawableCache = new HashMap<String, SoftReference<Drawable>>();

	/**
	 * Placeholder drawables keyed by resource id, also shared by all instances and held softly.
	 */
	private static SparseArray<SoftReference<Drawable>> resourceCache = new SparseArray<SoftReference<Drawable>>();

	/**
	 * Decode limits read by BitmapDecodeTask. A value of 0, the default for the one-argument
	 * constructor, turns off downsampling in that direction.
	 */
	int maxWidth = 0;

	int maxHeight = 0;

	/**
	 * Holds the URL currently wanted and its decoded bitmap. It is also the lock loadImage and
	 * BitmapDecodeTask share, so a URL change and a decode cannot interleave.
	 */
	BitmapHolder holder = new BitmapHolder();

	OnImageLoadListener loadListener = null;

	private boolean isCircle = false;// 画成圆形

	private boolean measureByWidth = true;

	/**
	 * Stored as width divided by height; a value of 0 or less leaves onMeasure's result unchanged.
	 */
	private float aspectRatio;

	/**
	 * An ImageLoadHandler created on the constructing thread; decode results come back through it.
	 */
	Handler handler;

	boolean rotateByExif;

	private final RectF innerRect = new RectF();

	private final RectF outerRect = new RectF();

	private final Matrix shaderMatrix = new Matrix();

	private final Paint bitmapPaint = new Paint();

	private final Paint borderPaint = new Paint();

	private int borderColor = DEFAULT_BORDER_COLOR;

	private int borderWidth = 0;

	private int cornerRadius = 0;

	private BitmapShader shader;
	// 图片的宽高
	private int bitmapWidth;
	private int bitmapHeight;
	private float outerRadius;
	private float innerRadius;
	/**
	 * updateShader does nothing until the attribute constructor sets shaderReady. An earlier call
	 * sets pendingShader instead, and the constructor replays it once.
	 */
	private boolean shaderReady;
	private boolean pendingShader;

	public AutoDownloadImgView(Context context) {

		super(context);
		this.handler = new ImageLoadHandler(this);
	}

	public AutoDownloadImgView(Context context, AttributeSet attrs) {

		super(context, attrs);
		this.handler = new ImageLoadHandler(this);
		// Attributes are read by index: 0 max height, 1 max width, 2 aspect ratio, 3 circle, 4
		// corner radius, 5 measure by width, 6 border width, 7 border color, 8 rotate by EXIF.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.auto_download_view);
		int max_height = ta.getInteger(0, DEFAULT_MAX_HEIGHT);
		int max_width = ta.getInteger(1, DEFAULT_MAX_WIDTH);
		aspectRatio = ta.getFloat(2, 0f);
		measureByWidth = ta.getBoolean(5, true);

		// Out-of-range values fall back to the default. For example, 800 or -1 becomes 500 and 300
		// is kept, while 0 passes through and turns downsampling off.
		this.maxWidth = (max_width < 0 || max_width > DEFAULT_MAX_WIDTH) ? DEFAULT_MAX_WIDTH : max_width;
		this.maxHeight = (max_height < 0 || max_height > DEFAULT_MAX_HEIGHT) ? DEFAULT_MAX_HEIGHT : max_height;
		this.isCircle = ta.getBoolean(3, false);
		this.rotateByExif = ta.getBoolean(8, false);
		this.cornerRadius = ta.getDimensionPixelSize(4, 0);
		// Border attributes are read only for custom shapes; plain views keep a width of 0 and a
		// black border colour.
		if (isCustomShape()) {
			borderWidth = ta.getDimensionPixelSize(6, 0);
			borderColor = ta.getColor(7, DEFAULT_BORDER_COLOR);

			shaderReady = true;
			if (pendingShader) {
				updateShader();
				pendingShader = false;
			}
		}
		ta.recycle();
		TagLogger.debug("autodownload", "max_height:" + maxHeight + "  max_width:" + maxWidth);
	}

	private boolean isCustomShape() {

		return isCircle || cornerRadius > 0;
	}

	/**
	 * 更新shader及绘制用的尺寸
	 */
	private void updateShader() {

		// Before the constructor has finished, only remember the request.
		if (!shaderReady) {
			pendingShader = true;
			return;
		}
		synchronized (holder) {
			// If holder has no bitmap, it is refilled from the current drawable. If that gives
			// none either, the shader, sizes and paints keep their old values.
			if (holder.getBitmap() == null) {
				holder.setBitmap(drawableToBitmap(getDrawable()));
				if (holder.getBitmap() == null)
					return;
			}
			shader = new BitmapShader(holder.getBitmap(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			bitmapHeight = holder.getBitmap().getHeight();
			bitmapWidth = holder.getBitmap().getWidth();
		}
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setShader(shader);

		if (isCircle) {
			borderPaint.setStyle(Style.STROKE);
			borderPaint.setStrokeWidth(borderWidth);
		} else if (cornerRadius > 0) {// 圆角
			borderPaint.setStyle(Style.FILL);
		}
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(borderColor);

		outerRect.set(0, 0, getWidth(), getHeight());
		// The outer radius keeps half the border inside the view. For a 100x80 view with a border
		// of 4, outerRadius = min(76/2, 96/2) = 38, so a stroke of width 4 centred on that radius
		// reaches 40.
		outerRadius = Math.min((outerRect.height() - borderWidth) / 2, (outerRect.width() - borderWidth) / 2);
		// innerRect is inset by the full border; for the same view it is 4..96 by 4..76, which
		// gives innerRadius = min(72/2, 92/2) = 36.
		innerRect.set(borderWidth, borderWidth, outerRect.width() - borderWidth, outerRect.height() - borderWidth);
		innerRadius = Math.min(innerRect.height() / 2, innerRect.width() / 2);
		updateShaderMatrix();
		invalidate();
	}

	private void updateShaderMatrix() {

		float scale;
		float dx = 0;
		float dy = 0;
		shaderMatrix.set(null);

		// Compares aspect ratios without dividing. A relatively wider bitmap is scaled to the
		// height and centred horizontally, otherwise it is scaled to the width and centred
		// vertically, so it covers innerRect. For example, a 200x100 bitmap in a 92x72 rect gives
		// 14400 > 9200, so scale = 0.72, scaled width = 144 and dx = (92-144)/2 = -26.
		if (bitmapWidth * innerRect.height() > innerRect.width() * bitmapHeight) {
			// 以高为基础
			scale = innerRect.height() / (float) bitmapHeight;
			dx = (innerRect.width() - bitmapWidth * scale) * 0.5f;
		} else {
			scale = innerRect.width() / (float) bitmapWidth;
			dy = (innerRect.height() - bitmapHeight * scale) * 0.5f;
		}
		shaderMatrix.setScale(scale, scale);
		// dx and dy are rounded by adding 0.5 and truncating, then shifted by borderWidth so that
		// the image lines up with innerRect.
		shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);
		// 设置变换矩阵
		shader.setLocalMatrix(shaderMatrix);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The other side is derived from the measured side and rounded. For example, width 300
		// with ratio 1.5 gives height (int)(200 + 0.5) = 200, and this replaces the parent's
		// measurement for that side.
		if (aspectRatio > 0) {
			int width;
			int height;
			if (measureByWidth) {
				width = getMeasuredWidth();
				height = (int) (width / aspectRatio + 0.5f);
			} else {
				height = getMeasuredHeight();
				width = (int) (height * aspectRatio + 0.5f);
			}
			setMeasuredDimension(width, height);
		}
	}

	public String getUrl() {

		return holder.getUrl();
	}

	public interface OnImageLoadListener {

		void onImageLoaded(String url, Drawable drawable);
	}

	public void setOnImageLoadListener(OnImageLoadListener l) {

		loadListener = l;
	}

	private void decodeAsync(String filepath, String url) {

		// A blank path or a missing file is ignored without notice, so the view keeps its current
		// image and the listener is never called.
		if (StringUtils.isBlank(filepath))
			return;
		File imgfile = new File(filepath);
		if (!imgfile.exists())
			return;
		try {
			// Each decode runs on its own thread, and the task checks the URL again before
			// decoding.
			new Thread(new BitmapDecodeTask(this, filepath, url)).start();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResourcesCompleted(String url, CompletedResource resource) {

		// A download for a URL the view no longer wants is dropped, so a late callback from an
		// older loadImage does no harm.
		if (holder.getUrl() != null && holder.getUrl().equals(url)) {
			if (resource != null)
				decodeAsync(resource.getCompleteFile().getAbsolutePath(), url);
		}
	}

	/**
	 * Errors are ignored, so a failed download leaves the current image in place.
	 */
	@Override
	public void onResourcesError(String url, ErrorInfo errorInfo) {

	}

	@Override
	public void onProgress(int progress, String url) {

	}

	@Override
	public void setImageBitmap(Bitmap bm) {

		super.setImageBitmap(bm);
		// The shader needs the bitmap itself, so custom shapes store it in holder before
		// rebuilding.
		if (isCustomShape()) {
			holder.setBitmap(bm);
			updateShader();
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {

		super.setImageDrawable(drawable);
		if (isCustomShape()) {
			holder.setBitmap(drawableToBitmap(drawable));
			updateShader();
		}
	}

	@Override
	public void setImageResource(int resId) {

		super.setImageResource(resId);
		if (isCustomShape()) {
			// getDrawable is read after super has set the resource, so it returns the new image.
			holder.setBitmap(drawableToBitmap(getDrawable()));
			updateShader();
		}
	}

	@Deprecated
	public void loadImage(String url, OnImageLoadListener listener) {

		setOnImageLoadListener(listener);
		loadImage(url);
	}

	public void loadImageWithPlaceholder(String url, int resourceId) {

		// The placeholder is loaded from resources once and then reused from resourceCache until
		// the GC clears it.
		SoftReference<Drawable> sd = resourceCache.get(resourceId);
		if (sd == null || sd.get() == null) {
			setImageResource(resourceId);
			resourceCache.put(resourceId, new SoftReference<Drawable>(getDrawable()));
		} else
			setImageDrawable(sd.get());
		loadImage(url);
	}

	/** Other names of loadImageWithPlaceholder. */
	public void loadImage(String url, int resourceId) {
		loadImageWithPlaceholder(url, resourceId);
	}

	public void setImageUrl(String url, int resourceId) {
		loadImageWithPlaceholder(url, resourceId);
	}

	public void loadImage(String url) {

		// Setting the URL first, under the holder lock, makes any decode still running for an
		// older URL stale, because the task and ImageLoadHandler both compare against this value;
		// the old bitmap is cleared at the same time.
		synchronized (holder) {
			holder.setUrlAndBitmap(url, null);
		}
		// A blank URL only clears the request and leaves the current image on screen.
		if (StringUtils.isBlank(url))
			return;

		// On a cache hit the drawable is shown and reported to the listener at once, without
		// starting a thread.
		if (drawableCache.get(url) != null && drawableCache.get(url).get() != null) {
			setImageDrawable(drawableCache.get(url).get());
			if (this.loadListener != null) {
				loadListener.onImageLoaded(url, drawableCache.get(url).get());
			}
		} else {
			// Strings that isUrl accepts go to the download cache, which later calls
			// onResourcesCompleted; anything else is treated as a local file path.
			if (StringUtils.isUrl(url)) {
				CacheResource.getInstance().getCacheResource(this, url);
			} else {
				decodeAsync(url, url);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// Plain views draw like a normal ImageView.
		if (!isCustomShape()) {
			super.onDraw(canvas);
			return;
		}

		// Custom shapes draw nothing while there is no drawable. The border is painted first so
		// the image covers its inner part. Circles use a stroke; rounded rectangles use a filled
		// rect whose corner radius grows by borderWidth to stay concentric with the image corners.
		if (this.getDrawable() != null) {
			if (isCircle) {// 画成圆形
				if (borderWidth != 0)
					canvas.drawCircle(getWidth() / 2, getHeight() / 2, outerRadius, borderPaint);
				canvas.drawCircle(getWidth() / 2, getHeight() / 2, innerRadius, bitmapPaint);
			} else if (cornerRadius > 0) {// 画成圆角
				if (borderWidth != 0)
					canvas.drawRoundRect(outerRect, cornerRadius + borderWidth, cornerRadius + borderWidth, borderPaint);
				canvas.drawRoundRect(innerRect, cornerRadius, cornerRadius, bitmapPaint);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

		super.onSizeChanged(w, h, oldw, oldh);
		// Sizes and the shader matrix depend on the view size, so they are rebuilt on each size
		// change.
		if (!isCustomShape()) {
			return;
		}
		updateShader();
	}

	public int getBorderColor() {

		return borderColor;
	}

	public void setBorderColor(int color) {

		// Only the paint changes here, so a redraw is enough.
		if (color == borderColor)
			return;
		borderColor = color;
		borderPaint.setColor(borderColor);

		invalidate();
	}

	public int getBorderWidth() {

		return borderWidth;
	}

	/**
	 * 设置边框宽
	 */
	public void setBorderWidth(int width) {

		// A width change moves the rects and radii, so the whole shader setup has to be redone.
		if (width == borderWidth)
			return;
		borderWidth = width;
		updateShader();
	}

	@Override
	public ScaleType getScaleType() {

		return isCustomShape() ? FORCED_SCALE_TYPE : super.getScaleType();
	}

	@Override
	public void setScaleType(ScaleType scaleType) {

		// Throws IllegalArgumentException for any type other than CENTER_CROP while a shape is
		// active. CENTER_CROP itself is not stored, because getScaleType already reports it.
		if (isCustomShape()) {
			if (scaleType != FORCED_SCALE_TYPE) {
				throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
			}
		} else {
			super.setScaleType(scaleType);
		}
	}

	private Bitmap drawableToBitmap(Drawable drawable) {

		Bitmap bitmap = null;
		// A BitmapDrawable gives its own bitmap. Any other drawable is drawn into a new ARGB_8888
		// bitmap of its intrinsic size, or 1x1 for colours and unsized drawables, which the CLAMP
		// shader then stretches. An OutOfMemoryError returns null.
		if (drawable != null) {
			if (drawable instanceof BitmapDrawable) {
				bitmap = ((BitmapDrawable) drawable).getBitmap();
			} else {
				try {
					Bitmap created;
					if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0
							|| drawable.getIntrinsicHeight() <= 0) {
						created = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
					} else {
						created = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
					}
					Canvas canvas = new Canvas(created);
					drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
					drawable.draw(canvas);
					bitmap = created;
				} catch (OutOfMemoryError e) {
				}
			}
		}
		return bitmap;
	}

	/**
	 * Pairs the URL the view currently wants with the bitmap decoded for it.
	 */
	class BitmapHolder {

		private String url = null;
		private Bitmap bitmap = null;

		private BitmapHolder() {
		}

		public String getUrl() {

			return url;
		}

		public Bitmap getBitmap() {

			return bitmap;
		}

		public void setBitmap(Bitmap bitmap) {

			this.bitmap = bitmap;
		}

		/**
		 * Sets both values in one call, so loadImage replaces the URL and drops the old bitmap
		 * together.
		 */
		public void setUrlAndBitmap(String url, Bitmap bitmap) {

			this.url = url;
			this.bitmap = bitmap;
		}
	}
}
