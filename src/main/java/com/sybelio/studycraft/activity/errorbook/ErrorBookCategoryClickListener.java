package com.sybelio.studycraft.activity.errorbook;

import android.view.View;

import com.sybelio.studycraft.R;

/**
 * Routes taps on the four category views of ErrorBookListFragment. The first three open the
 * error-book web view with fixed types 4, 5 and 6 and no id. The fourth opens a picker dialog,
 * whose choice ErrorBookCategorySelectListener handles.
 */
class ErrorBookCategoryClickListener implements View.OnClickListener {

    final ErrorBookListFragment fragment;

    ErrorBookCategoryClickListener(ErrorBookListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.category_1:
                fragment.openErrorBookWebView(4, "");
                break;
            case R.id.category_2:
                fragment.openErrorBookWebView(5, "");
                break;
            case R.id.category_3:
                fragment.openErrorBookWebView(6, "");
                break;
            case R.id.category_4:
                fragment.showCategoryDialog();
                break;
            // Clicks from any other view id are ignored.
            default:
                break;
        }
    }
}
