/*
 * Reads a photo's EXIF orientation as a rotation angle and rotates a bitmap by a given angle, so
 * the result of getPictureDegree can be passed straight to rotateBitmap to turn an image upright.
 */
package com.sybelio.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 图片的 EXIF 方向与旋转
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * EXIF 中记录的旋转角度（0、90、180、270），读不到时为 0
     */
    public static int getPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations are counted, and flipped, transposed or undefined
            // orientations fall to 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // At 90 or 270 degrees the result's width and height are swapped relative to the source.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
