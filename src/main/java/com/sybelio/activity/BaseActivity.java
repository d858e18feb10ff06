/*
 * Base activity that registers itself with the shared ActivityStack through its lifecycle
 * callbacks and turns startActivityForResult into per-call callbacks. A launch with a callback
 * takes the next request code from a per-instance counter and stores the callback under it;
 * onActivityResult later runs the callback and drops it. Subclasses may override onAfterResume,
 * which runs once this activity is the stack's top, and isBackPressBlocked to swallow back
 * presses.
 */
package com.sybelio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.sybelio.log.TagLogger;

import java.util.List;

public class BaseActivity extends Activity {

    private static ActivityStack activityStack = ActivityStack.getInstance();

    public static interface ActivityResultCallback {
        void onResult(int resultCode, Intent data);
    }

    /**
     * Callbacks keyed by request code; a result whose code has no entry here is ignored.
     */
    private SparseArray<ActivityResultCallback> pendingResults = new SparseArray<BaseActivity.ActivityResultCallback>();

    private int requestCounter = 0;

    public TagLogger logger;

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

    protected void onAfterResume() {

    }

    /**
     * A null callback starts the activity without a request code and uses no counter value;
     * otherwise the first two callback launches get codes 0 and 1.
     */
    public void launchActivity(Intent intent, ActivityResultCallback resultCallback) {
        if (resultCallback == null) {
            startActivity(intent);
        } else {
            int requestCode = nextRequestCode();
            pendingResults.append(requestCode, resultCallback);
            startActivityForResult(intent, requestCode);
        }
    }

    public void launchActivity(Class<?> cls, ActivityResultCallback resultCallback) {
        Intent intent = new Intent(getApplicationContext(), cls);
        launchActivity(intent, resultCallback);
    }

    public void launchActivity(Activity act, ActivityResultCallback resultCallback) {
        // Only the class of act is reused: a fresh intent is built, so it carries none of the
        // extras on act's own intent.
        Intent intent = new Intent(getApplicationContext(), act.getClass());
        launchActivity(intent, resultCallback);
    }

    public void launchActivity(Intent intent) {
        launchActivity(intent, null);
    }

    public void launchActivity(Activity act) {
        launchActivity(act, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Example: a result for code 1 runs the stored callback and then removes it, so a second
        // result with code 1 does nothing.
        ActivityResultCallback resultCallback = pendingResults.get(requestCode);
        if (resultCallback != null) {
            resultCallback.onResult(resultCode, data);
            pendingResults.remove(requestCode);
        }
    }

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
        // The top is set before onAfterResume, so subclass code there already sees this activity
        // as the top.
        activityStack.setTopActivity(this);
        onAfterResume();
    }

    /**
     * Both finish and onDestroy unregister. Removing an activity that is no longer listed leaves
     * the list unchanged, and onDestroy still covers an activity destroyed without finish.
     */
    @Override
    public void finish() {
        super.finish();
        activityStack.removeActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityStack.removeActivity(this);

    }

    protected boolean isBackPressBlocked() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // When isBackPressBlocked returns true, the press is dropped and the default back handling
        // never runs.
        if (!isBackPressBlocked()) {
            super.onBackPressed();
        }
    }

    private int nextRequestCode() {
        return requestCounter++;
    }

    public ActivityStack getActivityManager() {
        return activityStack;
    }
}
