package com.sybelio.studycraft.community;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sybelio.studycraft.AppTest;
import com.sybelio.studycraft.R;
import com.yr.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Finding and tapping what a user sees on the community screens (on a tall screen, so lists show more rows). */
@Config(qualifiers = "h1200dp")
public abstract class CommunityBase extends AppTest {

    /** The first shown text view whose text contains text ("=text": whose text is text). */
    static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && (text.startsWith("=") ? ((TextView) v).getText().toString().equals(text.substring(1))
                : ((TextView) v).getText().toString().contains(text))) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    static View find(Activity a, String text) {
        return waitFind(a.getWindow().getDecorView(), text);
    }

    static View waitFind(View root, String text) {
        View v = waitFor(() -> find(root, text));
        assertNotNull("no '" + text + "' in " + root, v);
        return v;
    }

    /** Taps the list row that shows text. */
    static void clickRow(Activity a, String text) {
        clickRow(a.getWindow().getDecorView(), text);
    }

    static void clickRow(View root, String text) {
        View row = waitFind(root, text);
        while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
        idle(100);
    }

    /** Taps the view that shows text (the tap lands on it or on its first clickable parent). */
    static void clickText(Activity a, String text) {
        clickText(a.getWindow().getDecorView(), text);
    }

    static void clickText(View root, String text) {
        View v = waitFind(root, text);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle(100);
    }

    static boolean shows(Activity a, String text) {
        return waitFor(() -> texts(a).contains(text)) != null;
    }

    /** Logs in and opens one entry of the discover tab. */
    static Activity discover(String phone, String entry) {
        Activity main = login(phone);
        click(main, R.id.main_activity_bottom_tab_community);
        clickRow(main, entry);
        return next(main);
    }

    /** Scrolls the screen's list to its last row, as a user swiping up would. */
    static void scrollToEnd(Activity a) {
        ListView list = a.findViewById(android.R.id.list);
        list.setSelection(list.getCount() - 1);
        idle(300);
    }

    /** Pulls the screen's list down and lets go. */
    static void pull(Activity a) {
        View list = a.findViewById(android.R.id.list);
        while (!(list instanceof PullToRefreshListView)) list = (View) list.getParent();
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 100; y <= 650; y += 50) list.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 700, MotionEvent.ACTION_UP, 100, 650, 0));
        idle(300);
    }

    /** Picks a row of the list dialog shown last. */
    static void pickInDialog(int position) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview);
        list.performItemClick(null, position + list.getHeaderViewsCount(), 0);
        idle(100);
    }

    /** Taps the view that shows text on the dialog shown last. */
    static void clickInDialog(String text) {
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** Hands the result the finished child set back to parent, as the system does. */
    static void returnResult(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle(100);
    }

    /** After the photo menu: picks a picture from the gallery, and the crop screen writes it. */
    static void galleryPhoto(Activity a) throws Exception {
        pickInDialog(1);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/9")));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        try (FileOutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
        idle(100);
    }

}
