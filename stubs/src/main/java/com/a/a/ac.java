// Stand-in for NineOldAndroids' PropertyValuesHolder under its ProGuard name com.a.a.ac
// (thirdparty.md §9); wraps android.animation.PropertyValuesHolder, which is final.
package com.a.a;

import android.animation.PropertyValuesHolder;

public class ac {

    final PropertyValuesHolder holder;

    private ac(PropertyValuesHolder holder) {
        this.holder = holder;
    }

    public static ac a(String property, float... values) {
        return new ac(PropertyValuesHolder.ofFloat(property, values));
    }

    public static ac a(String property, int... values) {
        return new ac(PropertyValuesHolder.ofInt(property, values));
    }
}
