/*
 * Hosts a single StudyGroupFragment in the fragment_group container of its layout.
 */
package com.sybelio.studycraft.activity.studygroup;

import android.os.Bundle;

import com.sybelio.activity.BaseFragmentActivity;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.fragment.StudyGroupFragment;

/**
 * 竞技页（学社PK与1V1入口）：承载 StudyGroupFragment。接受挑战后由 StudyGroupChallengeActivity 打开。
 */
public class StudyGroupActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_group_layout);
		// Only a fresh start adds the fragment. After recreation the fragment manager restores the
		// one it already has, so this check avoids a duplicate.
		if (savedInstanceState == null) {
			// commitAllowingStateLoss lets the commit go through even after state has been saved.
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_group, new StudyGroupFragment())
					.commitAllowingStateLoss();
		}
	}
}
