/*
 * Opens self-study screens directly with start and hand-built intents instead of navigating to
 * them, then checks their titles, the answer-result dialogs and what the stub server recorded.
 * extras and point build the intents; pick taps an option row on a native question page, and
 * resultText waits for the AnswerResultDialog and returns its texts. Native pages are answered
 * through their option rows, web pages through the JS bridge from SelfStudyBase.
 */
package com.sybelio.studycraft.selfstudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.selfstudy.SelfStudyAQuestionsActivity;
import com.sybelio.studycraft.activity.selfstudy.SelfStudyAnalysisQuestionsActivity;
import com.sybelio.studycraft.activity.selfstudy.SelfStudyAnalysisWrongQuestionsActivity;
import com.sybelio.studycraft.activity.selfstudy.SelfStudySubjectTreeOldActivity;
import com.sybelio.studycraft.activity.selfstudy.SelfStudyWriteWrongQuestionsActivity;
import com.sybelio.studycraft.activity.study.webview.SelfStudyAQuestionsWebViewActivity;
import com.sybelio.studycraft.activity.study.webview.SelfStudyAnalysisQuestionsWebViewActivity;
import com.sybelio.studycraft.activity.study.webview.SelfStudyWriteTopicQuestionsWebViewActivity;
import com.sybelio.studycraft.view.AnswerResultDialog;

import org.junit.Test;

/**
 * Screens nothing starts, opened with the extras their code reads (J-SS-OLD-SUBJECT,
 * J-SS-OLD-NATIVE, J-SS-TOPIC-Q, J-SS-ANALYSIS-WEB).
 */
public class SelfStudyOldScreensTest extends SelfStudyBase {

    /**
     * Reads the arguments in pairs as key then value, each stored as a String extra; an odd count
     * throws ArrayIndexOutOfBoundsException when the last key has no value.
     */
    static Intent extras(String... kv) {
        Intent intent = new Intent();
        for (int i = 0; i < kv.length; i += 2) {
            intent.putExtra(kv[i], kv[i + 1]);
        }
        return intent;
    }

    /**
     * The knowledge point k2011 of subject 2, named as the pages show it; a new Intent is built on
     * each call, so extras a caller adds with putExtra stay with that call.
     */
    static Intent point() {
        return extras("knowledge_point_id", "k2011", "classify_name", "正数和负数", "subject_id", "2");
    }

    /** Taps the option with that letter on a native question page. */
    static void pick(Activity page, String letter) {
        // An option row is a shown LinearLayout whose tag is the TextView that holds its letter,
        // and the letter must match that text exactly; if no row matches, row is null and the
        // click throws NullPointerException.
        View row = find(page, LinearLayout.class, v -> v.isShown() && v.getTag() instanceof TextView
                && letter.contentEquals(((TextView) v.getTag()).getText()));
        row.performClick();
        idle(200);
    }

    static String resultText() {
        // Polls until the top dialog is an AnswerResultDialog, then joins all texts of its window.
        Dialog result = waitFor(() -> dialog() instanceof AnswerResultDialog ? dialog() : null);
        return texts(result.getWindow().getDecorView());
    }

    @Test
    public void oldSubjectTreeSwitchesBookAndPractises() {
        login("13800000001");
        Activity tree = start(SelfStudySubjectTreeOldActivity.class,
                extras("intent_subject_id", "2", "intent_subject_name", "数学", "intent_grade_id", "7"));
        // Waits for more than one row in the knowledge list, so the tree has loaded before any row
        // is tapped.
        ListView points = waitFor(() -> find(tree, ListView.class, l -> l.getId() == R.id.self_subject_knowledge && l.getChildCount() > 1));
        assertTrue(texts(tree).startsWith("返回 | 数学|人教版数学七年级上册"));
        // Expanding the first chapter makes row 1 its first point; that point's practice button
        // opens the web practice page.
        tap(points.getChildAt(0), R.id.knowledge_point_state_top);
        tap(points.getChildAt(1), R.id.self_knowledge_practice);
        assertEquals(SelfStudyAQuestionsWebViewActivity.class, next(tree).getClass());

        // The centre tab shows the topic list, checked through the chapter names inside
        // self_subject_topic.
        click(tree, R.id.tab_center_bt);
        assertTrue(waitFor(() -> texts(tree.findViewById(R.id.self_subject_topic)).contains("有理数 | 一元一次方程")));

        click(tree, R.id.common_header_center_title);
        PopupWindow books = shadowOf(tree.getApplication()).getLatestPopupWindow();
        ((ListView) books.getContentView().findViewById(R.id.pop_listview)).performItemClick(null, 1, 0);
        // As in the new subject tree, the second book changes the title and is stored as book 202
        // for u1 on the server.
        assertTrue(waitFor(() -> texts(tree).startsWith("返回 | 数学|北师大版数学七年级上册")));
        assertTrue(server.db.users.get("u1").list("textbooks").contains(202L));
    }

