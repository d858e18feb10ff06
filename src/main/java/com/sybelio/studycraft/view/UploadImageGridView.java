/*
 * Shows picked photos as thumbnails in a four-column grid, with one extra "add" cell after the
 * last photo that opens a picker dialog. The host activity must pass its activity results to
 * handleActivityResult. A camera or album result goes on to a crop step, and the cropped file path
 * is appended to imagePaths. A result from the full-screen viewer replaces the list. GridAdapter
 * reads imagePaths and a path-keyed bitmap cache that holds decoded thumbnails, so the two must be
 * changed together through replaceImagePaths, addImagePath or clearImages. compressImageFile is a
 * separate static helper that shrinks large image files on disk.
 */
package com.sybelio.studycraft.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.classes.ImageViewPagerActivity;
import com.sybelio.studycraft.event.ImagePicker;
import com.sybelio.studycraft.image.ImageActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadImageGridView extends GridView implements AdapterView.OnItemClickListener {

	/**
	 * Request code for the full-screen viewer; handleActivityResult treats a result with this code
	 * as the new path list read from the extras.
	 */
	public static final int defaultRequestCode = 1;
	/**
	 * Cap on grid cells, the "add" cell included, so the grid never shows more than this many
	 * cells.
	 */
	public static final int defaultMaxCount = 12;
	public static final String extraImagesKey = "key_extra_images";
	public static final String extraIndexKey = "key_extra_index";

	private static final int columnCount = 4;
	private static final int viewTypeImage = 0;
	private static final int viewTypeCapture = 1;
	private static final int viewTypeCount = 2;
	/**
	 * Files smaller than this many KB are left alone by compressImageFile; the same figure is the
	 * size target used to derive its scale ratio.
	 */
	private static final int sizeThresholdKb = 1024;
	private static final int jpegQuality = 95;
	/**
	 * Order gives grid positions: index i is image cell i, and position imagePaths.size() is the
	 * "add" cell.
	 */
	private List<String> imagePaths = new ArrayList<String>();
	/**
	 * Decoded thumbnails keyed by path, so scrolling back to a cell reuses the bitmap instead of
	 * decoding the file again.
	 */
	private Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	GridAdapter adapter = new GridAdapter();
	private Context context;
	/**
	 * The cast requires the view to be inflated with an Activity context; any other Context throws
	 * ClassCastException here.
	 */
	Activity activity;
	private int maxCount = defaultMaxCount;

	public UploadImageGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		activity = (Activity) this.context;
		setNumColumns(columnCount);
		setAdapter(adapter);
		setOnItemClickListener(this);
	}

	/**
	 * Zero or negative values fall back to the default of 12; the adapter is not refreshed, so
	 * call before items are shown or notify afterwards.
	 */
	public void setMaxCount(int max) {
		maxCount = max;
		if (maxCount <= 0) {
			maxCount = defaultMaxCount;
		}
	}

	/**
	 * Returns the live list, not a copy, so changes made by the caller show up in the grid on the
	 * next refresh.
	 */
	public List<String> getImagePaths() {
		return imagePaths;
	}

	/**
	 * A null list is ignored; a non-null list is adopted by reference and the cache is pruned to
	 * its paths.
	 */
	public void setImagePaths(List<String> paths) {
		if (paths != null) {
			replaceImagePaths(paths);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Let the grid take its full height so it can sit inside a scroll view
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	class GridAdapter extends BaseAdapter {

		@Override
		public int getViewTypeCount() {
			return viewTypeCount;
		}

		@Override
		public int getItemViewType(int position) {
			// The "add" cell exists only when getCount reaches past the last image; with maxCount
			// 12 and 12 paths, getCount is min(13, 12) = 12, position 12 is never asked for, and
			// the "add" cell disappears.
			if (position == imagePaths.size()) {
				return viewTypeCapture;
			} else {
				return viewTypeImage;
			}
		}

		@Override
		public int getCount() {
			return Math.min(imagePaths.size() + 1, maxCount);
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (getItemViewType(position) == viewTypeImage) {
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.class_upload_image_item, parent,
							false);
				}
				ImageView view = (ImageView) convertView.findViewById(R.id.image);
				String imagePath = imagePaths.get(position);
				Bitmap bitmap = null;

				// A path is decoded once and then served from the cache until replaceImagePaths
				// drops it or clearImages empties the cache.
				if (bitmapCache.containsKey(imagePath)) {
					bitmap = bitmapCache.get(imagePath);
				} else {
					// BitmapFactory.decodeFile returns null for an unreadable file; that null is
					// cached too, so the same file is not decoded again.
					bitmap = decodeScaledBitmap(view, imagePath);
					bitmapCache.put(imagePath, bitmap);
					TagLogger.debug("CMM", "decode image = " + imagePath + ", mCacheSize = " + bitmapCache.size());
				}

				view.setImageBitmap(bitmap);

			} else if (getItemViewType(position) == viewTypeCapture) {
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.class_upload_capture_item, parent,
							false);
				}
			} else {
				convertView = null;
			}

			return convertView;
		}
	}

	private static Uri buildResourceUri(int id, String packageName) {
		return Uri.parse("android.resource://" + packageName + "/" + id);
	}

	/**
	 * Decodes in two passes: a bounds-only pass reads the raw size, then a second pass decodes
	 * with a sample size picked for a square cell as wide as the item dimension.
	 */
	private static Bitmap decodeScaledBitmap(ImageView view, String imagePath) {
		int width = (int) view.getResources().getDimension(R.dimen.self_study_upload_image_item_width);
		int height = width;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);

		options.inSampleSize = calculateSampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);

		return bitmap;
	}

	/**
	 * Takes the smaller of the two rounded ratios so both sides stay at or above the target; for
	 * 4000x3000 with target 200, ratios are 20 and 15, giving 15, which decodes to about 266x200.
	 */
	private static int calculateSampleSize(BitmapFactory.Options options, int width, int height) {
		final int rawHeight = options.outHeight;
		final int rawWidth = options.outWidth;
		int inSampleSize = 1;

		if (rawHeight > height || rawWidth > width) {
			final int heightratio = Math.round((float) rawHeight / (float) height);
			final int widthratio = Math.round((float) rawWidth / (float) width);
			inSampleSize = heightratio < widthratio ? heightratio : widthratio;
		}
		return inSampleSize;
	}

	/**
	 * Adopts the given list itself and rebuilds the cache with only the entries whose paths are
	 * still listed, so thumbnails of removed images are dropped.
	 */
	void replaceImagePaths(List<String> paths) {
		imagePaths = paths;
		if (paths != null) {
			Map<String, Bitmap> map = new HashMap<String, Bitmap>();

			for (String path : imagePaths) {
				if (bitmapCache.containsKey(path)) {
					map.put(path, bitmapCache.get(path));
				}
			}

			bitmapCache = map;
		}
	}

	/**
	 * No cap check here; handleActivityResult checks maxCount before calling.
	 */
	void addImagePath(String path) {
		imagePaths.add(path);
	}

	void clearImages() {
		imagePaths.clear();
		bitmapCache = new HashMap<String, Bitmap>();
	}

	/**
	 * The option labels come from a string-array resource; what each choice does is left to
	 * ImageSourceSelectListener.
	 */
	private void showPickerDialog() {
		String[] array = getResources().getStringArray(R.array.publish_article_item);
		List<String> items = Arrays.asList(array);

		ListDialog dialog = new ListDialog(context, R.style.normal_dialog_style, false);
		dialog.setItemSelectListener(new ImageSourceSelectListener(this));
		dialog.addItems(items);
		dialog.show();
	}

	/**
	 * Expected order: the "add" cell starts the picker, a camera or album result opens the crop
	 * step with output slot 0, and the crop result adds the cropped path. Any result other than
	 * RESULT_OK is ignored.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		TagLogger.debug("CMM", "onActivityResult requestCode = " + requestCode + ",resultCode = " + resultCode
				+ ", data = " + data);
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		if (requestCode == ImagePicker.REQUEST_CAMERA) {
			ImagePicker.getInstance().cropImage(activity, ImagePicker.getInstance().getCameraUri(), 0);
		} else if (requestCode == ImagePicker.REQUEST_ALBUM) {
			if (data != null) {
				ImagePicker.getInstance().cropImage(activity, data.getData(), 0);
			}
		} else if (requestCode == ImagePicker.REQUEST_CROP) {
			String url = ImagePicker.getInstance().getCropPath();
			if (url != null) {
				// Shows a short toast naming the limit instead of adding once the list already
				// holds maxCount paths.
				if (imagePaths.size() > maxCount - 1) {
					ToastUtil.showShortToast("最多添加" + maxCount + "张照片").show();
				} else {
					addImagePath(url);
					adapter.notifyDataSetChanged();
				}
			}
		} else if (requestCode == defaultRequestCode) {
			// The viewer returns the remaining paths under extraImagesKey; if that list is absent,
			// all images and cached bitmaps are cleared.
			Bundle bundle = data.getExtras();
			ArrayList<String> images = bundle.getStringArrayList(extraImagesKey);
			if (images != null) {
				replaceImagePaths(images);
			} else {
				clearImages();
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Image cells open the full-screen viewer at that index, and the "add" cell opens the
		// source picker.
		if (adapter.getItemViewType(position) == viewTypeImage) {
			openImageViewer(position);
		} else if (adapter.getItemViewType(position) == viewTypeCapture) {
			showPickerDialog();
		}
	}

	private void openImagePager(int position) {
		Intent intent = new Intent(context, ImageViewPagerActivity.class);
		intent.putStringArrayListExtra(extraImagesKey, (ArrayList<String>) imagePaths);
		intent.putExtra(extraIndexKey, position);
		activity.startActivityForResult(intent, defaultRequestCode);
	}

	/**
	 * Starts ImageActivity with a snapshot copy of the paths, the tapped index, this grid's
	 * on-screen rectangle and the delete action code. Its result comes back under
	 * defaultRequestCode.
	 */
	private void openImageViewer(int position) {
		final Intent intent = new Intent(this.context, ImageActivity.class);
		final ArrayList<String> urls = new ArrayList<String>();
		final Rect globalRect = new Rect();

		this.getGlobalVisibleRect(globalRect);
		urls.addAll(this.imagePaths);

		intent.putExtra("smblog.extra.url", urls);
		intent.putExtra("smblog.extra.begin_postion", position);
		intent.putExtra("smblog.extra.globalvisiblerect", globalRect);
		intent.putExtra("smblog.extra.button_func", ImageActivity.ImageAction.AsDelete.getCode());
		activity.startActivityForResult(intent, defaultRequestCode);
	}

	/**
	 * Rewrites the file in place only when it is at least 1024 KB on disk and its full-quality
	 * JPEG encoding is too. Example: an encoding of 4096 KB gives ratio 4 and square root 2, so
	 * each side is halved and the area is quartered, aiming near 1024 KB. The file is then saved
	 * at quality 95.
	 */
	public static void compressImageFile(String url) {
		long fileSize = getFileSizeKb(new File(url));
		if (fileSize < sizeThresholdKb) {
			return;
		}
		Bitmap image = BitmapFactory.decodeFile(url);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		double baosLength = baos.toByteArray().length / 1024;
		if (baosLength < sizeThresholdKb) {
			return;
		}

		// The ratio says how far the encoded size is over 1024 KB; dividing each side by its
		// square root shrinks the pixel area by the ratio itself.
		double ratio = baosLength / (1024);
		double width = ((double) image.getWidth()) / Math.sqrt(ratio);
		double height = ((double) image.getHeight()) / Math.sqrt(ratio);

		image = scaleBitmap(image, width, height);

		try {
			File file = new File(url);
			// Opening the stream truncates the original file before the new JPEG is written into
			// it.
			FileOutputStream out = new FileOutputStream(file);
			image.compress(Bitmap.CompressFormat.JPEG, jpegQuality, out);
			out.flush();
			out.close();

			TagLogger.debug("CMM", "compresed size = " + getFileSizeKb(file) + ", url = " + url);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		TagLogger.debug("CMM", "compresed done, url = " + url);
	}

	/**
	 * Returns 0 when the file is missing or cannot be read; the integer division truncates, so a
	 * file under 1024 bytes also reports 0.
	 */
	private static long getFileSizeKb(File file) {
		// Size of the file in kilobytes
		long length = 0;
		if (file.exists()) {
			try {
				FileInputStream fis = new FileInputStream(file);
				length = fis.available();
				fis.close();

			} catch (FileNotFoundException e) {
				e.printStackTrace();

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return length / 1024;
	}

	/**
	 * Scales each axis on its own through a matrix, so the aspect ratio changes unless both target
	 * sizes are in proportion; 4000x3000 to 2000x1500 gives factors 0.5 and 0.5. The true flag
	 * turns on bilinear filtering.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, double newWidth, double newHeight) {
		float width = bitmap.getWidth();
		float height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
		return newbmp;
	}
}
