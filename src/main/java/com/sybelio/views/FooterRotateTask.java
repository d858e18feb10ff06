/*
 * Animates ViewMoreFooter by moving each button background one place along, from first to second
 * and on round to fourth back to first. It then posts itself again after 800 ms while the footer
 * is visible.
 */
package com.sybelio.views;

import android.graphics.drawable.Drawable;
import android.view.View;

class FooterRotateTask implements Runnable {

    final ViewMoreFooter owner;

    FooterRotateTask(ViewMoreFooter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.logger.warn("move");
        // The fourth background is saved first so that it can wrap round to the first button.
        Drawable bg = owner.buttonFourth.getBackground();
        owner.buttonFourth.setBackgroundDrawable(owner.buttonThird.getBackground());
        owner.buttonThird.setBackgroundDrawable(owner.buttonSecond.getBackground());
        owner.buttonSecond.setBackgroundDrawable(owner.buttonFirst.getBackground());
        owner.buttonFirst.setBackgroundDrawable(bg);
        if (owner.getVisibility() == View.VISIBLE) {
            owner.handler.removeCallbacks(this);
            owner.postDelayed(this, 800L);
        }
    }
}
