package com.sybelio.studycraft.classes;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sybelio.studycraft.AppTest;
import com.sybelio.studycraft.R;
import com.yr.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the class and homework tests; a tall screen, so that long rows are laid out. */
@Config(qualifiers = "w360dp-h2400dp")
public abstract class ClassBase extends AppTest {

    /** The list inside the pull-to-refresh list `id` under root. */
    static ListView list(View root, int id) {
        return (ListView) ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
    }

    /** Clicks row `position` (headers count) of the pull-to-refresh list `id` under root. */
    static void clickRow(View root, int id, int position) {
        ListView list = list(root, id);
        waitFor(() -> list.getChildCount() > position);
        list.performItemClick(list.getChildAt(position), position, 0);
        idle(100);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void clickDialog(int id) {
        dialog().findViewById(id).performClick();
        idle(100);
    }

    /** The text of the toast shown last (the app's toasts carry their own layout), or "". */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return "";
        }
        if (toast.getView() != null) {
            TextView text = toast.getView().findViewById(R.id.custom_toast_message_text);
            if (text != null) {
                return text.getText().toString();
            }
        }
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Waits for a toast containing `part`; returns the last toast's text. */
    static String waitToast(String part) {
        waitFor(() -> toast().contains(part));
        return toast();
    }

    /** Another student, on their own phone: signs in and sends one request; returns the reply. */
    String as(String phone, String path, String... params) throws Exception {
        String cookie = post("user/login", null, "user_code", phone, "passwd", "123456").headerField;
        return post(path, cookie, params).body;
    }

    private Reply post(String path, String cookie, String... params) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        if (cookie != null) http.setRequestProperty("Cookie", cookie);
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < params.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        http.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        Reply reply = new Reply();
        reply.headerField = http.getHeaderField("Set-Cookie");
        reply.body = new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return reply;
    }

    private static class Reply {
        String headerField, body;
    }
}
