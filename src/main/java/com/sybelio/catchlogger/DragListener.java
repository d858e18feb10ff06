/*
 * Lets the user drag the service's floating window: each move shifts service.layoutParams and
 * pushes it to the window manager, and a real drag swallows the release so it does not count as a
 * click.
 */
package com.sybelio.catchlogger;

import android.view.MotionEvent;
import android.view.View;

class DragListener implements View.OnTouchListener {

    final CatchLoggerService service;

    boolean moved;
    int downX;
    int downY;
    int originX;
    int originY;

    DragListener(CatchLoggerService service) {
        this.service = service;
        moved = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Offsets use raw screen coordinates, which stay stable while the window itself moves
        // under the finger.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                originX = service.layoutParams.x;
                originY = service.layoutParams.y;
                break;
            case MotionEvent.ACTION_MOVE:
                int offsetX = (int) event.getRawX() - downX;
                int offsetY = (int) event.getRawY() - downY;
                // Movement over 10 pixels on either axis marks a drag; smaller jitter still moves
                // the window but leaves a later click intact.
                if (Math.abs(offsetX) > 10 || Math.abs(offsetY) > 10) {
                    moved = true;
                }
                service.layoutParams.x = originX + offsetX;
                service.layoutParams.y = originY + offsetY;
                service.windowManager.updateViewLayout(service.rootView, service.layoutParams);
                break;
            case MotionEvent.ACTION_UP:
                // Returning true on release consumes the event, so the view's click listener does
                // not fire after a drag.
                if (moved) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

}
