/*
 * A TextView that swaps its left and top compound drawables according to event notifications for
 * the codes registered with it. register records each code as not new and subscribes this view to
 * it. onEvent updates that code's flag, switches to the B drawables on the first New event, and
 * switches back to the A drawables only once no registered code is still new. unregisterAll
 * unsubscribes every recorded code but keeps the flags.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.TextView;

import com.sybelio.studycraft.event.EventNotificationManager;

public class NotificationTextView extends TextView implements EventNotificationManager.EventListener {

    /**
     * Maps each registered code to whether its last event was New; it is also the list of codes
     * that unregisterAll walks.
     */
    private SparseArray<Boolean> states = new SparseArray<>();
    private int normalDrawableA = 0;
    private int normalDrawableB = 0;
    private int newDrawableA = 0;
    private int newDrawableB = 0;
    /**
     * True while the B drawables are shown; it makes onEvent act only on transitions.
     */
    private boolean active = false;

    public NotificationTextView(Context context) {
        super(context);
    }

    public NotificationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNormalDrawables(int a, int b) {
        normalDrawableA = a;
        normalDrawableB = b;
    }

    public void setNewDrawables(int a, int b) {
        newDrawableA = a;
        newDrawableB = b;
    }

    public void register(int code) {
        // A new code starts as not new, so it cannot hold the marker until a New event arrives.
        states.put(code, false);
        EventNotificationManager.addListener(code, this);
    }

    public void unregisterAll() {
        // Codes stay in states afterwards, so calling register again re-subscribes them.
        for (int i = 0; i < states.size(); i++) {
            EventNotificationManager.removeListener(states.keyAt(i), this);
        }
    }

    @Override
    public void onEvent(EventNotificationManager.Event event) {
        if (event == null) return;
        Boolean register = states.get(event.code);
        // Events for codes this view never registered are ignored.
        if (register == null) return;
        // Any action other than New counts as cleared for that code.
        boolean acition = (event.action == EventNotificationManager.EventAction.New);
        states.put(event.code, acition);

        // A New event while already active only records the flag; for example, New on code 1 shows
        // the marker and a later New on code 2 changes nothing visible.
        if (acition && !active) {
            active = true;
            // When both B ids are 0 the drawables are left untouched; an id of 0 otherwise means
            // no drawable at that side.
            if (normalDrawableB != 0 || newDrawableB != 0) {
                setCompoundDrawablesWithIntrinsicBounds(newDrawableB, normalDrawableB, 0, 0);
            }
            return;
        }
        if (!acition) {
            // stay marked while any registered code is still new
            for (int i = 0; i < states.size(); i++) {
                if (states.valueAt(i)) {
                    return;
                }
            }
            // Reached only when every registered code is false; for example, with codes 1 and 2
            // new, clearing 1 returns above and only clearing 2 as well gets here.
            active = false;
            if (normalDrawableA != 0 || newDrawableA != 0) {
                setCompoundDrawablesWithIntrinsicBounds(newDrawableA, normalDrawableA, 0, 0);
            }

        }
    }
}
