/*
 * Walks through practising knowledge points against the stub server: the level dialog of the
 * subject tree, the old subject page, a recreated question page, the wrong-question redo,
 * subjective questions and a question's comments. levelPractice reaches a two-question easy
 * practice; pageOf and optionPage find the NewAQuestionFragment of a pager page, and choose
 * answers through its JS bridge as the page's script does, render signal first. Assertions read
 * the visible texts, the drawables of answer-card cells through background, and the records,
 * comments and integral held in server.db after each step.
 */
package com.sybelio.studycraft.selfstudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.selfstudy.SelfStudySubjectActivity;
import com.sybelio.studycraft.activity.study.webview.NewAQuestionFragment;
import com.sybelio.studycraft.activity.study.webview.SelfStudyAQuestionsWebViewActivity;
import com.sybelio.studycraft.activity.study.webview.SelfStudyWriteSubjectiveQuestionsWebViewActivity;
import com.sybelio.studycraft.activity.study.webview.StudyWriteWrongQuestionsWebViewActivity;
import com.sybelio.studycraft.activity.study.webview.NewSelfStudyAQuestionsWebViewActivity;
import com.sybelio.studycraft.adapter.SelfStudyKnowledgePointTreeAdapter;
import com.sybelio.studycraft.api.NextQuestionResult;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.AnswerResultDialog;
import com.sybelio.studycraft.view.SelfStudyResultQuestionDialog;
import com.sybelio.studycraft.view.ShareDialog;
import com.sybelio.views.ViewPagerFixed;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stub.server.J;

/**
 * Practising a knowledge point (J-SS-PRACTICE-LEVEL, J-SS-PRACTICE through the old subject page
 * J-SS-OLD-SUBJECT, J-SS-WRONG-REDO, J-SS-SUBJECTIVE) and a question's comments (J-SS-COMMENTS).
 */
public class SelfStudyPracticeTest extends SelfStudyBase {

    /** Subject 数学, chapter 有理数 opened, practice of 正数和负数 at the easy level. */
    static Activity levelPractice(Activity main) {
        // Subject row 1 is opened, and chapter row 0 is expanded so that row 1 becomes its first
        // point; that point's practice button opens the level dialog.
        Activity tree = subject(main, 1);
        ListView points = find(tree, ListView.class, l -> l.getAdapter() instanceof SelfStudyKnowledgePointTreeAdapter);
        tap(points.getChildAt(0), R.id.knowledge_point_state_top);
        tap(points.getChildAt(1), R.id.self_knowledge_practice);
        // The level dialog is taken right after the tap, and its texts are polled because its
        // content appears after the dialog is shown.
        Dialog levels = dialog();
        String levelTexts = waitFor(() -> texts(levels.getWindow().getDecorView()).contains("基础题目") ? texts(levels.getWindow().getDecorView()) : null);
        assertTrue(levelTexts, levelTexts.contains("正数和负数") && levelTexts.contains("基础题目"));
        // The easy level opens the practice pager; waiting for 1/2 makes sure the first of its two
        // questions is on screen.
        levels.findViewById(R.id.self_subject_easy).performClick();
        Activity practice = next(tree);
        waitFor(() -> texts(practice).contains("1/2"));
        return practice;
    }

    /** The option page of the question at that page of the pager. */
    static WebView optionPage(Activity practice, int page) {
        // The fragment must already have its view, so the pager has to have created that page
        // before this is called.
        return pageOf(practice, page).getView().findViewById(R.id.self_study_answer_analysis_web);
    }

    /** Answers the question on screen as its option page does: page loaded, then the choice. */
    static void choose(Activity practice, int page, String answer) {
        // onFinishRender goes first, as the page sends it before any choice; the 500 ms idle
        // leaves time for the pager to move on, which the test checks after the first choice.
        bridge(optionPage(practice, page)).onFinishRender();
        bridge(optionPage(practice, page)).choiceAnswers(0, answer);
        idle(500);
    }

