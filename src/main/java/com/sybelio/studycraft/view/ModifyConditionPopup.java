/*
 * Builds a drop-down popup with three grids (status, grade and subject), restores their selected
 * indexes from shared preferences and saves them again on submit. Mode 1 and mode 2 keep separate
 * selections: mode 2 reads the keys ending in "_1", and mode 1 writes the unsuffixed keys. Grid
 * items come from the ZoneInfo.Zone when it has entries, otherwise from string-array resources. A
 * grade click calls updateSubjects, so the subject list follows the selected grade. Submit stores
 * a display name, passes the three indexes to the OnConditionSelectedListener and dismisses the
 * popup.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.adapter.IndexedConditionAdapter;
import com.sybelio.studycraft.api.ZoneInfo;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 条件设置弹出框
 */
public class ModifyConditionPopup {

	private Context context;
	private View contentView;
	private PopupWindow popupWindow;
	private AlphaAnimationView animationView;
	private OnConditionSelectedListener selectionListener;

	private int mode = 0;
	private ZoneInfo.Zone conditions;

	private PopupWindow.OnDismissListener dismissListener;

	/**
	 * 条件设置弹出框构造方法
	 * 
	 * @param context
	 *            上下文
	 */
	public ModifyConditionPopup(Context context, ZoneInfo.Zone conditions, int mode) {
		// A null context returns before anything is built, so popupWindow stays null and
		// showAsDropDown then does nothing.
		if (context == null) {
			return;
		}
		this.context = context;
		this.conditions = conditions;
		this.mode = mode;

		// 通过LayoutInflater引入xml 的view
		contentView = LayoutInflater.from(context).inflate(R.layout.modify_condition, null);
		// The final true makes the window focusable, so it takes input focus while it is shown.
		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

		popupWindow.setTouchable(true);

		// A background drawable, even one wrapping no bitmap, lets a PopupWindow react to outside
		// touches on older platform versions; it draws nothing itself.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
		setupViews();
	}

	/**
	 * 初始化 popupwindow视图控件
	 */
	private void setupViews() {
		int gradeCode;
		int subjectCode;
		// Each saved index defaults to 0 when nothing was stored; in mode 2 all three are then
		// replaced by the values under the "_1" keys.
		int statusCode = PreferenceUtils.getInt("shared_preferences_set",
				"modify_condition_status", 0);
		gradeCode = PreferenceUtils.getInt("shared_preferences_set",
				"modify_condition_grade", 0);
		subjectCode = PreferenceUtils.getInt("shared_preferences_set",
				"modify_condition_subject", 0);
		if (mode == 2) {
			statusCode = PreferenceUtils.getInt("shared_preferences_set",
					"modify_condition_status_1", 0);
			gradeCode = PreferenceUtils.getInt("shared_preferences_set",
					"modify_condition_grade_1", 0);
			subjectCode = PreferenceUtils.getInt("shared_preferences_set",
					"modify_condition_subject_1", 0);
		}
		statusGrid = (GridView) contentView.findViewById(R.id.modify_condition_status);
		gradeGrid = (GridView) contentView.findViewById(R.id.modify_condition_grade);
		subjectGrid = (GridView) contentView.findViewById(R.id.modify_condition_subject);

		// The commit button is the only path to submit, which saves the choices and closes the
		// popup.
		contentView.findViewById(R.id.modify_condition_commit).setOnClickListener(new ModifyConditionSubmitClickListener(this));

		// Each adapter starts out with its restored selected index; the lists below may later
		// reset that index to 0.
		statusAdapter = new IndexedConditionAdapter(context, statusCode);
		gradeAdapter = new IndexedConditionAdapter(context, gradeCode);
		subjectAdapter = new IndexedConditionAdapter(context, subjectCode);

		List<String> status = new ArrayList<String>();
		// With no zone, or a zone with no statuses, the names come from the resource array.
		// Otherwise each zone status is added in order, so status index i is the zone's i-th
		// status.
		if (conditions == null || conditions.statuses.size() <= 0) {
			// 如果zones没有
			status = Arrays.asList(context.getResources().getStringArray(R.array.modify_condition_status));
		} else {
			for (int i = 0; i < conditions.statuses.size(); i++) {
				status.add(conditions.statuses.get(i).statusName);
			}
		}
		statusAdapter.setItems(status);

		List<String> grades = new ArrayList<String>();

		if (conditions == null || conditions.grades.size() <= 0) {
			// 如果zones没有
			grades = Arrays.asList(context.getResources().getStringArray(R.array.modify_condition_grades));
		} else {
			// A saved grade past the zone's grade list, or a saved subject past that grade's
			// subject list, resets both grade and subject to 0. For example, with three grades and
			// a saved grade of 5, both become 0. The || stops before reading the subjects of an
			// out-of-range grade. The status selection is kept.
			if (gradeCode >= conditions.grades.size() || subjectCode >= conditions.grades.get(gradeCode).subjects.size()) {
				gradeCode = 0;
				gradeAdapter.setSelectedIndex(0);
				subjectAdapter.setSelectedIndex(0);
			}
			for (int i = 0; i < conditions.grades.size(); i++) {
				grades.add(conditions.grades.get(i).gradeName);
			}
		}
		gradeAdapter.setItems(grades);
		// Adapters are attached only after their items are set, except the subject adapter, which
		// updateSubjects fills below.
		statusGrid.setAdapter(statusAdapter);
		gradeGrid.setAdapter(gradeAdapter);
		subjectGrid.setAdapter(subjectAdapter);
		statusGrid.setOnItemClickListener(new ConditionStatusItemClickListener(this));
		gradeGrid.setOnItemClickListener(new ConditionGradeItemClickListener(this));
		subjectGrid.setOnItemClickListener(new ConditionSubjectItemClickListener(this));
		
		// Fills the subject grid for the restored or reset grade. This must run after
		// subjectAdapter exists, because updateSubjects sets its items and may reset its
		// selection.
		updateSubjects(gradeCode);
	}

