package com.sybelio.studycraft.selfstudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.study.webview.NewAQuestionFragment;
import com.sybelio.studycraft.activity.study.webview.NewSelfStudyAQuestionsWebViewActivity;
import com.sybelio.studycraft.adapter.SelfStudyKnowledgePointTreeAdapter;
import com.sybelio.studycraft.view.SelfStudyResultQuestionDialog;
import com.sybelio.views.ViewPagerFixed;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import stub.server.J;

/** Practising a knowledge point (J-SS-PRACTICE-LEVEL, J-SS-PRACTICE, J-SS-SUBJECTIVE). */
public class SelfStudyPracticeTest extends SelfStudyBase {

    /** Subject 数学, chapter 有理数 opened, practice of 正数和负数 at the easy level. */
    static Activity levelPractice(Activity main) {
        Activity tree = subject(main, 1);
        ListView points = find(tree, ListView.class, l -> l.getAdapter() instanceof SelfStudyKnowledgePointTreeAdapter);
        tap(points.getChildAt(0), R.id.knowledge_point_state_top);
        tap(points.getChildAt(1), R.id.self_knowledge_practice);
        Dialog levels = dialog();
        String levelTexts = waitFor(() -> texts(levels.getWindow().getDecorView()).contains("基础题目") ? texts(levels.getWindow().getDecorView()) : null);
        assertTrue(levelTexts, levelTexts.contains("正数和负数") && levelTexts.contains("基础题目"));
        levels.findViewById(R.id.self_subject_easy).performClick();
        Activity practice = next(tree);
        waitFor(() -> texts(practice).contains("1/2"));
        return practice;
    }

    /** The option page of the question at that page of the pager. */
    static WebView optionPage(Activity practice, int page) {
        for (Fragment f : ((FragmentActivity) practice).getSupportFragmentManager().getFragments()) {
            if (f instanceof NewAQuestionFragment && f.getArguments().getInt("key_page_index") == page) {
                return f.getView().findViewById(R.id.self_study_answer_analysis_web);
            }
        }
        throw new AssertionError("no page " + page);
    }

    /** Answers the question on screen as its option page does: page loaded, then the choice. */
    static void choose(Activity practice, int page, String answer) {
        bridge(optionPage(practice, page)).onFinishRender();
        bridge(optionPage(practice, page)).choiceAnswers(0, answer);
        idle(500);
    }

    @Test
    public void levelPracticeIsMarkedByTheServer() {
        Activity practice = levelPractice(home("13800000001"));
        ViewPagerFixed pager = practice.findViewById(R.id.write_wrong_question_viewpager);
        choose(practice, 0, "B");
        assertEquals(1, pager.getCurrentItem());
        choose(practice, 1, "B");
        pager.setCurrentItem(2);
        idle(200);
        tap(practice.getWindow().getDecorView(), R.id.self_study_submit_answers);
        Dialog result = waitFor(() -> dialog() instanceof SelfStudyResultQuestionDialog ? dialog() : null);
        String shown = texts(result.getWindow().getDecorView());
        assertTrue(shown, shown.contains("答题卡") && shown.contains("再答对 2 题获得奖杯"));
        GridView cells = result.findViewById(R.id.self_study_answers);
        assertEquals(R.drawable.self_study_answer_choic_right, background(cells.getChildAt(0)));
        assertEquals(R.drawable.self_study_complex_answers_error, background(cells.getChildAt(1)));
        List<String> marks = new ArrayList<>();
        for (J r : server.db.records) {
            marks.add(r.s("question_id") + "=" + r.s("right"));
        }
        assertEquals("[q1=1, q2=0]", marks.toString());
    }

    @Test
    public void levelPracticeAsksBeforeSubmittingUnanswered() {
        Activity practice = levelPractice(home("13800000001"));
        choose(practice, 0, "B");
        ((ViewPagerFixed) practice.findViewById(R.id.write_wrong_question_viewpager)).setCurrentItem(2);
        idle(200);
        tap(practice.getWindow().getDecorView(), R.id.self_study_submit_answers);
        Dialog ask = dialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("你还有题目没有做完,确定要提交么？"));
        assertTrue(server.db.records.isEmpty());
    }

    static int background(View cell) {
        return shadowOf(cell.findViewById(R.id.self_study_finish_state).getBackground()).getCreatedFromResId();
    }
}