    @Test
    public void levelPracticeIsMarkedByTheServer() {
        Activity practice = levelPractice(home("13800000001"));
        ViewPagerFixed pager = practice.findViewById(R.id.write_wrong_question_viewpager);
        // Both questions get B: q1 right and q2 wrong, as the records below show. The pager moves
        // on by itself after the first choice, and page index 2, past the two questions, is set by
        // hand to reach the submit button.
        choose(practice, 0, "B");
        assertEquals(1, pager.getCurrentItem());
        choose(practice, 1, "B");
        pager.setCurrentItem(2);
        idle(200);
        tap(practice.getWindow().getDecorView(), R.id.self_study_submit_answers);
        Dialog result = waitFor(() -> dialog() instanceof SelfStudyResultQuestionDialog ? dialog() : null);
        String shown = texts(result.getWindow().getDecorView());
        // The answer card, with one of two right, tells how many more right answers win the
        // trophy.
        assertTrue(shown, shown.contains("答题卡") && shown.contains("再答对 2 题获得奖杯"));
        GridView cells = result.findViewById(R.id.self_study_answers);
        // Cells are compared by the drawable resource their state view was created from: the right
        // drawable for q1, the error drawable for q2.
        assertEquals(R.drawable.self_study_answer_choic_right, background(cells.getChildAt(0)));
        assertEquals(R.drawable.self_study_complex_answers_error, background(cells.getChildAt(1)));
        List<String> marks = new ArrayList<>();
        // Each record becomes question=right in the order the server stored it, so the string also
        // checks that q1 was stored before q2.
        for (J r : server.db.records) {
            marks.add(r.s("question_id") + "=" + r.s("right"));
        }
        assertEquals("[q1=1, q2=0]", marks.toString());

        // sharing the result: the platform is picked in the share dialog, then the share is counted
        int beans = server.db.users.get("u1").i("integral");
        tap(result.getWindow().getDecorView(), R.id.common_header_right_button);
        Dialog share = waitFor(() -> dialog() instanceof ShareDialog ? dialog() : null);
        GridView platforms = share.findViewById(R.id.share_gridView);
        // Clicking platform cell 0 picks a platform; the wait lasts until the integral rises, and
        // then the exact rise is checked.
        platforms.performItemClick(platforms.getChildAt(0), 0, 0);
        waitFor(() -> server.db.users.get("u1").i("integral") > beans);
        assertEquals(beans + 2, server.db.users.get("u1").i("integral"));
    }

