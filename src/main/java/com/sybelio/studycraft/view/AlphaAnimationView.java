package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Dark mask laid over a screen while a popup is open: it fades in when the popup shows and fades
 * out and hides when it closes.
 */
public class AlphaAnimationView extends View {
    private static final long DURATION = 300;

    public AlphaAnimationView(Context context) {
        this(context, null);
    }

    public AlphaAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0x88000000);
        // Hidden until a popup opens.
        setVisibility(View.GONE);
    }

    public void fadeIn() {
        setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(DURATION);
        startAnimation(animation);
    }

    public void fadeOut() {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(DURATION);
        startAnimation(animation);
        setVisibility(View.GONE);
    }

    // The other names the popups call the methods above by.
    public void show() { fadeIn(); }
    public void playAnimation() { fadeIn(); }
    public void startAlphaAnimation() { fadeIn(); }
    public void hide() { fadeOut(); }
    public void stopAnimation() { fadeOut(); }
    public void resetAlphaAnimation() { fadeOut(); }
}
