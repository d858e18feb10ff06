/*
 * A LinearLayout that reports its own size changes. Each onSizeChanged call posts a
 * LayoutChangeRunnable carrying the new and old width and height to a Handler, so that work runs
 * in a later message instead of inside the layout pass. The listener given to setOnResizeListener
 * or setSizeListener is stored in sizeListener. The onLayout and onMeasure overrides only call
 * LinearLayout's versions.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ResizeLayout extends LinearLayout {
    private static final String TAG = "ResizeLayout";
    private static final int CHANGE_THRESHOLD = 50;

    int lastLeft = 0;
    int lastTop = 0;
    int lastRight = 0;

    /**
     * Created together with the view, so it posts to the Looper of the thread that builds the
     * layout.
     */
    private Handler handler = new Handler();

    OnResizeListener sizeListener;

    public interface OnResizeListener {

        public void onResize(int nl, int nt, int nr, int nb);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public ResizeLayout(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);

        // Called for every size change, including the first layout, where oldw and oldh are 0.
        handler.post(new LayoutChangeRunnable(this, w, h, oldw, oldh));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnResizeListener(OnResizeListener sizeListener) {
        setSizeListener(sizeListener);
    }

    public void setSizeListener(OnResizeListener sizeListener) {
        this.sizeListener = sizeListener;
    }

}