	/**
	 * 设置确定后回调监听器
	 * 
	 * @param selectionListener
	 */
	public void setSelectionListener(OnConditionSelectedListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	/**
	 * 设置弹出框关闭监听器
	 * 
	 * @param dismissListener
	 */
	public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
		this.dismissListener = dismissListener;
		popupWindow.setOnDismissListener(this.dismissListener);
	}

	/**
	 * 设置蒙版动画
	 * 
	 * @param animationView
	 */
	public void setAnimationView(AlphaAnimationView animationView) {
		this.animationView = animationView;
	}

	/**
	 * 显示Popup窗口
	 * 
	 * @param anchor
	 *            Popup Window 的目标View
	 * @param xoff
	 *            距离目标View的x轴偏移量
	 * @param yoff
	 *            距离目标View的y轴偏移量
	 */
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		if (popupWindow != null) {
			// bringToFront raises the anchor in its parent's drawing order before the popup is
			// shown below it.
			anchor.bringToFront();
			popupWindow.showAsDropDown(anchor, xoff, yoff);
			// The mask fades in only if setAnimationView was called before showing.
			if (animationView != null) {
				animationView.fadeIn();
			}
		}
	}

	/**
	 * 显示透明度动画
	 */
	public void showAnimation() {
		// Calls fadeOut, the counterpart of the fadeIn that showAsDropDown starts on the same mask
		// view.
		if (animationView != null) {
			animationView.fadeOut();
		}
	}

	/**
	 * 更新所有Subjects
	 * 
	 * @param grade
	 *            年级码
	 */
	final void updateSubjects(int grade) {
		List<String> subs = new ArrayList<String>();

		// On the resource path, the subject array is cut to a prefix by grade index: grade 1 keeps
		// the first 4 names, grade 2 the first 8 and grade 3 the first 9. Grade 0 and any other
		// index keep the whole array. subList needs the array to hold at least that many entries.
		if (conditions == null || conditions.grades.size() <= 0) {
			subs = Arrays.asList(context.getResources().getStringArray(R.array.modify_condition_subjects));
			switch (grade) {
			case 1:
				subs = subs.subList(0, 4);
				break;
			case 2:
				subs = subs.subList(0, 8);
				break;
			case 3:
				subs = subs.subList(0, 9);
			}
		} else {
			// On the zone path, grade must be a valid index into conditions.grades. setupViews
			// resets an out-of-range saved grade before calling here, and grade clicks pass
			// positions within the same grade list.
			List<ZoneInfo.Subject> ss = conditions.grades.get(grade).subjects;
			for (int i = 0; i < ss.size(); i++) {
				subs.add(ss.get(i).subjectName);
			}
		}
		subjectAdapter.setItems(subs);
		// A subject selection past the new list resets to 0. For example, subject 6 with a new
		// grade of 4 subjects gives index 0. An empty list also resets, because size - 1 is -1.
		if (subjectAdapter.getSelectedIndex() > subs.size() - 1) {
			subjectAdapter.setSelectedIndex(0);
		}
	}

	/**
	 * 设置参数，并回调条件选择监听器的方法
	 */
	final void submit() {

		// Mode 1 saves under the unsuffixed keys and every other mode under the "_1" keys;
		// setupViews reads the "_1" keys only in mode 2.
		if (mode == 1) {
			PreferenceUtils.put("shared_preferences_set",
					"modify_condition_status", statusAdapter.getSelectedIndex());
			PreferenceUtils.put("shared_preferences_set",
					"modify_condition_grade", gradeAdapter.getSelectedIndex());
			PreferenceUtils.put("shared_preferences_set",
					"modify_condition_subject", subjectAdapter.getSelectedIndex());
		} else {
			PreferenceUtils.put("shared_preferences_set",
					"modify_condition_status_1", statusAdapter.getSelectedIndex());
			PreferenceUtils.put("shared_preferences_set",
					"modify_condition_grade_1", gradeAdapter.getSelectedIndex());
			PreferenceUtils.put("shared_preferences_set",
					"modify_condition_subject_1", subjectAdapter.getSelectedIndex());
		}

		String name = "";
		// getItem results are cast to String. When the grade and subject labels are equal, the
		// fixed text "全部问题" is used; otherwise the two labels are joined, so "高三" and "物理" give
		// "高三物理".
		String g = (String) gradeAdapter.getItem(gradeAdapter.getSelectedIndex());
		String s = (String) subjectAdapter.getItem(subjectAdapter.getSelectedIndex());
		if (StringUtils.isEqual(g, s)) {
			name = "全部问题";
		} else {
			name = g + s;
		}
		if (mode == 1) {
			PreferenceUtils.put("shared_preferences_set",
					"modify_condition_selected_name", name);
		} else {
			PreferenceUtils.put("shared_preferences_set",
					"modify_condition_selected_name_1", name);
		}
		
		if (selectionListener != null) {
			// The listener gets the selected indexes as strings, not the values from
			// getStatusValue or getGradeValue; status index 2 is sent as "2".
			selectionListener.onConditionSelected(statusAdapter.getSelectedIndex() + "", gradeAdapter.getSelectedIndex() + "",
					subjectAdapter.getSelectedIndex() + "", name);
		}
		// Dismissal happens whether or not a listener is set, which also fires any dismiss
		// listener passed to setOnDismissListener.
		popupWindow.dismiss();
	}
	
	/**
	 * These are package-private so the grid click listeners can move selections; submit reads each
	 * adapter's selected index.
	 */
	IndexedConditionAdapter statusAdapter;

	IndexedConditionAdapter gradeAdapter;

	IndexedConditionAdapter subjectAdapter;

	private GridView statusGrid;

	private GridView gradeGrid;

	private GridView subjectGrid;

	/**
	 * Maps a status index to its submitted value by position, so index 2 yields "1". Only indexes
	 * 0 to 9 exist; any other index throws ArrayIndexOutOfBoundsException.
	 */
	private static final String[] STATUS_VALUES = new String[] { "0", "2", "1", "3", "6", "7", "9", "8", "4", "5" };
	/**
	 * Maps a grade index to its value by position, for indexes 0 to 7; index 1 yields "90".
	 */
	private static final String[] GRADE_VALUES = new String[] { "0", "90", "7", "8" , "9", "10", "11", "12"};

	/**
	 * 根据索引获取提交选择的状态值
	 * @param index
	 * @return
	 */
	public static String getStatusValue(int index) {
		return STATUS_VALUES[index];
	}

	/**
	 * Subjects share the status table, so a subject index is mapped through STATUS_VALUES.
	 */
	public static String getSubjectValue(int index) {
		return getStatusValue(index);
	}

	/**
	 * 根据索引获取提交选择的年级值
	 * @param index
	 * @return
	 */
	public static String getGradeValue(int index) {
		return GRADE_VALUES[index];
	}

	/**
	 * 条件选择回调监听器，返回三种条件下的选择索引值
	 */
	public static interface OnConditionSelectedListener {

		/**
		 * 选择完条件提交后回调该方法
		 * 
		 * @param statusValue
		 *            状态值
		 * @param gradeValue
		 *            年级值
		 * @param subjectValue
		 *            科目值
		 * @param allName
		 *            所选名称"全部问题"或"高三物理"
		 */
		public void onConditionSelected(String statusValue, String gradeValue, String subjectValue,
				String allName);
	}
}
