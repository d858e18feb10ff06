/*
 * Like SelfStudySetActivity, this adds nothing to StudyInfoActivity except putting
 * EXTRA_IS_FIRST_SETTING true on the intent ahead of the base onCreate.
 */
package com.sybelio.studycraft.activity.selfstudy;

import android.os.Bundle;

import com.sybelio.studycraft.activity.StudyInfoActivity;

/**
 * 科目页“设置”及更多菜单“练习等级”入口：学习信息设置页（报考学校、难度、教材），以非首次设置方式
 * 打开（与 SubjectStudyInfoClickListener 相同）。
 */
public class SubjectCollegeTypeDetailActivity extends StudyInfoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(EXTRA_IS_FIRST_SETTING, true);
        super.onCreate(savedInstanceState);
    }
}
