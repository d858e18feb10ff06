/*
 * Drives the self-study tab against the stub server: each test seeds answers or user data in
 * server.db, logs in through home or subject, then checks the visible texts and what the server
 * stored. The tests cover the rank summary, the study-info redirect when the user has no
 * textbooks, the cached index shown while the server is stopped, the grade rank list, and the
 * subject tree with its book switch, live-lesson tab and settings button.
 */
package com.sybelio.studycraft.selfstudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.MainActivity;
import com.sybelio.studycraft.activity.StudyInfoActivity;
import com.sybelio.studycraft.activity.selfstudy.SelfStudyRankActivity;
import com.sybelio.studycraft.activity.selfstudy.SelfStudySetActivity;
import com.sybelio.studycraft.adapter.SelfStudyKnowledgePointTreeAdapter;

import org.junit.Test;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

/** Self-study home, rank and a subject's knowledge tree (J-SS-HOME, J-SS-RANK, J-SS-SUBJECT). */
public class SelfStudyHomeTest extends SelfStudyBase {

    @Test
    public void homeShowsMyRankAndSubjects() {
        // One right answer for u2 puts u2 ahead of u1, who is logged in below, so u1's summary
        // shows rank 2.
        answered("u2", "q1", true);
        Activity main = home("13800000001");
        String shown = texts(main);
        assertTrue(shown, shown.contains("你在初一的学生中排名 |   2 | 排名无变化"));
        assertTrue(shown, shown.contains("语文") && shown.contains("数学") && shown.contains("英语"));
    }

    @Test
    public void withoutTextbooksHomeAsksForTheSetting() {
        // With u1's textbook list emptied, the subject-setting button opens the study-info screen
        // flagged as the first setting.
        server.db.users.get("u1").list("textbooks").clear();
        Activity main = home("13800000001");
        click(main, R.id.subject_settting);
        Activity info = next(main);
        assertEquals(StudyInfoActivity.class, info.getClass());
        assertTrue(info.getIntent().getBooleanExtra(StudyInfoActivity.EXTRA_IS_FIRST_SETTING, false));
    }

    @Test
    public void homeComesFromTheCacheThenTheNetwork() {
        // The first load fills the cache; with the server stopped, the next network pass fails.
        home("13800000001").recreate();
        server.stop();
        idle(200);
        Activity main = null;
        // Recreation replaces the activity object, so the resumed MainActivity is looked up again
        // instead of reusing the one home returned.
        for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (a instanceof MainActivity) {
                main = a;
            }
        }
        click(main, R.id.main_activity_bottom_tab_school_house);
        // the cached index shows, and the failed network pass only toasts over it
        Activity cached = main;
        // Both are polled together: the cached rank text and a non-empty toast from the failed
        // request.
        assertTrue(waitFor(() -> texts(cached).contains("你在初一的学生中排名 |   1") && !toast().isEmpty()));
        assertTrue(texts(cached).contains("数学"));
    }

    @Test
    public void rankListsTheGrade() {
        // u3 gets two right answers and u1 one; the expected list orders users by these scores,
        // after the header row with u1's own rank.
        answered("u3", "q1", true);
        answered("u3", "q4", true);
        answered("u1", "q2", true);
        Activity main = home("13800000001");
        click(main, R.id.main_collage_number);
        Activity rank = next(main);
        assertEquals(SelfStudyRankActivity.class, rank.getClass());
        // The texts are read only once the last name has appeared, so the whole list has loaded
        // before its order is checked.
        String shown = waitFor(() -> texts(rank).contains("赵强") ? texts(rank) : null);
        assertTrue(shown, shown.startsWith("返回 | 小明 | 2 | "));
        assertTrue(shown, shown.contains("王芳 | 1 | 2分 | 小明 | 2 | 1分 | 李华 | 3 | 0分 | 赵强 | 4 | 0分"));
    }

    @Test
    public void subjectTreeSwitchesBookAndOpensSettings() {
        Activity tree = subject(home("13800000001"), 1);
        String shown = texts(tree);
        assertTrue(shown, shown.contains("数学|人教版数学七年级上册 | 初一数学排名"));
        ListView points = find(tree, ListView.class, l -> l.getAdapter() instanceof SelfStudyKnowledgePointTreeAdapter);
        // Two rows before any chapter is opened; tapping the first row's state icon expands it
        // into its points.
        assertEquals(2, points.getChildCount());
        // a chapter opens to its points
        tap(points.getChildAt(0), R.id.knowledge_point_state_top);
        assertTrue(texts(points).startsWith("有理数 | 正数和负数 | 返回 | 有理数的加减法 | 返回 | 一元一次方程"));

        // the title opens the book list; the other book loads its own tree and is kept for the user
        tree.findViewById(R.id.common_header_center_title).performClick();
        // The book list is a popup window, so it is taken from the application's latest popup and
        // not from the activity's views.
        PopupWindow books = shadowOf(tree.getApplication()).getLatestPopupWindow();
        ListView list = books.getContentView().findViewById(R.id.pop_listview);
        assertEquals(2, list.getCount());
        // The second book loads its own empty tree, and its id 202 is saved to u1's textbooks on
        // the server.
        list.performItemClick(null, 1, 0);
        assertTrue(waitFor(() -> texts(tree).contains("数学|北师大版数学七年级上册") && texts(tree).contains("暂无内容")));
        assertTrue(server.db.users.get("u1").list("textbooks").contains(202L));

        // the live-lesson tab shows the third page
        click(tree, R.id.tab_right_bt);
        // Item index 2 is the third page of the pager.
        assertEquals(2, ((ViewPager) tree.findViewById(R.id.pager_view)).getCurrentItem());

        click(tree, R.id.self_subject_settting);
        Activity set = next(tree);
        assertEquals(SelfStudySetActivity.class, set.getClass());
        // The settings screen is a SelfStudySetActivity, which is also a StudyInfoActivity.
        assertTrue(set instanceof StudyInfoActivity);
    }
}
