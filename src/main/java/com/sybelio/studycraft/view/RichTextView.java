/*
 * A TextView that shows HTML whose images arrive later. setHtmlText parses the HTML, and for each
 * image source HtmlImageGetter returns a scaled placeholder. It stores the placeholder in
 * imageDrawables under the source string and asks CacheResource to fetch the file, with this view
 * as the observer. When a download completes, onResourcesCompleted reloads that placeholder from
 * the file and sets the text again so the new size is laid out. A failed download shows a toast
 * instead.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sybelio.download.CacheResource;
import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.error.ErrorInfo;
import com.sybelio.studycraft.R;
import com.sybelio.util.AppContext;
import com.sybelio.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

// 支持异步下载的图片的TextView
public class RichTextView extends TextView implements GetResourcesObserver {

    // 图片地址到对应Drawable的映射，下载完成后据此更新图片
    private Map<String, ScaledBitmapDrawable> imageDrawables = new HashMap<String, ScaledBitmapDrawable>();

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichTextView(Context context) {
        super(context);
    }

    // 通过html设置text
    public void setHtmlText(String html) {
        // The null tag handler means tags other than img get no custom handling.
        CharSequence charSequence = Html.fromHtml(html, new HtmlImageGetter(getContext(), this), null);
        this.setText(charSequence);
    }

    // 为图片设置指定的大小
    public class ScaledBitmapDrawable extends Drawable {
        /**
         * Stays null when only null drawables have been loaded, and draw then paints nothing.
         */
        private BitmapDrawable bitmapDrawable;

        public ScaledBitmapDrawable(Drawable drawable) {
            loadBitmap(drawable);
        }

        /**
         * 图片加载完成的同时，按屏幕密度缩放图片的显示大小
         * 
         * @param drawable
         */
        private void loadBitmap(Drawable drawable) {
            if (drawable != null) {
                // The placeholder and each downloaded file must decode to a BitmapDrawable,
                // otherwise this cast throws.
                bitmapDrawable = (BitmapDrawable) drawable;
                int offsetX = bitmapDrawable.getBitmap().getWidth();
                int offsetY = bitmapDrawable.getBitmap().getHeight();
                float mDensity = AppContext.getContext().getResources().getDisplayMetrics().scaledDensity;
                // 按屏幕密度缩放后再除以1.5，过小的图片再放大1.5倍
                offsetX = (int) (offsetX * mDensity / 1.5f);
                offsetY = (int) (offsetY * mDensity / 1.5f);
                // Example: a 90x60 px bitmap at scaledDensity 3.0 becomes 180x120. At 1.5 it stays
                // 90x60, and if 60 is below the 36-dip threshold it becomes 135x90. The int casts
                // drop fractions.
                if (offsetY < StringUtils.dipToPx(getContext(), 36.0f)) {
                    offsetX = (int) (offsetX * 1.5);
                    offsetY = (int) (offsetY * 1.5f);
                }

                // Both bounds are set: the inner one sizes the bitmap that gets painted, and the
                // outer one is the space the text layout keeps for the image.
                bitmapDrawable.setBounds(0, 0, offsetX, offsetY);
                this.setBounds(0, 0, offsetX, offsetY);
            }
        }

        @Override
        public void draw(Canvas canvas) {
            if (bitmapDrawable != null) {
                bitmapDrawable.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            // ignore
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            // ignore
        }

        @Override
        public int getOpacity() {
            return 0;
        }

    }

    public class HtmlImageGetter implements Html.ImageGetter {
        private Context context;

        public HtmlImageGetter(Context context, TextView textView) {
            this.context = context;
        }

        @Override
        public Drawable getDrawable(String source) {

            Resources resources = context.getResources();
            ScaledBitmapDrawable drawable = new ScaledBitmapDrawable(resources.getDrawable(R.drawable.default_img));
            // Keyed by source string, so a second image with the same source replaces the first
            // entry, and only the later placeholder is updated. No entries are ever removed.
            imageDrawables.put(source, drawable);

            // The placeholder is stored before the request, so even a callback that arrives during
            // this call finds it.
            CacheResource.getInstance().getCacheResource(RichTextView.this, source);

            return drawable;
        }
    };

    @Override
    public void onProgress(int total, String resId) {
        // ignore
    }

    // 完成下载完成以后，将下载回来的Bitmap 设置到bitmapDrawable中
    @Override
    public void onResourcesCompleted(String resId, CompletedResource missionInfo) {
        // Ids this view never requested are ignored.
        ScaledBitmapDrawable drawable = imageDrawables.get(resId);
        if (drawable != null) {
            // createFromPath returns null for a file it can't decode, and loadBitmap then keeps
            // the placeholder.
            Drawable realDrawable = Drawable.createFromPath(missionInfo.getCompleteFile().getAbsolutePath());
            drawable.loadBitmap(realDrawable);
            // Setting the same text again makes the TextView rebuild its layout using the images'
            // new bounds. invalidate and requestLayout then redraw and resize the view.
            setText(getText());
            invalidate();
            requestLayout();
        }
    }

    @Override
    public void onResourcesError(String resId, ErrorInfo errInfo) {
        if (errInfo != null) {
            String tipStr = "下载图片错误";
            // Code 2002 gets the out-of-memory message and codes 2004 to 2008 the
            // check-your-network message. Any other code gets the general image-download-error
            // message, and a null errInfo shows nothing.
            switch (errInfo.getCode()) {
                case 2002:
                    tipStr = "内存不足,图片加载失败!";
                    break;
                case 2004:
                case 2005:
                case 2006:
                case 2007:
                case 2008:
                    tipStr = "图片加载失败 ,请检查网络!";
                    break;
            }
            ToastUtil.showShortToast(tipStr);
        }
    }
}
