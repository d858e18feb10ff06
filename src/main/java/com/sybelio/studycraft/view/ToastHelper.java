package com.sybelio.studycraft.view;

import android.widget.Toast;

/**
 * ToastUtil under the name some screens use.
 */
public final class ToastHelper extends ToastUtil {
    public static Toast makeToast(String text) {
        return showShortToast(text);
    }

    private ToastHelper() {
    }
}
