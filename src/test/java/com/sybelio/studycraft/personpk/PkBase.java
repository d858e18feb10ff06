package com.sybelio.studycraft.personpk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sybelio.studycraft.AppTest;
import com.sybelio.network.ApiHelper;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.MainActivity;
import com.sybelio.studycraft.webkit.JsCallNativeInterface;
import com.yr.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Shared steps of the 1v1 PK tests: the season page, matching, the battle page's bridge. */
abstract class PkBase extends AppTest {

    /**
     * The last test's late replies land first, while no server listens, and the session cookie
     * the app kept in memory (a static map) goes: a stale cookie meeting the new server is answered
     * "not logged in", which logs the test out in the middle of a match.
     */
    @Override
    @Before
    public void startServer() throws Exception {
        idle(300);
        ApiHelper.clearSession();
        super.startServer();
    }

    /** Main -> Discover tab -> 竞技: the season page. */
    static Activity openSeason(Activity main) {
        assertEquals(MainActivity.class, main.getClass());
        click(main, R.id.main_activity_bottom_tab_community);
        ListView list = main.findViewById(R.id.discovery_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity season = next(main);
        waitFor(() -> texts(season).contains("赛季规则"));
        return season;
    }

    static ListView list(Activity activity, int pullToRefreshId) {
        return ((PullToRefreshListView) activity.findViewById(pullToRefreshId)).getRefreshableView();
    }

    /** Scrolls the list to a row and gives its view. */
    static View row(ListView list, int position) {
        list.setSelection(position);
        idle(100);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static void tapRow(ListView list, int position) {
        list.performItemClick(row(list, position), position, position);
        idle(100);
    }

    /** Season page: opens the subject at position (1 = first) and taps its first topic. */
    static void pickTopic(Activity season, int position) {
        ListView lv = list(season, R.id.pull_to_refresh_listview);
        tapRow(lv, position);
        GridView grid = row(lv, position).findViewById(R.id.mFixGridView);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        idle(100);
    }

    static JsCallNativeInterface page(Activity activity, int webViewId) {
        return (JsCallNativeInterface) shadowOf((WebView) activity.findViewById(webViewId)).getJavascriptInterface("external");
    }

    static String lastUrl(Activity activity, int webViewId) {
        String url = shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
        return url == null ? "" : url;
    }

    static String dialogTexts() {
        return texts(dialog().getWindow().getDecorView());
    }

    static void typeIn(Dialog dialog, int id, String text) {
        ((android.widget.EditText) dialog.findViewById(id)).setText(text);
    }

    /** The season page matchedBattle went through. */
    Activity season;

    /** Logs u1 in, opens the season page, starts a math match and waits for the battle page. */
    Activity matchedBattle() {
        season = openSeason(login("13800000001"));
        pickTopic(season, 1);
        Activity pk = next(season);
        waitFor(() -> texts(pk).contains("王芳"));
        return pk;
    }

    /** The battle page's answer to question `index`: the page renders, the user picks. */
    static void answer(Activity pk, int index, String answer) {
        JsCallNativeInterface js = page(pk, R.id.question_web_view);
        js.onFinishRender();
        idle(100);
        js.choiceAnswers(index, answer);
        waitFor(() -> lastUrl(pk, R.id.question_web_view).startsWith("javascript:PK.doFinalAction"));
    }

    /** Plays a whole battle: right, timed out, wrong; gives the result page it opens. */
    static Activity play(Activity pk) {
        answer(pk, 0, "B");
        page(pk, R.id.question_web_view).onFinishAnim();
        timeUp(pk);
        page(pk, R.id.question_web_view).onFinishAnim();
        answer(pk, 2, "B");
        page(pk, R.id.question_web_view).onFinishAnim();
        return next(pk);
    }

    /** Runs the main looper's clock past a question's 20 s without answering. */
    static void timeUp(Activity pk) {
        page(pk, R.id.question_web_view).onFinishRender();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        waitFor(() -> lastUrl(pk, R.id.question_web_view).startsWith("javascript:PK.doFinalAction"));
    }

}
