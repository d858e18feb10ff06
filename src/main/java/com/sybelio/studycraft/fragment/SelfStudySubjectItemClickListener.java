/*
 * Opens the subject tree screen for the tapped subject in SelfStudyFragmentNew's list. It maps the
 * position to a subject and, when study data exists, records the subject name against that data's
 * grade. It then passes the subject id, several fragment fields and a course flag to
 * SelfStudySubjectTreeActivity.
 */
package com.sybelio.studycraft.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sybelio.studycraft.api.SelfstudyIndexResponse;
import com.sybelio.studycraft.activity.selfstudy.SelfStudySubjectTreeActivity;

/**
 * 学科列表
 */
class SelfStudySubjectItemClickListener implements AdapterView.OnItemClickListener
{
    final SelfStudyFragmentNew fragment;

    SelfStudySubjectItemClickListener(SelfStudyFragmentNew selfstudyfragmentnew)
    {
        fragment = selfstudyfragmentnew;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // Position 0 is ignored and later positions shift down by one, e.g. position 3 reads
        // adapter item 2.
        if (i != 0)
        {
            // the first row is the list header
            int j = -1 + i;
            SelfstudyIndexResponse.SelfstudySubject selfstudysubject = fragment.adapter.getTopics().get(j);
            // Converts the numeric subject id to its decimal string, so 12 becomes "12".
            String s = (new StringBuilder()).append("").append(selfstudysubject.getSubjectId()).toString();
            String s1 = selfstudysubject.getSubjectName();
            int k = selfstudysubject.getHasCourse();
            if (fragment.studyData != null)
                fragment.recordSubjectType(fragment.studyData.getGradeId(), s1);
            Intent intent = new Intent(fragment.context, SelfStudySubjectTreeActivity.class);
            intent.putExtra("intent_subject_id", s);
            // The extras carry fragment fields under these keys as they stand: topicPrefix goes
            // under intent_grade_id, and rankTip goes under intent_word_id.
            intent.putExtra("intent_grade_id", fragment.topicPrefix);
            intent.putExtra("intent_word_id", fragment.rankTip);
            intent.putExtra("intent_idear_school", fragment.examName);
            intent.putExtra("intent_idear_school", fragment.examName);
            boolean flag;
            // Only hasCourse == 1 sets the course flag, while 0 or any other value sends false.
            if (k == 1)
                flag = true;
            else
                flag = false;
            intent.putExtra("intent_is_show_course", flag);
            fragment.startActivity(intent);
        }
    }
}
