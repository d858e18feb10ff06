// Stand-in for NineOldAndroids' ObjectAnimator under its ProGuard name com.a.a.m (thirdparty.md §9);
// wraps android.animation.ObjectAnimator, which is final. a_(ms) = setDuration, p() = clone,
// a(target) = setTarget, a(interpolator) = setInterpolator; start and cancel for the code that runs it.
package com.a.a;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.animation.Interpolator;

public class m {

    final ObjectAnimator animator;

    private m(ObjectAnimator animator) {
        this.animator = animator;
    }

    public static m a(Object target, ac... values) {
        PropertyValuesHolder[] holders = new PropertyValuesHolder[values.length];
        for (int i = 0; i < values.length; i++) {
            holders[i] = values[i].holder;
        }
        return new m(ObjectAnimator.ofPropertyValuesHolder(target, holders));
    }

    public m a_(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public m p() {
        return new m(animator.clone());
    }

    public void a(Object target) {
        animator.setTarget(target);
    }

    public void a(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    public void start() {
        animator.start();
    }

    public void cancel() {
        animator.cancel();
    }
}
