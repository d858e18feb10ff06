/*
 * Row of credit marks: setCreditCount inflates one item view per credit and marks the first
 * selectedCount items as selected.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sybelio.studycraft.R;

public class CreditsView extends LinearLayout {

    public CreditsView(Context context) {
        this(context, null);
    }

    public CreditsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Appends to any existing children without clearing them. For example, count 5 and
     * selectedCount 2 give five items with the first two selected. A selectedCount of count or
     * more selects all of them, and a count of 0 or less adds nothing.
     */
    public void setCreditCount(int count, int selectedCount) {
        for (int index = 0; index < count; index++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.credits_item_view, null, false);
            addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            // Set on the params object the view already holds, so it takes effect at the pending
            // layout pass; the value is raw pixels, not dp.
            params.rightMargin = 5;

            if (index < selectedCount)
                view.setSelected(true);
        }
    }
}
