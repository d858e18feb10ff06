/*
 * An indeterminate ProgressBar whose start makes it visible and starts the indeterminate drawable,
 * if that drawable is Animatable. stopProgress only stops the drawable and leaves visibility as it
 * is. startLoading and startProgress are other names for start.
 */
package com.sybelio.views;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 不确定进度的加载圈；start/stop 启停其动画（不确定进度图是帧动画等可启停的图时）。
 */
public class CustomProgressBar extends ProgressBar {

    public CustomProgressBar(Context context) {
        super(context);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // Visibility is set before the instanceof check, so the bar appears even when its drawable
        // cannot be started.
        setVisibility(VISIBLE);
        Drawable d = getIndeterminateDrawable();
        if (d instanceof Animatable) {
            ((Animatable) d).start();
        }
    }

    /**
     * startLoading and startProgress both delegate to start and differ only in name.
     */
    public void startLoading() {
        start();
    }

    public void startProgress() {
        start();
    }

    public void stopProgress() {
        Drawable d = getIndeterminateDrawable();
        if (d instanceof Animatable) {
            ((Animatable) d).stop();
        }
    }
}
