/*
 * Drop-down grid popup that works in one of two modes fixed at construction. MODE_SUBJECT lists
 * the subject names of the current user's textbooks, read from UserInfoDao, in four columns. Any
 * other mode lists a fixed string array in a single row, with one column per entry. A tap reports
 * the entry to the listener and then dismisses the popup; dismissing fades out the animation view
 * when one is set.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.adapter.SelfStudyTypeAdapter;
import com.sybelio.studycraft.api.UserTextbookApiResponseData.Textbook;
import com.sybelio.studycraft.database.UserInfoDao;
import com.sybelio.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SubjectTypePopup implements AdapterView.OnItemClickListener,
		PopupWindow.OnDismissListener {

	public static final int TYPE_ALL = 0;
	public static final int TYPE_FIRST = 1;
	public static final int TYPE_SECOND = 2;
	public static final int TYPE_THIRD = 3;

	public static final int MODE_SUBJECT = 1;
	public static final int MODE_LIST = 2;

	private Context context;
	private View contentView;
	private PopupWindow popupWindow;
	private GridView grid;
	private SelfStudyTypeAdapter adapter;
	private List<Textbook> subjects;
	private SubjectTypeSelectListener selectListener;
	private int mode;
	private AlphaAnimationView animationView;
	private List<String> names;

	public SubjectTypePopup(Context context, int mode) {
		this.context = context;

		contentView = LayoutInflater.from(this.context).inflate(
				R.layout.self_subject_type_condition, null);

		popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		popupWindow.setTouchable(true);
		popupWindow.setOnDismissListener(this);
		popupWindow.setBackgroundDrawable(new BitmapDrawable(this.context
				.getResources(), (Bitmap) null));

		this.mode = mode;
		grid = (GridView) contentView
				.findViewById(R.id.self_subject_type_condition_gv);
		// Only MODE_SUBJECT loads textbooks; every other mode value takes the string-array branch.
		if (mode == MODE_SUBJECT) {
			initSubjects();
		} else {
			names = Arrays.asList(this.context.getResources().getStringArray(
					R.array.self_study_subject_type));
			grid.setNumColumns(names.size());
			adapter = new SelfStudyTypeAdapter(this.context, names);
		}

		grid.setAdapter(adapter);
		// setViewMode runs after whichever branch created the adapter.
		adapter.setViewMode(mode);
		grid.setOnItemClickListener(this);
	}

	private void initSubjects() {

		// When no user id is stored, an empty string is passed instead.
		String userId = PreferenceUtils.getString("shared_preferences_set",
				"user_id", "");
		// The call chain needs stored user info with textbook data for this id. subjects keeps the
		// list so that a tap can map its position back to a Textbook.
		subjects = UserInfoDao.getInstance(1).loadUserInfo(userId)
				.getTextbookData().getTextbooks();
		grid.setNumColumns(4);

		List<String> dataList = new ArrayList<String>();
		for (int i = 0; i < subjects.size(); i++) {
			// dataList follows the order of subjects, so one grid position indexes both lists.
			dataList.add(subjects.get(i).getSubjectName());
		}
		adapter = new SelfStudyTypeAdapter(context, dataList);
	}

	public void setSelectListener(SubjectTypeSelectListener selectListener) {
		this.selectListener = selectListener;
	}

	public void setAnimationView(AlphaAnimationView animationView) {
		this.animationView = animationView;
	}

	public void show(View anchor, int xDistance, int yDistance) {

		if (popupWindow != null) {

			popupWindow.showAsDropDown(anchor, xDistance, yDistance);

			if (animationView != null) {
				animationView.fadeIn();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (selectListener != null) {

			if (mode == MODE_LIST) {
				String type = names.get(position);
				// List mode has no id, so the first argument is empty and the second carries the
				// label.
				selectListener.onSubjectTypeSelected("", type, position);
			} else {
				Textbook textbook = subjects.get(position);
				// The subject id is turned into text by string concatenation. The listener
				// parameter that receives it is named icon.
				selectListener.onSubjectTypeSelected("" + textbook.getSubjectId(),
						textbook.getSubjectName(), position);
			}
		}

		// The popup is dismissed even when no listener is set. Dismissing runs onDismiss, which
		// fades out the animation view.
		popupWindow.dismiss();
	}

	@Override
	public void onDismiss() {

		if (animationView != null) {
			animationView.fadeOut();
		}
	}

	public interface SubjectTypeSelectListener {

		/**
		 * position is the tapped grid position, reported in both modes.
		 */
		public void onSubjectTypeSelected(String icon, String subjectName,
				int position);

	}
}
