/*
 * Runs on the UI thread to swap the school list into the picker's adapter and set level 4, the
 * level at which a tap returns the chosen school.
 */
package com.sybelio.studycraft.activity.personpk;

class SchoolListUpdateTask implements Runnable {

    final SchoolListCallback callback;

    SchoolListUpdateTask(SchoolListCallback call) {
        this.callback = call;
    }

    @Override
    public void run() {
        callback.activity.adapter.setItems(callback.activity.schools);
        callback.activity.level = 4;
        callback.activity.adapter.notifyDataSetChanged();
    }

}
