// Stand-in for NineOldAndroids' AnimatorSet under its ProGuard name com.a.a.d (thirdparty.md §9);
// wraps android.animation.AnimatorSet, which is final. b(first, second) = playSequentially; start
// and cancel for the code that runs it.
package com.a.a;

import android.animation.AnimatorSet;

public class d {

    final AnimatorSet set = new AnimatorSet();

    public void b(m first, m second) {
        set.playSequentially(first.animator, second.animator);
    }

    public void start() {
        set.start();
    }

    public void cancel() {
        set.cancel();
    }
}
