/*
 * An image view whose start and stop calls reach the current drawable only when that drawable is
 * an AnimationDrawable. startAnim and stopAnim are alternative names that do the same thing.
 */
package com.sybelio.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 播放帧动画（animation-list）的图片：setImageResource 设置帧动画后由 start/stop 启停。
 */
public class CustomAnimationList extends ImageView {

    public CustomAnimationList(Context context) {
        super(context);
    }

    public CustomAnimationList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        Drawable d = getDrawable();
        // A null drawable or a plain image fails the instanceof test, so calling start before
        // setImageResource does nothing.
        if (d instanceof AnimationDrawable) {
            ((AnimationDrawable) d).start();
        }
    }

    public void stop() {
        Drawable d = getDrawable();
        if (d instanceof AnimationDrawable) {
            ((AnimationDrawable) d).stop();
        }
    }

    /**
     * Kept alongside start and stop so callers can use either name; both pairs behave the same.
     */
    public void startAnim() {
        start();
    }

    public void stopAnim() {
        stop();
    }
}
