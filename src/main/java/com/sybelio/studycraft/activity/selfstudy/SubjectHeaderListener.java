/*
 * Handles header taps on SelfStudySubjectActivity: index 0 finishes it, index 1 opens its more
 * menu, and any other index does nothing.
 */
package com.sybelio.studycraft.activity.selfstudy;

import com.sybelio.studycraft.view.CommonHeaderView;

class SubjectHeaderListener implements CommonHeaderView.OnHeaderClickListener {

		SubjectHeaderListener(SelfStudySubjectActivity a) {
			activity = a;
		}

		@Override
		public void onHeaderClick(int index) {

			if (index == 0) {
				activity.finish();// 返回按钮
				return;
			}
			if (1 == index) {
				activity.showMoreMenu();
				return;
			}
		}

		final SelfStudySubjectActivity activity;
	}
