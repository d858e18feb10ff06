package com.sybelio.studycraft.selfstudy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.selfstudy.*;

import org.junit.Test;

public class ProbeTest extends SelfStudyBase {
    static void pick(Activity a, String letter) {
        View row = find(a, LinearLayout.class, v -> v.isShown() && v.getTag() instanceof TextView && letter.contentEquals(((TextView) v.getTag()).getText()));
        System.out.println("ROW " + row);
        row.performClick();
        idle(1000);
    }

    @Test
    public void oldA() {
        login("13800000001");
        Intent i = new Intent();
        i.putExtra("knowledge_point_id", "k2011");
        i.putExtra("classify_name", "正数和负数");
        i.putExtra("subject_id", "2");
        Activity w = start(SelfStudyAQuestionsActivity.class, i);
        idle(1500);
        System.out.println("A " + texts(w));
        pick(w, "B");
        System.out.println("AD " + dialog() + " " + texts(dialog().getWindow().getDecorView()) + " rec " + server.db.records);
        tapText(dialog().getWindow().getDecorView(), "解析");
        Activity an = next(w);
        idle(1000);
        System.out.println("AN " + texts(an));
    }

    @Test
    public void oldWrong() {
        answered("u1", "q1", false);
        login("13800000001");
        Intent i = new Intent();
        i.putExtra("knowledge_point_id", "k2011");
        i.putExtra("classify_name", "正数和负数");
        Activity w = start(SelfStudyWriteWrongQuestionsActivity.class, i);
        idle(1500);
        System.out.println("W " + texts(w));
        pick(w, "B");
        System.out.println("WD " + dialog() + " " + texts(dialog().getWindow().getDecorView()) + " rec " + server.db.records);
    }

    @Test
    public void oldAnalysisWrong() {
        answered("u1", "q1", false);
        login("13800000001");
        Intent i = new Intent();
        i.putExtra("knowledge_point_id", "k2011");
        i.putExtra("classify_name", "正数和负数");
        i.putExtra("key_from_where", 0);
        Activity w = start(SelfStudyAnalysisWrongQuestionsActivity.class, i);
        idle(1500);
        System.out.println("X " + texts(w));
    }
}
