/*
 * Decodes a local image file for an AutoDownloadImgView away from the main thread. It first reads
 * the bounds to choose a sample size from the owner's max width or height. Then, under the holder
 * lock, it decodes only if the owner still wants the same URL, optionally rotates the image by its
 * EXIF angle, and stores the bitmap. Unless the URL changed, it finishes by sending message 1 with
 * the URL to the owner's handler, which decides whether to show the result.
 */
package com.sybelio.views;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.sybelio.log.TagLogger;
import com.sybelio.util.ImageUtils;
import com.sybelio.util.StringUtils;

class BitmapDecodeTask implements Runnable {

    final AutoDownloadImgView owner;
    final String path;
    final String url; // 解码前用于确认 url 未被更换

    BitmapDecodeTask(AutoDownloadImgView owner, String path, final String url) {
        this.owner = owner;
        this.path = path;
        this.url = url;
    }

    @Override
    public void run() {
        int degree = 0;
        BitmapFactory.Options mOptions = new BitmapFactory.Options();
        // This first pass fills only outWidth and outHeight and decodes no pixels.
        mOptions.inJustDecodeBounds = true;
        if (owner.rotateByExif) {
            degree = ImageUtils.getPictureDegree(path);
        }
        BitmapFactory.decodeFile(path, mOptions);
        try {
            int imageWidth = mOptions.outWidth;
            int imageHeight = mOptions.outHeight;
            mOptions.inSampleSize = 1;

            // Only the longer side is checked, and squares use the height test. For example, a
            // 2000x1000 image with maxWidth 500 gets inSampleSize round(4.0) = 4.
            if (imageWidth > imageHeight) {
                if (imageWidth > owner.maxWidth && owner.maxWidth != 0) {
                    mOptions.inSampleSize = Math.round(imageWidth * 1.0f / owner.maxWidth);
                }
            } else if (imageHeight > owner.maxHeight && owner.maxHeight != 0) {
                mOptions.inSampleSize = Math.round(imageHeight * 1.0f / owner.maxHeight);
            }

            mOptions.inJustDecodeBounds = false;
            mOptions.inPurgeable = true;
            mOptions.inInputShareable = true;
            synchronized (owner.holder) {
                // The URL is rechecked under the same lock loadImage uses, so a decode for a
                // replaced URL is dropped and no message is sent.
                if (!StringUtils.isEqual(url, owner.holder.getUrl())) {
                    owner.holder.setBitmap(null);
                    return;
                }
                Bitmap bitmap = BitmapFactory.decodeFile(path, mOptions);
                if (owner.rotateByExif && degree != 0 && bitmap != null) {
                    bitmap = ImageUtils.rotateBitmap(bitmap, degree);
                }
                // A null decode does not overwrite the bitmap already in holder.
                if (bitmap != null)
                    owner.holder.setBitmap(bitmap);
            }
        } catch (OutOfMemoryError e) {
            TagLogger.debug("AutoDownloadImgView", "out of memory");
        }
        // The message is sent even after an OutOfMemoryError, so the listener still hears of the
        // attempt, with a null drawable.
        owner.handler.sendMessage(Message.obtain(owner.handler, 1, url));
    }
}
