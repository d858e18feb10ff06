/*
 * An ImageView that draws its image shifted sideways to sit over the bound SeekBar's thumb,
 * computing the offset in onDraw. Without a bound SeekBar, a SeekBar maximum of zero or less, or a
 * drawable, it draws normally.
 */
package com.sybelio.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.SeekBar;

/**
 * 跟随绑定的 SeekBar 滑块水平移动的图片（如亮度对话框中的图标），每次重绘时按当前进度定位。
 */
public class TrackImageView extends ImageView {

    private SeekBar seekBar;

    public TrackImageView(Context context) {
        super(context);
    }

    public TrackImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores the SeekBar and requests one redraw so the image moves to the current progress at
     * once.
     */
    public void bindSeekBar(SeekBar seekBar) {
        this.seekBar = seekBar;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Requiring getMax() > 0 prevents a division by zero when the thumb position is computed.
        if (seekBar != null && seekBar.getMax() > 0 && getDrawable() != null) {
            // Example: a SeekBar 300 px wide with 20 px padding on each side has a 260 px track;
            // at progress 50 of 100 the thumb is 130 px into it. With the SeekBar's left edge 10
            // px right of this view's, thumbX = 10 + 20 + 130 = 160. Both getLeft values are
            // relative to each view's own parent, so the offset is correct only when the two views
            // share a parent.
            int track = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
            float thumbX = seekBar.getLeft() - getLeft() + seekBar.getPaddingLeft()
                    + track * seekBar.getProgress() / (float) seekBar.getMax();
            canvas.save();
            // Subtracting half this view's width centres the image on the thumb; a 40 px wide view
            // is shifted by 160 − 20 = 140 px.
            canvas.translate(thumbX - getWidth() / 2f, 0);
            super.onDraw(canvas);
            // Restoring the canvas keeps the translation from affecting anything drawn after this
            // view.
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
