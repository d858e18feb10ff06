package com.sybelio.studycraft.faqs;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sybelio.studycraft.AppTest;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.webkit.JsCallNativeInterface;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Small screen helpers of the error-book and Q&A tests. */
public final class Ui {

    /**
     * Ends the test's "process" and install: the app's event bus and its database are static
     * singletons, so the screens a test leaves open would still get the next test's events, and
     * the next test (against a fresh server) would read this one's cached pages.
     */
    public static void endProcess() {
        try {
            java.lang.reflect.Field f = com.sybelio.studycraft.event.EventCenter.class.getDeclaredField("subscribers");
            f.setAccessible(true);
            ((android.util.SparseArray<?>) f.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        android.database.sqlite.SQLiteDatabase db = com.sybelio.studycraft.database.DatabaseHelper.getInstance(1).getWritableDatabase();
        try (android.database.Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
                + " AND name NOT LIKE 'sqlite_%' AND name != 'android_metadata'", null)) {
            while (tables.moveToNext()) db.delete(tables.getString(0), null, null);
        }
    }

    /** The shown TextView with exactly this text, or null. */
    public static TextView find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    /** Clicks the nearest clickable view holding the shown text. */
    public static void clickText(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull("no text " + text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        AppTest.idle(200);
    }

    /** The texts of a dialog, joined by " | ". */
    public static String texts(Dialog d) {
        StringBuilder out = new StringBuilder();
        collect(d.getWindow().getDecorView(), out);
        return out.toString();
    }

    static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(((TextView) v).getText()).append(" | ");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** The content of the popup shown last. */
    public static View menu() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", p);
        return p.getContentView();
    }

    /** What the page's script calls (the "external" bridge of the app's question web views). */
    public static JsCallNativeInterface bridge(WebView web) {
        return (JsCallNativeInterface) shadowOf(web).getJavascriptInterface("external");
    }

}
