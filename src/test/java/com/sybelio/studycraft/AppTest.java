package com.sybelio.studycraft;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sybelio.studycraft.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.Supplier;

import stub.server.StubServer;

/**
 * Base of the job tests: the server stand-in runs in-process for each test, and the helpers below
 * drive the app's screens as a user would, running the main looper while the app's requests
 * come back on their own threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer().start();
        // Robolectric's StatFs reports no space unless told; the download cache checks it.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 20, 1 << 20);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        // A new process: no screens or event listeners are left from an earlier test (they would
        // be finished or told of events along with this test's).
        com.sybelio.activity.ActivityStack.getInstance().getActivities().clear();
        com.sybelio.studycraft.event.EventCenter.clear();
        com.sybelio.studycraft.event.EventNotificationManager.clearListeners();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper (and its clock) for about ms of real time. */
    public static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the main looper until the condition gives a non-null, non-false value (10 s at most). */
    public static <T> T waitFor(Supplier<T> condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            T value = condition.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            if (System.currentTimeMillis() > end) {
                return null;
            }
            idle(50);
        }
    }

    public static <A extends Activity> A start(Class<A> cls) {
        return start(cls, new Intent());
    }

    public static <A extends Activity> A start(Class<A> cls, Intent intent) {
        intent.setClassName("com.sybelio.studycraft", cls.getName());
        A activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle(100);
        return activity;
    }

    /** The activity that `from` started last, or null. */
    public static Intent nextIntent(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** Waits for `from` to start an activity, then starts it as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity next(final Activity from) {
        Intent intent = waitFor(() -> shadowOf(from).getNextStartedActivity());
        assertNotNull("no activity started from " + from, intent);
        try {
            return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Taps the field (it takes the focus, as a user's tap gives it) and types the text. */
    public static void type(Activity activity, int id, String text) {
        EditText edit = (EditText) activity.findViewById(id);
        edit.requestFocus();
        shadowOf(activity).setCurrentFocus(edit);
        edit.setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = shown(activity.getWindow().getDecorView(), id);
        if (view == null) {
            view = activity.findViewById(id);
        }
        assertNotNull("no view " + id, view);
        view.performClick();
        idle(100);
    }

    /** The view with that id a user sees (a hidden tab's view can carry the same id), or null. */
    static View shown(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts a user sees on the activity's window, joined by " | ". */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    /** The texts a user sees under that view, joined by " | ". */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    public static String texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Logs in through the login screen and returns the screen it opens (main or grade setup). */
    public static Activity login(String phone, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_edit_account, phone);
        type(login, R.id.login_edit_pwd, password);
        click(login, R.id.login_btn_login);
        return next(login);
    }

    public static Activity login(String phone) {
        return login(phone, "123456");
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks a view of the dialog shown last. */
    public static void clickDialog(int id) {
        dialog().findViewById(id).performClick();
        idle(100);
    }

    /** The text of the toast shown last (the app's toasts carry their own layout), or "". */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return "";
        }
        TextView text = toast.getView() == null ? null : toast.getView().findViewById(R.id.custom_toast_message_text);
        return text != null ? text.getText().toString() : String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Waits for a toast containing `part`; returns it, or the last toast's text. */
    public static String waitToast(String part) {
        String t = waitFor(() -> toast().contains(part) ? toast() : null);
        return t == null ? toast() : t;
    }

    /** What the server stand-in serves at a page address a web view loads (quoted as a browser quotes it). */
    public static String page(String url) throws Exception {
        try (java.io.InputStream in = new URL(url.replace("\"", "%22").replace("[", "%5B").replace("]", "%5D")).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Another student, on their own phone: signs in and sends one request; returns the reply. */
    public String as(String phone, String path, String... keyValues) throws Exception {
        String cookie = post("user/login", null, "user_code", phone, "passwd", "123456");
        return post(path, cookie, keyValues);
    }

    /** Posts a form to the server stand-in: without a cookie it returns the session cookie set, else the reply. */
    public String post(String path, String cookie, String... keyValues) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return cookie == null ? c.getHeaderField("Set-Cookie").split(";")[0] : reply;
    }
}
