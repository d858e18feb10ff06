/*
 * Covers the refusals and fallbacks self-study depends on: the offer of an easier level after a
 * wrong answer at the middle level, the server's message for a point with no wrong questions, the
 * empty wrong list before any practice, and a comment send button that needs text. Each test runs
 * as account 13800000001 and checks screen text or the server's database.
 */
package com.sybelio.studycraft.selfstudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.selfstudy.SelfStudyCommentActivity;
import com.sybelio.studycraft.activity.study.webview.WrongQuestionsWebViewActivity;
import com.sybelio.studycraft.adapter.SelfStudyKnowledgePointTreeAdapter;
import com.sybelio.studycraft.view.SelfStudyResultQuestionDialog;
import com.sybelio.views.ViewPagerFixed;

import org.junit.Test;

/** Rules and refusals the self-study jobs rest on. */
public class SelfStudyRulesTest extends SelfStudyBase {

    @Test
    public void mostlyWrongAtAHigherLevelOffersTheLowerOne() {
        Activity tree = subject(home("13800000001"), 1);
        // The tree list is found by its adapter type rather than by id.
        ListView points = find(tree, ListView.class, l -> l.getAdapter() instanceof SelfStudyKnowledgePointTreeAdapter);
        // Row 0's toggle expands the chapter, and row 1's practice button then asks for a
        // difficulty level in a dialog.
        tap(points.getChildAt(0), R.id.knowledge_point_state_top);
        tap(points.getChildAt(1), R.id.self_knowledge_practice);
        Dialog levels = dialog();
        waitFor(() -> texts(levels.getWindow().getDecorView()).contains("中等题目"));
        levels.findViewById(R.id.self_subject_middle).performClick();
        Activity practice = next(tree);
        assertEquals("2", practice.getIntent().getStringExtra("difficty_level"));
        // 1/1 shows that the middle level holds a single question.
        waitFor(() -> texts(practice).contains("1/1"));
        // the one middle question (A and C), answered A only
        SelfStudyPracticeTest.choose(practice, 0, "A");
        ViewPagerFixed pager = practice.findViewById(R.id.write_wrong_question_viewpager);
        // The submit button is on page 1, after the question, and idling lets the pager settle
        // before the tap.
        pager.setCurrentItem(1);
        idle(200);
        tap(practice.getWindow().getDecorView(), R.id.self_study_submit_answers);
        // The lambda gives null until the latest dialog is the result dialog, so waitFor hands
        // back that dialog.
        Dialog result = waitFor(() -> dialog() instanceof SelfStudyResultQuestionDialog ? dialog() : null);
        assertTrue(waitFor(() -> result.findViewById(R.id.dwon_grade_level).isShown()));
        result.findViewById(R.id.dwon_grade_level).performClick();
        // the level's questions come again, at the easy level
        assertTrue(waitFor(() -> texts(practice).contains("1/2") && texts(practice).contains("2/2")));
        // Taking the offer also dismisses the result dialog.
        assertFalse(result.isShowing());
    }

    @Test
    public void aPointWithoutWrongQuestionsShowsTheServersWord() {
        login("13800000001");
        Intent intent = new Intent();
        // The review starts directly, without the tree, from the point id and name. No answers are
        // seeded, so the point has nothing wrong.
        intent.putExtra("knowledge_point_id", "k2012");
        intent.putExtra("classify_name", "有理数的加减法");
        intent.putExtra("key_from_where", 0);
        Activity review = start(WrongQuestionsWebViewActivity.class, intent);
        assertTrue(waitFor(() -> texts(review).contains("这个知识点没有错题了")));
    }

    @Test
    public void noPracticeYetLeavesTheListsEmpty() {
        Activity tree = subject(home("13800000001"), 1);
        // With no answers recorded, the wrong list shows only its empty-state encouragement.
        click(tree, R.id.self_subject_error);
        Activity wrong = next(tree);
        assertTrue(waitFor(() -> texts(wrong).contains("还没有错题，继续加油")));
    }

    @Test
    public void aCommentNeedsText() {
        login("13800000001");
        Activity comments = start(SelfStudyCommentActivity.class, new Intent().putExtra("key_question_id", "q1"));
        // 暂无评论 means the question has no comments yet, and send starts disabled.
        assertTrue(waitFor(() -> texts(comments).contains("暂无评论")));
        assertFalse(comments.findViewById(R.id.faqs_publish_open_send).isEnabled());
        type(comments, R.id.faqs_publish_open_editText, "好题");
        assertTrue(comments.findViewById(R.id.faqs_publish_open_send).isEnabled());
        // Clearing the text disables send again. Send was never tapped, so the server holds no
        // comment.
        type(comments, R.id.faqs_publish_open_editText, "");
        assertFalse(comments.findViewById(R.id.faqs_publish_open_send).isEnabled());
        assertTrue(server.db.comments.isEmpty());
    }
}
