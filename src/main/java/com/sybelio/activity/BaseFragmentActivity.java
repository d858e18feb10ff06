/*
 * FragmentActivity counterpart of BaseActivity. It registers with the same shared ActivityStack on
 * create, becomes top on resume before calling onAfterResume, clears the top on pause, and
 * unregisters on finish and on destroy. It offers no result callbacks and no back-press hook.
 */
package com.sybelio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.sybelio.log.TagLogger;

import java.util.List;

public class BaseFragmentActivity extends FragmentActivity {

    private static ActivityStack activityStack = ActivityStack.getInstance();

    public static Activity getTopActivity() {
        return activityStack.getTopActivity();
    }

    public static List<Activity> getActivityList() {
        return activityStack.getActivities();
    }

    public static void finishAll() {
        activityStack.finishAll();
    }

    public static String getBackgroundFlagAction() {
        return activityStack.getBackgroundFlagAction();
    }

    protected TagLogger logger;

    @Override
    protected void onPause() {
        super.onPause();
        activityStack.onEnterBackground(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityStack.addActivity(this);
        logger = new TagLogger(this.getClass().getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityStack.setTopActivity(this);
        onAfterResume();
    }

    protected void onAfterResume() {
    }

    /**
     * Declared final, so subclasses cannot override finish and skip the removal from the stack.
     */
    @Override
    public final void finish() {
        super.finish();
        activityStack.removeActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Repeats the removal done in finish; removing an activity that is already absent changes
        // nothing.
        activityStack.removeActivity(this);

    }

    public ActivityStack getActivityManager() {
        return activityStack;
    }
}
