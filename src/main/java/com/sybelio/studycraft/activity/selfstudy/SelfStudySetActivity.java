/*
 * Reuses StudyInfoActivity as is, except that EXTRA_IS_FIRST_SETTING is set to true on the
 * launching intent before the base onCreate runs.
 */
package com.sybelio.studycraft.activity.selfstudy;

import android.os.Bundle;

import com.sybelio.studycraft.activity.StudyInfoActivity;

/**
 * 自学设置：科目知识树标题栏的“设置”入口。即学习信息设置页（年级、教材、报考学校、难度），以
 * 非首次设置方式打开（与 SubjectTreeStudyInfoClickListener 相同），保存后发出事件1048关闭知识树。
 */
public class SelfStudySetActivity extends StudyInfoActivity {

    /**
     * Extra key under which SettingClickListener passes the subject id.
     */
    public static final String INTENT_SUBJECT_ID = "intent_subject_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Written before super.onCreate, so the extra is already on the intent when the base class
        // starts.
        getIntent().putExtra(EXTRA_IS_FIRST_SETTING, true);
        super.onCreate(savedInstanceState);
    }
}
