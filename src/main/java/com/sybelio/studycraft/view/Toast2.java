package com.sybelio.studycraft.view;

/**
 * ToastUtil under the name some screens use.
 */
public final class Toast2 extends ToastUtil {
    private Toast2() {
    }
}
