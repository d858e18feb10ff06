package com.sybelio.studycraft.selfstudy;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.util.SparseArray;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sybelio.studycraft.AppTest;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.event.EventNotificationManager;
import com.sybelio.studycraft.fragment.SelfStudyFragmentNew;
import com.sybelio.studycraft.webkit.JsCallNativeInterface;

import org.junit.After;
import org.junit.Before;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.function.Predicate;

import stub.server.J;

/** Helpers of the self-study tests: the tab, views found by kind, dialogs, toasts and the pages' JS bridge. */
@Config(qualifiers = "w360dp-h1600dp")
abstract class SelfStudyBase extends AppTest {

    /**
     * Tests leave their screens alive, and a self-study home left by an earlier test still listens
     * to event 2026: two such homes answer each other's 2026 without end. Homes of earlier tests
     * (of any area) are dropped before a test, this test's after it.
     */
    @Before
    @After
    public void dropOldHomes() throws Exception {
        Field field = EventNotificationManager.class.getDeclaredField("listenersByType");
        field.setAccessible(true);
        SparseArray<?> listeners = (SparseArray<?>) field.get(null);
        synchronized (listeners) {
            Set<?> homes = (Set<?>) listeners.get(2026);
            if (homes != null) {
                homes.removeIf(l -> l instanceof SelfStudyFragmentNew);
            }
        }
    }

    /** Logs in and opens the self-study tab once its rank summary is shown. */
    static Activity home(String phone) {
        Activity main = login(phone);
        click(main, R.id.main_activity_bottom_tab_school_house);
        waitFor(() -> texts(main).contains("的学生中排名"));
        return main;
    }

    /** From the tab, opens the subject at that row of the subject list. */
    static Activity subject(Activity main, int row) {
        ListView list = main.findViewById(R.id.self_study_normal_pull_to_refresh_layout).findViewById(android.R.id.list);
        list.performItemClick(null, row + 1, 0);
        Activity tree = next(main);
        waitFor(() -> texts(tree).contains("知识点 |"));
        return tree;
    }

    static <V extends View> V find(View root, Class<V> type, Predicate<V> test) {
        if (type.isInstance(root) && test.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), type, test);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    static <V extends View> V find(Activity a, Class<V> type, Predicate<V> test) {
        return find(a.getWindow().getDecorView(), type, test);
    }

    /** The shown view with that id that holds the text, or the first shown one with the id. */
    static View shown(View root, int id) {
        return find(root, View.class, v -> v.getId() == id && v.isShown());
    }

    static void tap(View root, int id) {
        View v = shown(root, id);
        assertNotNull("no shown view " + id, v);
        v.performClick();
        idle(100);
    }

    /** Clicks the shown text view (a button, a row label) with exactly that text. */
    static void tapText(View root, String text) {
        TextView v = find(root, TextView.class, t -> t.isShown() && text.contentEquals(t.getText()));
        assertNotNull("no text " + text, v);
        v.performClick();
        idle(100);
    }

    /** The object a question page reaches as window.external. */
    static JsCallNativeInterface bridge(WebView web) {
        return (JsCallNativeInterface) shadowOf(web).getJavascriptInterface("external");
    }

    /** A self-study answer of user to question, as the server keeps it once marked. */
    void answered(String user, String question, boolean right) {
        J q = server.db.questions.get(question);
        server.db.records.add(J.of("user_id", user, "question_id", question, "kp", q.s("kp"), "subject_id", q.s("subject_id"),
                "right", right ? 1 : 0, "source", "self", "duration", 30L, "time", System.currentTimeMillis(), "answers", right ? q.list("answers") : java.util.List.of("X")));
    }
}
