/*
 * Drives the self-study review screens end to end. answeredTwo seeds three answers for user u1.
 * review walks from the home screen through the subject tree to the practice-record or
 * wrong-question list and opens the first point's review. menu reaches entries in the review
 * header's popup. Each test then checks what the review pager holds, and what the server's
 * database holds after a question is dropped or reported.
 */
package com.sybelio.studycraft.selfstudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.selfstudy.SelfStudyCommitErrorActivity;
import com.sybelio.studycraft.activity.study.webview.WrongQuestionsWebViewActivity;
import com.sybelio.studycraft.adapter.KnowledgeTreeAdapter;
import com.sybelio.views.ViewPagerFixed;

import org.junit.Test;

import stub.server.J;

/** Practice records and the wrong list of a book, their review, and reporting a question (J-SS-RECORDS, J-SS-REVIEW, J-Q-REPORT). */
public class SelfStudyReviewTest extends SelfStudyBase {

    /** From subject 数学, the records (练习) or wrong list (错题), chapter 有理数 opened (its tree as shown), review of 正数和负数. */
    static WrongQuestionsWebViewActivity review(Activity main, int button, String shown) {
        Activity tree = subject(main, 1);
        click(tree, button);
        Activity list = next(tree);
        // The taps below use rows 1 and 2, so the list must already have rows beyond the first
        // before it counts as ready.
        ListView points = waitFor(() -> find(list, ListView.class, l -> l.getAdapter() != null && l.getChildCount() > 1));
        // Tapping row 1's state toggle expands the chapter. The next assertion pins the whole
        // visible text, so a change in tree layout or in the counts fails here, before any review
        // opens.
        tap(points.getChildAt(1), R.id.knowledge_point_state_top);
        assertEquals(shown, texts(points));
        // After expanding, row 2 is the point itself, and its look button opens the review screen.
        tap(points.getChildAt(2), R.id.self_knowledge_practice_look);
        WrongQuestionsWebViewActivity review = (WrongQuestionsWebViewActivity) next(list);
        // The questions arrive after the screen starts, and callers read index 0 right away, so
        // returning before the list fills would break them.
        waitFor(() -> review.getQuestionsByIndex().size() > 0);
        return review;
    }

    /**
     * q2 is the only answer passed false, so the wrong list later shows one question, q2. The
     * records count all three answers across two points, shown as 2 and 1 in the expected tree
     * text.
     */
    void answeredTwo() {
        answered("u1", "q1", true);
        answered("u1", "q2", false);
        answered("u1", "q4", true);
    }

    @Test
    public void recordsReviewEveryAnsweredQuestion() {
        answeredTwo();
        WrongQuestionsWebViewActivity review = review(home("13800000001"), R.id.self_subject_practice,
                "有理数 | 正数和负数 | 2道 | 返回 | 有理数的加减法 | 1道 | 返回 | ");
        // 1/2 is the first of the point's two answered questions. The message argument prints the
        // full screen text if the prefix differs.
        assertTrue(texts(review), texts(review).startsWith("返回 | 做题记录 | 正数和负数 | 1/2"));
        ViewPagerFixed pager = review.findViewById(R.id.write_wrong_question_viewpager);
        // the two answered questions of the point, then the finish page
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("q1", review.getQuestionsByIndex().get(0).getQuestionId());
        // Index 2 is the page after both questions, the finish page that says no more questions
        // remain.
        pager.setCurrentItem(2);
        assertTrue(waitFor(() -> texts(review).contains("没有更多题目了！")));
    }

    @Test
    public void wrongListReviewsAndDropsAQuestion() {
        answeredTwo();
        WrongQuestionsWebViewActivity review = review(home("13800000001"), R.id.self_subject_error, "有理数 | 正数和负数 | 1道 | 返回 | ");
        assertTrue(texts(review).startsWith("返回 | 错题 | 正数和负数"));
        ViewPagerFixed pager = review.findViewById(R.id.write_wrong_question_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("q2", review.getQuestionsByIndex().get(0).getQuestionId());

        // Entry 3 drops the current question. The pager goes from two pages to one, leaving only
        // the finish page.
        menu(review, R.id.self_study_setting_3);
        assertTrue(waitFor(() -> pager.getAdapter().getCount() == 1));
        // Index 1 is read because q2 was the second of the three answers seeded, in order.
        J record = server.db.records.get(1);
        assertEquals("q2", record.s("question_id"));
        assertEquals("1", record.s("removed"));
    }

    @Test
    public void reportAQuestionNeedsAnErrorType() {
        answeredTwo();
        WrongQuestionsWebViewActivity review = review(home("13800000001"), R.id.self_subject_error, "有理数 | 正数和负数 | 1道 | 返回 | ");
        // Entry 1 opens the error report screen for the question on show.
        menu(review, R.id.self_study_setting_1);
        Activity report = next(review);
        assertEquals(SelfStudyCommitErrorActivity.class, report.getClass());
        // nothing chosen: the screen asks for a type and sends nothing
        click(report, R.id.common_header_right_button);
        assertEquals("请选择错误类型！", toast());
        assertTrue(server.db.feedback.isEmpty());

        // Choosing a type and adding free text is enough to send. Only a non-empty type is
        // checked, not its value.
        click(report, R.id.self_study_commit_error_type_1);
        type(report, R.id.self_study_commit_error_other, "选项重复");
        click(report, R.id.common_header_right_button);
        assertTrue(waitFor(() -> "错误信息已发出！".equals(toast())));
        J sent = server.db.feedback.get(0);
        assertEquals("q2", sent.s("question_id"));
        assertEquals("选项重复", sent.s("detail"));
        assertTrue(sent.s("type").length() > 0);
        // A successful send also closes the report screen.
        assertTrue(report.isFinishing());
    }

    /** Opens the page's more menu and picks the entry. */
    static void menu(Activity page, int entry) {
        page.findViewById(R.id.common_header_more).performClick();
        // The popup is not part of the page's view tree, so it is taken from Robolectric's record
        // of the application's latest popup window.
        PopupWindow popup = shadowOf(page.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(entry).performClick();
        // Idling lets the action of the chosen entry run before callers assert on its effects.
        idle(200);
    }
}
