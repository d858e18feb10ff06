/*
 * Forwards a list item click to the ListDialog's item listener as onClick(dialog, position), so
 * the "which" argument is the row position. Nothing happens when no listener is set.
 */
package com.sybelio.dialog;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {

    final ListDialog dialog;

    ListItemClickListener(ListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.dialog.itemListener != null) {
            dialog.itemListener.onClick(dialog, position);
        }
    }
}