    @Test
    public void nativePracticeThenItsAnalysis() {
        login("13800000001");
        Activity practice = start(SelfStudyAQuestionsActivity.class, point());
        // Waiting for the source label makes sure the question is drawn before an option is
        // picked.
        waitFor(() -> texts(practice).contains("来源: 自习室"));
        pick(practice, "B");
        // B is the right answer, so the dialog confirms it and the server's first record is marked
        // right.
        assertTrue(resultText().startsWith("回答正确！B"));
        assertEquals(1, server.db.records.get(0).i("right"));
        // The analysis button in the result dialog opens the analysis screen for the same point.
        tapText(dialog().getWindow().getDecorView(), "解析");
        Activity analysis = next(practice);
        assertEquals(SelfStudyAnalysisQuestionsActivity.class, analysis.getClass());
        assertTrue(texts(analysis).contains("正数和负数"));
    }

    @Test
    public void nativeWrongQuestionRedo() {
        // A wrong answer to q1 puts it in the wrong-question list that the redo page loads.
        answered("u1", "q1", false);
        login("13800000001");
        Activity redo = start(SelfStudyWriteWrongQuestionsActivity.class, point());
        waitFor(() -> texts(redo).contains("来源: 自习室"));
        assertTrue(texts(redo).startsWith("返回 | 错题本"));
        // D is wrong: the dialog names B, and the record's removed field stays empty, so q1 stays
        // in the wrong list.
        pick(redo, "D");
        assertTrue(resultText().startsWith("哎呀答案错啦, 正确答案是[B]!"));
        assertEquals("", server.db.records.get(0).s("removed"));
    }

    @Test
    public void nativeWrongAnalysisPages() {
        answered("u1", "q1", false);
        login("13800000001");
        // With key_from_where 0 and q1 as the only wrong answer, the page ends on the
        // no-more-questions notice.
        Activity analysis = start(SelfStudyAnalysisWrongQuestionsActivity.class, point().putExtra("key_from_where", 0));
        assertTrue(waitFor(() -> texts(analysis).contains("没有更多题目了！")));
        assertTrue(texts(analysis).startsWith("返回 | 错题解析 | 正数和负数"));
    }

    @Test
    public void topicQuestionsMarkedOnThePhone() {
        login("13800000001");
        // This page takes the subject from key_subject_id in addition to the subject_id that point
        // sets.
        Activity topic = start(SelfStudyWriteTopicQuestionsWebViewActivity.class, point().putExtra("key_subject_id", "2"));
        WebView page = waitFor(() -> texts(topic).contains("正数和负数") ? topic.findViewById(R.id.self_study_question_web) : null);
        assertTrue(texts(topic).startsWith("返回 | 练习题"));
        // The point holds three questions, and the first one is on screen.
        assertTrue(texts(topic), texts(topic).contains("正数和负数 | 1/3"));
        // The test makes the calls the page's script would make on window.external: first the
        // render-finished signal, then choice A.
        bridge(page).onFinishRender();
        bridge(page).choiceAnswers(0, "A");
        // A is wrong and the answer is marked on the phone, so the dialog gives the right answer
        // B.
        assertTrue(resultText().startsWith("你在逗我吗, 正确答案明明是[B]!"));
    }

    @Test
    public void webAnalysisOfPracticeRecords() {
        // q1 right and q2 wrong give u1 two practice records; with key_from_where 1 the page lists
        // them, q1 first in the question map.
        answered("u1", "q1", true);
        answered("u1", "q2", false);
        login("13800000001");
        SelfStudyAnalysisQuestionsWebViewActivity analysis = (SelfStudyAnalysisQuestionsWebViewActivity) start(
                SelfStudyAnalysisQuestionsWebViewActivity.class, point().putExtra("key_from_where", 1));
        assertTrue(waitFor(() -> analysis.getQuestionMap().size() > 0));
        assertTrue(texts(analysis).startsWith("返回 | 做题记录 | 正数和负数"));
        assertEquals("q1", analysis.getQuestionMap().get(0).getQuestionId());
    }
}
