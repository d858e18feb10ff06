package com.sybelio.studycraft.selfstudy;

import android.app.Activity;
import android.widget.ListView;

import com.sybelio.studycraft.AppTest;
import com.sybelio.studycraft.R;

import org.junit.Test;

@org.robolectric.annotation.Config(qualifiers = "w360dp-h1600dp")
public class ProbeTest extends AppTest {
    static String texts2(android.view.View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof android.widget.TextView && v.isShown()) b.append(((android.widget.TextView) v).getText()).append(" | ");
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) b.append(texts2(((android.view.ViewGroup) v).getChildAt(i)));
        return b.toString();
    }
    static android.webkit.WebView optionWeb(Activity a, int page) {
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments())
            if (f instanceof com.sybelio.studycraft.activity.study.webview.NewAQuestionFragment && f.getArguments().getInt("key_page_index") == page)
                return f.getView().findViewById(R.id.self_study_answer_analysis_web);
        return null;
    }
    static com.sybelio.studycraft.webkit.JsCallNativeInterface bridge(android.webkit.WebView w) {
        return (com.sybelio.studycraft.webkit.JsCallNativeInterface) org.robolectric.Shadows.shadowOf(w).getJavascriptInterface("external");
    }
    static <V extends android.view.View> V find(android.view.View root, Class<V> cls, java.util.function.Predicate<V> p) {
        if (cls.isInstance(root) && p.test(cls.cast(root))) return cls.cast(root);
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) { V v = find(g.getChildAt(i), cls, p); if (v != null) return v; }
        }
        return null;
    }
    @Test
    public void home() {
        Activity main = login("13800000001");
        click(main, R.id.main_activity_bottom_tab_school_house);
        idle(1000);
        System.out.println("TEXTS " + texts(main));
        click(main, R.id.main_collage_number);
        Activity rank = next(main);
        idle(1000);
        System.out.println("RANK " + texts(rank));
        ListView list = main.findViewById(R.id.self_study_normal_pull_to_refresh_layout).findViewById(android.R.id.list);
        System.out.println("LIST " + list + " " + (list == null ? 0 : list.getAdapter().getCount()) + " headers " + list.getHeaderViewsCount());
        list.performItemClick(null, 2, 0);
        Activity tree = next(main);
        idle(1500);
        System.out.println("TREE " + texts(tree) + " extras " + tree.getIntent().getExtras());
        ListView kl = find(tree.getWindow().getDecorView(), ListView.class, v -> v.getAdapter() instanceof com.sybelio.studycraft.adapter.SelfStudyKnowledgePointTreeAdapter);
        System.out.println("KL " + kl.getAdapter().getCount() + " children " + kl.getChildCount() + " h " + kl.getHeight() + " shown " + kl.isShown() + " pager h " + tree.findViewById(R.id.pager_view).getHeight()+ " root h " + tree.getWindow().getDecorView().getHeight());
        kl.getChildAt(0).findViewById(R.id.knowledge_point_state_top).performClick();
        idle(300);
        System.out.println("KL2 " + kl.getAdapter().getCount() + " children " + kl.getChildCount() + " " + texts(tree));
        kl.getChildAt(1).findViewById(R.id.self_knowledge_practice).performClick();
        idle(300);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("DLG " + d);
        d.findViewById(R.id.self_subject_easy).performClick();
        Activity q = next(tree);
        idle(2000);
        System.out.println("Q " + texts(q) + " extras " + q.getIntent().getExtras());
        com.sybelio.views.ViewPagerFixed pager = q.findViewById(R.id.write_wrong_question_viewpager);
        System.out.println("PAGE " + pager.getCurrentItem());
        bridge(optionWeb(q, 0)).onFinishRender();
        bridge(optionWeb(q, 0)).choiceAnswers(0, "B");
        idle(1000);
        System.out.println("PAGE " + pager.getCurrentItem() + " " + ((com.sybelio.studycraft.activity.study.webview.NewSelfStudyAQuestionsWebViewActivity) q).getAnswerMap());
        bridge(optionWeb(q, 1)).choiceAnswers(0, "B");
        idle(1000);
        System.out.println("PAGE " + pager.getCurrentItem() + " " + ((com.sybelio.studycraft.activity.study.webview.NewSelfStudyAQuestionsWebViewActivity) q).getAnswerMap());
        System.out.println("SUBMITPAGE " + texts(q));
        find(q.getWindow().getDecorView(), android.view.View.class, v -> v.getId() == R.id.self_study_submit_answers && v.isShown()).performClick();
        idle(2000);
        android.app.Dialog rd = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("RESULT " + rd + " " + (rd == null ? "" : texts2(rd.getWindow().getDecorView())));
        android.widget.GridView g = rd.findViewById(R.id.self_study_answers);
        for (int i = 0; i < g.getChildCount(); i++) System.out.println("CELL " + i + " " + org.robolectric.Shadows.shadowOf(g.getChildAt(i).findViewById(R.id.self_study_finish_state).getBackground()).getCreatedFromResId() + " right=" + R.drawable.self_study_answer_choic_right);
        System.out.println("DB " + server.db.getClass());
    }
}