    @Test
    public void levelPracticeAsksBeforeSubmittingUnanswered() {
        Activity practice = levelPractice(home("13800000001"));
        // Only the first question is answered, so submitting from page 2 brings up the
        // confirmation dialog and nothing reaches the server.
        choose(practice, 0, "B");
        ((ViewPagerFixed) practice.findViewById(R.id.write_wrong_question_viewpager)).setCurrentItem(2);
        idle(200);
        tap(practice.getWindow().getDecorView(), R.id.self_study_submit_answers);
        Dialog ask = dialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("你还有题目没有做完,确定要提交么？"));
        assertTrue(server.db.records.isEmpty());
    }

    @Test
    public void classicPracticeFromTheOldSubjectPage() {
        login("13800000001");
        Intent intent = new Intent();
        intent.putExtra("intent_subject_id", "2");
        intent.putExtra("intent_subject_name", "数学");
        Activity old = start(SelfStudySubjectActivity.class, intent);
        // Waits until the expandable list shows more than two rows.
        ExpandableListView points = waitFor(() -> find(old, ExpandableListView.class, l -> l.getChildCount() > 2));
        assertTrue(texts(old), texts(old).contains("初一数学 |"));
        points.expandGroup(0);
        idle(200);
        // In the list with group 0 expanded, row 2 holds the practice button tapped here, which
        // opens the web practice page.
        tap(points.getChildAt(2), R.id.self_knowledge_practice);
        Activity practice = next(old);
        assertEquals(SelfStudyAQuestionsWebViewActivity.class, practice.getClass());
        // the server hands the easiest unanswered question; a single choice goes in on the choice
        WebView page = waitFor(() -> texts(practice).contains("正数和负数") ? practice.findViewById(R.id.self_study_question_web) : null);
        bridge((WebView) page).onFinishRender();
        // C is wrong for q1: the dialog shows B, and the first record is stored with right 0.
        bridge((WebView) page).choiceAnswers(0, "C");
        Dialog result = waitFor(() -> dialog() instanceof AnswerResultDialog ? dialog() : null);
        assertTrue(texts(result.getWindow().getDecorView()).contains("B"));
        assertTrue(waitFor(() -> server.db.records.size() == 1));
        assertEquals("q1", server.db.records.get(0).s("question_id"));
        assertEquals(0, server.db.records.get(0).i("right"));

        // next the true/false q2: it goes in on the choice, and the dialog shows the mastery the server computed
        result.findViewById(R.id.text_next_aqs_dialog).performClick();
        idle(200);
        bridge((WebView) page).choiceAnswers(0, "A");
        Dialog trueFalse = waitFor(() -> dialog() != result && dialog() instanceof AnswerResultDialog ? dialog() : null);
        // The mastery shown comes from the server: 33 after q2, the first right answer, and 66
        // after q3, each right answer adding 33.
        assertTrue(texts(trueFalse.getWindow().getDecorView()), texts(trueFalse.getWindow().getDecorView()).contains("知识掌握度: 33(+33%)"));
        assertTrue(waitFor(() -> server.db.records.size() == 2 && server.db.records.get(1).i("right") == 1));
        // then the multiple-choice q3: chosen on the page, sent with the submit button
        trueFalse.findViewById(R.id.text_next_aqs_dialog).performClick();
        idle(200);
        // A multiple choice goes in as comma-joined letters and is sent only by the submit button;
        // the server keeps it as the list A, C.
        bridge((WebView) page).choiceAnswers(0, "A,C");
        click(practice, R.id.self_study_submit_muli);
        // The result is searched for among all shown dialogs, not only the latest one.
        assertTrue(waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> texts(d).contains("知识掌握度: 66(+33%)"))));
        assertTrue(waitFor(() -> server.db.records.size() == 3));
        assertEquals(List.of("A", "C"), server.db.records.get(2).list("answers"));
        assertEquals(1, server.db.records.get(2).i("right"));
    }

    @Test
    public void recreatedTwoPartQuestionKeepsItsSavedAnswers() throws Exception {
        login("13800000001");
        // Both parts point to q1's page on the stub server; the second part is a copy made through
        // toString, so the two JSONObjects are separate.
        String page = server.baseUrl() + "page/question?id=q1";
        JSONObject part = new JSONObject().put("sub_content_type_id", 1).put("content_url", page).put("answers", new JSONArray().put("B"));
        JSONObject question = new JSONObject().put("question_id", "q1").put("is_composite_question", 1).put("content_title_url", page)
                .put("sub_contents", new JSONArray().put(part).put(new JSONObject(part.toString())));
        // the state a recreation hands back: the two-part question, part 1 answered B
        Bundle saved = new Bundle();
        // The saved state holds the current question under key_current_item and the part answers
        // as JSON under key_my_answers, with B for part index 0.
        saved.putSerializable("key_current_item", NextQuestionResult.QuestionInfo.fromJson(question));
        saved.putString("key_my_answers", "[{\"index\":0,\"answer\":[\"B\"]}]");
        Intent intent = new Intent().setClassName("com.sybelio.studycraft", SelfStudyAQuestionsWebViewActivity.class.getName());
        // setup(saved) creates the activity with this bundle as its saved state, as a recreation
        // would; the intent names the activity by package and class.
        Robolectric.buildActivity(SelfStudyAQuestionsWebViewActivity.class, intent).setup(saved);
        idle(200);
        // The submit event is sent straight through EventCenter instead of a tap on the page, and
        // the dialog's submit button then sends the answers.
        EventCenter.dispatch(new EventCenter.Event(EventCodes.QUESTION_SUBMIT_CLICKED));
        dialog().findViewById(R.id.self_study_submit_answers).performClick();
        assertTrue(waitFor(() -> server.db.records.size() == 1));
        // The stored answer is B restored from the saved bundle, since nothing was chosen on the
        // page.
        assertEquals(List.of("B"), server.db.records.get(0).list("answers"));
    }

    @Test
    public void wrongQuestionRedoneRightLeavesTheWrongList() {
        // A wrong answer to q2 puts it in u1's wrong list, and the intent carries the extras a
        // wrong-list row passes.
        answered("u1", "q2", false);
        login("13800000001");
        // as a row of the wrong list opens it
        Intent intent = new Intent();
        intent.putExtra("knowledge_point_id", "k2011");
        intent.putExtra("classify_name", "正数和负数");
        Activity redo = start(StudyWriteWrongQuestionsWebViewActivity.class, intent);
        WebView page = waitFor(() -> texts(redo).contains("正数和负数") ? redo.findViewById(R.id.self_study_question_web) : null);
        assertTrue(texts(redo).startsWith("返回 | 错题本"));
        assertTrue(texts(redo), texts(redo).contains("正数和负数 | 1/1"));
        bridge(page).onFinishRender();
        // q2 is a true/false question: the choice goes in at once
        bridge(page).choiceAnswers(0, "A");
        Dialog result = waitFor(() -> dialog() instanceof AnswerResultDialog ? dialog() : null);
        String shown = texts(result.getWindow().getDecorView());
        // A is right for q2, so the dialog says the question leaves the wrong list, and the server
        // sets removed to 1 on its record.
        assertTrue(shown, shown.contains("是正确的") && shown.contains("该题将从错题本中移除"));
        assertTrue(waitFor(() -> "1".equals(server.db.records.get(0).s("removed"))));
    }

    @Test
    public void subjectiveQuestionsAreWrittenOneByOne() {
        Activity tree = subject(home("13800000001"), 1);
        ListView points = find(tree, ListView.class, l -> l.getAdapter() instanceof SelfStudyKnowledgePointTreeAdapter);
        tap(points.getChildAt(0), R.id.knowledge_point_state_top);
        // Row 2 of the expanded chapter is the point 有理数的加减法, whose questions are subjective.
        tap(points.getChildAt(2), R.id.self_knowledge_practice);
        Dialog levels = dialog();
        // The subjective level is labelled as view-only and not counted toward achievements.
        assertTrue(waitFor(() -> texts(levels.getWindow().getDecorView()).contains("主观题 | 仅支持查看,不计入成就")));
        levels.findViewById(R.id.self_subject_subjective).performClick();
        Activity list = next(tree);
        ListView questions = waitFor(() -> find(list, ListView.class, l -> l.getChildCount() > 0));
        assertTrue(texts(list).contains("计算：(-8) - (-3) = ____ | 01"));
        // The one question opens at 1/1; the header's right button goes to the next question, and
        // since there is none, the page shows that every question is done.
        questions.performItemClick(questions.getChildAt(0), 0, 0);
        Activity write = next(list);
        assertTrue(waitFor(() -> texts(write).contains("有理数的加减法")));
        assertTrue(texts(write).startsWith("返回 | 下一题 | 主观题"));
        assertTrue(texts(write), texts(write).contains("有理数的加减法 | 1/1"));
        click(write, R.id.common_header_right_button);
        assertTrue(waitFor(() -> texts(write).contains("已完成所有练习题目")));
    }

    @Test
    public void subjectiveQuestionLoadsAgainWhenTheErrorIsTapped() {
        // With k2012 removed, the server answers with an error that the page shows; putting it
        // back before the retry lets the second request succeed.
        J point = server.db.kps.remove("k2012");
        login("13800000001");
        Intent intent = new Intent();
        intent.putExtra("knowledge_point_id", "k2012");
        intent.putExtra("key_question_index", 0);
        intent.putExtra("classify_name", "有理数的加减法");
        Activity write = start(SelfStudyWriteSubjectiveQuestionsWebViewActivity.class, intent);
        assertTrue(waitFor(() -> texts(write).contains("知识点不存在")));
        // the server answers again: a tap on the error view asks for the question anew
        server.db.kps.put("k2012", point);
        click(write, R.id.self_study_wrong_error);
        assertTrue(texts(write), waitFor(() -> texts(write).contains("有理数的加减法 | 1/1")));
    }

    @Test
    public void commentsOnAQuestion() {
        // A comment by u2 is seeded on q1, so the list starts with one entry from another user.
        server.db.comments.put("cm0", J.of("comment_id", "cm0", "question_id", "q1", "topic_id", "", "content", "负号看清楚",
                "creator", "u2", "create_time", 1000L));
        Activity practice = levelPractice(home("13800000001"));
        WebView page = pageOf(practice, 0).getView().findViewById(R.id.self_study_question_web);
        // the question page's comment link
        bridge(page).onHandlerJSData(1, "{\"question_id\":\"q1\"}");
        Activity comments = next(practice);
        assertTrue(waitFor(() -> texts(comments).contains("负号看清楚")));

        type(comments, R.id.faqs_publish_open_editText, "相反数只改符号");
        click(comments, R.id.faqs_publish_open_send);
        assertTrue(waitFor(() -> texts(comments).contains("相反数只改符号")));
        // Sending stores a second comment on the server.
        assertEquals(2, server.db.comments.size());

        // only my own comment can be deleted
        View delete = find(comments, ImageView.class, v -> v.getId() == R.id.comment_delete && v.isShown());
        delete.performClick();
        idle(100);
        // The deletion is confirmed in the alert dialog, and only the seeded cm0 remains
        // afterwards.
        dialog().findViewById(R.id.custom_alert_dialog_positive_button).performClick();
        assertTrue(waitFor(() -> !texts(comments).contains("相反数只改符号")));
        assertEquals(1, server.db.comments.size());
        assertTrue(server.db.comments.containsKey("cm0"));
    }

    static Fragment pageOf(Activity practice, int page) {
        // Pages are matched by their key_page_index argument, not by their place in the fragment
        // list; with no match the test fails with an AssertionError.
        for (Fragment f : ((FragmentActivity) practice).getSupportFragmentManager().getFragments()) {
            if (f instanceof NewAQuestionFragment && f.getArguments().getInt("key_page_index") == page) {
                return f;
            }
        }
        throw new AssertionError("no page " + page);
    }

    static int background(View cell) {
        // Reads the resource id that the state view's background drawable was created from,
        // through the Robolectric drawable shadow.
        return shadowOf(cell.findViewById(R.id.self_study_finish_state).getBackground()).getCreatedFromResId();
    }
}
