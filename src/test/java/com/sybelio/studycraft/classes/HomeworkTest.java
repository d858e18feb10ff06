package com.sybelio.studycraft.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.classes.ClassRankActivity;
import com.sybelio.studycraft.activity.classes.ExamWorkActivity;
import com.sybelio.studycraft.activity.classes.HomeWorkDetailActivity;
import com.sybelio.studycraft.activity.classes.O2OCardActivity;
import com.sybelio.studycraft.activity.classes.UploadMultiImageAnswerActivity;
import com.sybelio.studycraft.activity.classes.WordCardListActivity;
import com.sybelio.studycraft.activity.listening.ListenPracticeListActivity;

import org.junit.Test;

/** The homework list of the class tab, a homework's parts and its class ranking. */
public class HomeworkTest extends ClassBase {

    /** Opens the homework named `name` from the class tab of a freshly logged-in u1. */
    static HomeWorkDetailActivity openHomework(String name) {
        Activity main = login("13800000001");
        View page = main.findViewById(R.id.class_study_to_refresh_layout);
        waitFor(() -> texts(main).contains(name));
        ListView list = list(page, R.id.pull_to_refresh_listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.class_study_name) != null
                    && name.equals(((android.widget.TextView) list.getChildAt(i).findViewById(R.id.class_study_name)).getText().toString())) {
                list.performItemClick(list.getChildAt(i), i, 0);
            }
        }
        HomeWorkDetailActivity detail = (HomeWorkDetailActivity) next(main);
        waitFor(() -> texts(detail).contains(name));
        return detail;
    }

    /** Taps part row `part` of the homework and returns the screen it asks for. */
    static Class<?> openPart(HomeWorkDetailActivity detail, int part) throws Exception {
        ListView list = list(detail.getWindow().getDecorView(), R.id.pull_to_refresh_listview);
        list.performItemClick(list.getChildAt(part + 1), part + 1, 0);
        Intent intent = nextIntent(detail);
        return Class.forName(intent.getComponent().getClassName());
    }

    @Test
    public void listAndPartsOfEachType() throws Exception {
        HomeWorkDetailActivity h1 = openHomework("有理数 同步练习");
        String shown = texts(h1);
        assertTrue(shown, shown.contains("同步练习") && shown.contains("试卷答题卡") && shown.contains("练习册拍照"));
        assertEquals(ExamWorkActivity.class, openPart(h1, 0));
        assertEquals(O2OCardActivity.class, openPart(h1, 1));
        assertEquals(UploadMultiImageAnswerActivity.class, openPart(h1, 2));
        h1.finish();
        HomeWorkDetailActivity h2 = openHomework("Unit 1 单词与听力");
        assertEquals(WordCardListActivity.class, openPart(h2, 0));
        assertEquals(WordCardListActivity.class, openPart(h2, 1));
        assertEquals(ListenPracticeListActivity.class, openPart(h2, 2));
    }

    @Test
    public void classRank() {
        HomeWorkDetailActivity h1 = openHomework("有理数 同步练习");
        h1.findViewById(R.id.homework_rank).performClick();
        ClassRankActivity rank = (ClassRankActivity) next(h1);
        waitFor(() -> texts(rank).contains("我的排名"));
        String shown = texts(rank);
        System.out.println("RANK " + shown);
        assertTrue(shown, shown.contains("小明") && shown.contains("李华"));
    }
}
