/*
 * Runnable that scrolls the card activity's scroll view when the selected view's bottom reaches or
 * passes the top of the option group, comparing their on-screen positions.
 */
package com.sybelio.studycraft.activity.classes;

class O2OCardScrollRunnable implements Runnable {
    final O2OCardActivity activity;

    O2OCardScrollRunnable(O2OCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int[] location = new int[2];
        activity.selectedView.getLocationOnScreen(location);
        int selectedTop = location[1];
        int selectedHeight = activity.selectedView.getHeight();
        activity.optionGroupLayout.getLocationOnScreen(location);
        int groupTop = location[1];
        // Scroll by the overlap so the selected view's bottom no longer reaches the option group.
        if (selectedTop + selectedHeight >= groupTop) {
            // For example, top 900, height 100 and group top 950 give a scroll of 900 - 950 + 100
            // = 50.
            activity.cardScrollView.scrollBy(0, selectedTop - groupTop + selectedHeight);
        }
    }
}
