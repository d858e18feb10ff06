/*
 * Click handler that asks the card activity to request its card data again, whichever view was
 * clicked.
 */
package com.sybelio.studycraft.activity.classes;

import android.view.View;

class O2OCardActionClickListener implements View.OnClickListener {
    final O2OCardActivity activity;

    O2OCardActionClickListener(O2OCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.requestCardData();
    }
}
