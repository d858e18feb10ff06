/*
 * Shared steps for the team tests: home() logs a phone in, opens StudyGroupActivity, taps its team
 * entry and returns the screen that tap started, and team() reads a team record from the stub
 * server. The static helpers act on Robolectric's latest dialog or walk a view tree depth first in
 * child order. find and listIn return the first match in that order, or null when none. Most
 * helpers pause after acting so the app's follow-up work lands before the caller checks.
 */
package com.sybelio.studycraft.team;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sybelio.studycraft.AppTest;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.studygroup.StudyGroupActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.J;

/** Team area helpers: the team home as the competition page opens it, dialogs, toasts, list rows. */
abstract class TeamCase extends AppTest {

    /** Logs in, opens the competition page (StudyGroupActivity) and its team entry. */
    Activity home(String phone) {
        login(phone);
        Activity pk = start(StudyGroupActivity.class);
        click(pk, R.id.pk_team_id);
        Activity home = next(pk);
        idle(300);
        return home;
    }

    J team(String id) {
        return server.db.teams.get(id);
    }

    static String dialogText() {
        // A dialog must already exist; its words are joined by single spaces in tree order.
        return words(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Confirms the last alert dialog. */
    static void dialogOk() {
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_dialog_positive_button).performClick();
        // The longer pause covers the request the confirmation sends and the refresh that follows
        // it.
        idle(800);
    }

    /** Picks an item of the last list dialog. */
    static void pick(int index) {
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview);
        // The item view comes fresh from the adapter, and both the position and the id are the
        // index.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        idle(300);
    }

    /** Taps a list row (header rows counted) as the list's item click. */
    static void tapRow(ListView list, int row) {
        // Header rows come first in adapter positions: with one pull-to-refresh header, row 0 is
        // position 1.
        int pos = list.getHeaderViewsCount() + row;
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        idle(300);
    }

    static View row(ListView list, int row) {
        // The view is built fresh from the adapter and is not attached to the list.
        return list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
    }

    static String words(View v) {
        StringBuilder out = new StringBuilder();
        words(v, out);
        return out.toString();
    }

    private static void words(View v, StringBuilder out) {
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append(' ');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                words(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    static View find(View v, String text) {
        // contentEquals needs the whole text to match, so a label with extra words is not found.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    static ListView listIn(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = listIn(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }
}
