/*
 * Declares the contract for one gallery item: decoded bitmaps at thumbnail or caller-chosen size,
 * its Uri, MIME type, file path, pixel size, rotation, display name, capture time and raw input
 * stream. Each item can report the GalleryImageList that holds it, and isSupported lets callers
 * check an operation code before using it. The constants are shared limits and capability flags
 * for implementations.
 */
package com.sybelio.studycraft.view;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.InputStream;

public interface GalleryImage {

	public static final int MAX_PIXELS = 196608;
	public static final int MAX_TEXTURE_SIZE = 16 * 1024;
	public static final int THUMBNAIL_SIZE = 320;
	public static final int INVALID_ID = -1;
	public static final int DEFAULT_DPI = 96;
	public static final boolean SUPPORTS_THUMBNAIL = true;
	public static final boolean SUPPORTS_DELETE = false;
	public static final boolean SUPPORTS_ROTATION = true;
	public static final boolean SUPPORTS_EXIF = false;

	public boolean isSupported(int op);

	public Bitmap getThumbBitmap(boolean extra);

	public Bitmap getThumbnailBitmap();

	public GalleryImageList getContainer();

	public Uri getUri();

	public String getMimeType();

	public String getDataPath();

	public int getWidth();

	public int getHeight();

	public int getRotation();

	public String getDisplayName();

	public long getDateTaken();

	public boolean isVideo();

	public boolean isReadonly();

	public InputStream openInputStream();

	public Bitmap createBitmap(int displayWidth, int deocodingRotation);

	public Bitmap createBitmap(int width, int height, boolean cropable,
			boolean slowdown);

}
