/*
 * Handles decode results for an AutoDownloadImgView on the handler's thread. It acts on a message
 * only when what is 1, the payload is a String URL, and the view still wants that URL. A decoded
 * bitmap is then shown and its drawable cached under the URL, and the listener is told, with null
 * when decoding produced nothing.
 */
package com.sybelio.views;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.sybelio.util.StringUtils;

import java.lang.ref.SoftReference;

class ImageLoadHandler extends Handler {

    final AutoDownloadImgView owner;

    ImageLoadHandler(AutoDownloadImgView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg != null && msg.obj != null && msg.obj instanceof String) {
            if (msg.what == 1) {
                String url = (String) msg.obj;

                if (StringUtils.isEqual(owner.holder.getUrl(),url)) {
                    if (owner.holder.getBitmap() != null) {
                        owner.setImageBitmap(owner.holder.getBitmap());
                        // 添加缓存
                        owner.drawableCache.put(url, new SoftReference<Drawable>(owner.getDrawable()));
                    }
                    if (owner.loadListener != null) {
                        owner.loadListener.onImageLoaded(url, owner.holder.getBitmap() == null ? null : owner.getDrawable());
                    }

                }

            }
        }
    }
}
