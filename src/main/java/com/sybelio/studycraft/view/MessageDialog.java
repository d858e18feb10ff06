package com.sybelio.studycraft.view;

import android.widget.Toast;

/**
 * Shows a message without a screen at hand, as ToastUtil's short toast.
 */
public final class MessageDialog extends ToastUtil {
    public static Toast create(String message) {
        return showShortToast(message);
    }

    private MessageDialog() {
    }
}
