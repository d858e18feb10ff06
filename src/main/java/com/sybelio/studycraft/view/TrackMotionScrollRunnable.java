/*
 * Calls the list view's trackMotionScroll through the layout's invokeMethod helper, by name with
 * int, int parameter types, passing the negated offset as both arguments. Example: offset 40 gives
 * (-40, -40).
 */
package com.sybelio.studycraft.view;

import android.widget.ListView;

class TrackMotionScrollRunnable implements Runnable {
    final PullToRefrushFrameLayout layout;
    final ListView listView;
    final int offset;

    TrackMotionScrollRunnable(PullToRefrushFrameLayout p, ListView listView, int offset) {
        this.layout = p;
        this.listView = listView;
        this.offset = offset;
    }

    @Override
    public void run() {
        layout.invokeMethod(listView, "trackMotionScroll", new Object[] {
                -offset, -offset
        }, new Class[] {
                int.class, int.class
        });
    }
}
