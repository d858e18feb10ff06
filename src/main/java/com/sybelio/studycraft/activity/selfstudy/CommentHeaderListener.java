/*
 * Handles header taps on SelfStudyCommentActivity: index 0 finishes the activity, and every other
 * index is ignored.
 */
package com.sybelio.studycraft.activity.selfstudy;

import com.sybelio.studycraft.view.CommonHeaderView;

class CommentHeaderListener implements CommonHeaderView.OnHeaderClickListener {

		CommentHeaderListener(SelfStudyCommentActivity a) {
			activity = a;
		}

		@Override
		public void onHeaderClick(int index) {

			switch (index) {
			case 0:
				activity.finish();// 返回按钮
				break;

			default:
				break;
			}

		}

		final SelfStudyCommentActivity activity;
	}
