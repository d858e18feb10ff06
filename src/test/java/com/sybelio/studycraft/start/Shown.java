/*
 * Reads what the app last put in a dialog: dialog() takes Robolectric's latest dialog and, only
 * while it is showing, flattens its window's view tree through texts(). texts() walks the tree
 * depth first and appends each TextView's text followed by " | ".
 */
package com.sybelio.studycraft.start;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sybelio.studycraft.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the app shows outside its screens: the last toast, the last dialog. */
final class Shown {

    static String dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A missing dialog and a dismissed one both give an empty string.
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
