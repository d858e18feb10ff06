/*
 * Filter popup with up to two grids, for a grade or region and an optional subject or school
 * level. The type string and mode int given at construction decide in setupCondition which lists
 * are built and which grids and titles show. The click handler classes read the package-private
 * lists and adapters directly, and submit parses the selected ids and reports them with a combined
 * label. Items carry the numeric id string as their name and the display label as their value.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.personpk.RankActivity;
import com.sybelio.studycraft.adapter.ConditionAdapter;
import com.sybelio.studycraft.content.NameValueBean;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StudyConditionPopup {

	public interface OnConditionSelectedListener {
		void onConditionSelected(int grade, int subject, String name);
	}

	private Context context;

	private GridView gradeGrid;
	private GridView subjectGrid;
	private TextView gradeTitle;
	private TextView subjectTitle;

	private OnConditionSelectedListener conditionListener;
	private AlphaAnimationView animationView;

	public void setConditionListener(OnConditionSelectedListener conditionListener) {
		this.conditionListener = conditionListener;
	}

	private PopupWindow popupWindow;

	private View contentView;

	/**
	 * In type "2" mode 2 gradeItems is replaced by the RankActivity.regions list object itself.
	 */
	List<NameValueBean> gradeItems = new ArrayList<NameValueBean>();
	List<NameValueBean> subjectItems = new ArrayList<NameValueBean>();
	List<String> gradeNames = null;
	List<String> subjectNames = null;

	/**
	 * Type is compared with "1", "2" and "3", mode with 1 to 3; other combinations build no
	 * adapters.
	 */
	String type;
	int mode;

	ConditionAdapter gradeAdapter;
	ConditionAdapter subjectAdapter;

	/**
	 * Static and replaced during setupCondition in type "2" modes 1 and 3; in mode 1 its ids pair
	 * by index with the grade labels.
	 */
	private static Integer[] gradeOptions;
	/**
	 * Paired by index with the grade label arrays, which must have at most six entries.
	 */
	private final static int[] gradeIds = { 7, 8, 9, 10, 11, 12 };
	private final static int[] subjectIds = { 0, 1, 2, 3, 4, 5, 986, 6 };

	/**
	 * With a null context nothing is created and popupWindow stays null, so show does nothing and
	 * setOnDismissListener cannot be used.
	 */
	public StudyConditionPopup(Context context, int inGrade, int inSubject, String type, int mode) {
		if (context != null) {
			this.context = context;
			this.type = type;
			this.mode = mode;
			contentView = LayoutInflater.from(this.context).inflate(R.layout.study_condition, null);

			gradeGrid = (GridView) contentView.findViewById(R.id.study_condition_grade);
			subjectGrid = (GridView) contentView.findViewById(R.id.study_condition_subject);
			gradeTitle = (TextView) contentView.findViewById(R.id.study_condition_grade_title);
			subjectTitle = (TextView) contentView.findViewById(R.id.study_condition_subject_title);

			contentView.findViewById(R.id.study_condition_commit).setOnClickListener(new SubmitClickListener(this));

			popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable(this.context.getResources(), (Bitmap) null));

			setupCondition(inGrade, inSubject);
		}
	}

	/**
	 * Clears both lists, then for the type and mode fills them, shows or hides grids and titles,
	 * and creates the adapters with the incoming id and its label. subjectAdapter is built only in
	 * type "1" mode 1 and type "2" mode 2.
	 */
	private void setupCondition(int inGrade, int inSubject) {
		subjectItems.clear();
		gradeItems.clear();
		if (type.equals("2")) {
			if (mode == 1) {
				gradeNames = Arrays.asList(context.getResources().getStringArray(R.array.study_condition_grades_1));
				gradeGrid.setVisibility(View.VISIBLE);
				subjectGrid.setVisibility(View.GONE);
				gradeTitle.setVisibility(View.VISIBLE);
				subjectTitle.setVisibility(View.GONE);
				gradeTitle.setText("年级");
				gradeOptions = new Integer[] { 90, 7, 8, 9, 10, 11, 12 };

				// gradeOptions holds seven ids, so the grades_1 array must have at most seven
				// labels. Example: index 0 pairs id 90 with the first label.
				for (int i = 0; i < gradeNames.size(); i++) {
					gradeItems.add(new NameValueBean("" + gradeOptions[i], gradeNames.get(i)));
				}

				String gradeName = "";
				// Looks up the label for inGrade by comparing item names; the last match wins and
				// an unknown grade leaves it empty. Example: inGrade 9 matches the item named "9".
				for (int i = 0; i < gradeItems.size(); i++) {
					gradeName = String.valueOf(inGrade).equals(gradeItems.get(i).getName()) ? gradeItems.get(i).getValue() : gradeName;
				}

				gradeAdapter = new ConditionAdapter(context, "" + inGrade, gradeName);
				gradeAdapter.setItems(gradeItems);

			} else if (mode == 2) {
				// Fixes the grade grid at 120 dp, converted to pixels; the cast requires the
				// grid's parent to be a LinearLayout.
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gradeGrid.getLayoutParams();
				layoutParams.height = StringUtils.dipToPx(context, 120.0F);
				gradeGrid.setLayoutParams(layoutParams);

				gradeGrid.setVisibility(View.VISIBLE);
				subjectGrid.setVisibility(View.VISIBLE);
				gradeTitle.setVisibility(View.VISIBLE);
				subjectTitle.setVisibility(View.VISIBLE);
				gradeTitle.setText("省份");
				subjectTitle.setText("年级");

				// Uses RankActivity.regions as it stands, so an empty regions list gives an empty
				// grid.
				gradeItems = RankActivity.regions;
				subjectItems.add(new NameValueBean("2", "初中"));
				subjectItems.add(new NameValueBean("3", "高中"));

				String gradeName = "";
				for (int i = 0; i < gradeItems.size(); i++) {
					gradeName = String.valueOf(inGrade).equals(gradeItems.get(i).getName()) ? gradeItems.get(i).getValue() : gradeName;
				}

				String subjectName = "";
				for (int i = 0; i < subjectItems.size(); i++) {
					subjectName = String.valueOf(inSubject).equals(subjectItems.get(i).getName()) ? subjectItems.get(i).getValue()
							: subjectName;
				}

				gradeAdapter = new ConditionAdapter(context, "" + inGrade, gradeName);
				subjectAdapter = new ConditionAdapter(context, "" + inSubject, subjectName);
				gradeAdapter.setItems(gradeItems);
				subjectAdapter.setItems(subjectItems);
			} else if (mode == 3) {
				gradeNames = Arrays.asList(context.getResources().getStringArray(R.array.modify_condition_grades_class));
				gradeGrid.setVisibility(View.VISIBLE);
				subjectGrid.setVisibility(View.GONE);
				gradeTitle.setVisibility(View.VISIBLE);
				subjectTitle.setVisibility(View.GONE);
				gradeTitle.setText("年级");
				gradeOptions = new Integer[] { 2, 3 };

				// Only level ids 2 and 3 are offered, the same ids gradeName labels.
				gradeItems.add(new NameValueBean("2", "初中"));
				gradeItems.add(new NameValueBean("3", "高中"));

				String gradeName = "";
				for (int i = 0; i < gradeItems.size(); i++) {
					gradeName = String.valueOf(inGrade).equals(gradeItems.get(i).getName()) ? gradeItems.get(i).getValue() : gradeName;
				}

				gradeAdapter = new ConditionAdapter(context, "" + inGrade, gradeName);
				gradeAdapter.setItems(gradeItems);
			}
		} else if (type.equals("1")) {
			if (mode == 1) {
				gradeGrid.setVisibility(View.VISIBLE);
				subjectGrid.setVisibility(View.VISIBLE);
				gradeTitle.setVisibility(View.VISIBLE);
				subjectTitle.setVisibility(View.VISIBLE);
				gradeTitle.setText("年级");
				subjectTitle.setText("学科");

				gradeNames = Arrays.asList(context.getResources().getStringArray(R.array.study_condition_grades));
				subjectNames = Arrays.asList(context.getResources().getStringArray(R.array.rank_modify_condition_subjects_all));

				gradeAdapter = new ConditionAdapter(context, "" + inGrade, gradeName(inGrade));
				subjectAdapter = new ConditionAdapter(context, "" + inSubject, subjectName(inSubject));

				for (int i = 0; i < gradeNames.size(); i++) {
					gradeItems.add(new NameValueBean("" + gradeIds[i], gradeNames.get(i)));
				}
				for (int i = 0; i < subjectNames.size(); i++) {
					subjectItems.add(new NameValueBean("" + subjectIds[i], subjectNames.get(i)));
				}

				gradeAdapter.setItems(gradeItems);
				subjectAdapter.setItems(subjectItems);

				// Narrows the full subject list just set to the subjects of the initial grade; a
				// grade outside 7 to 12 keeps the full list.
				updateSubjects(inGrade);
			} else if (mode == 2 || mode == 3) {
				// Grade grid only; with no subject adapter, submit reports subject 0.
				gradeNames = Arrays.asList(context.getResources().getStringArray(R.array.study_condition_grades));
				gradeGrid.setVisibility(View.VISIBLE);
				subjectGrid.setVisibility(View.GONE);
				gradeTitle.setVisibility(View.VISIBLE);
				subjectTitle.setVisibility(View.GONE);
				gradeTitle.setText("年级");

				for (int i = 0; i < gradeNames.size(); i++) {
					gradeItems.add(new NameValueBean("" + gradeIds[i], gradeNames.get(i)));
				}

				gradeAdapter = new ConditionAdapter(context, "" + inGrade, gradeName(inGrade));
				gradeAdapter.setItems(gradeItems);
			}
		} else if (type.equals("3")) {
			gradeNames = Arrays.asList(context.getResources().getStringArray(R.array.study_condition_grades));
			gradeGrid.setVisibility(View.VISIBLE);
			subjectGrid.setVisibility(View.GONE);
			gradeTitle.setVisibility(View.VISIBLE);
			subjectTitle.setVisibility(View.GONE);
			gradeTitle.setText("年级");

			for (int i = 0; i < gradeNames.size(); i++) {
				gradeItems.add(new NameValueBean("" + gradeIds[i], gradeNames.get(i)));
			}

			gradeAdapter = new ConditionAdapter(context, "" + inGrade, gradeName(inGrade));
			gradeAdapter.setItems(gradeItems);
		}

		// Attached after every branch; with no matching type or mode both adapters are null and
		// the grids stay empty.
		gradeGrid.setAdapter(gradeAdapter);
		subjectGrid.setAdapter(subjectAdapter);
		gradeGrid.setOnItemClickListener(new StudyConditionGradeItemClickListener(this));
		subjectGrid.setOnItemClickListener(new StudyConditionSubjectItemClickListener(this));
	}

	public void setAnimationView(AlphaAnimationView animationView) {
		this.animationView = animationView;
	}

	/**
	 * Drops the window below the anchor, raises the anchor above its siblings and starts
	 * animationView if one was set; nothing here stops it, stopAnimation does that.
	 */
	public void show(View anchor, int xoff, int yoff) {
		if (popupWindow != null) {
			popupWindow.showAsDropDown(anchor, xoff, yoff);
			anchor.bringToFront();
			if (animationView != null) {
				animationView.playAnimation();
			}
		}
	}

	private PopupWindow.OnDismissListener dismissListener;

	public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
		this.dismissListener = dismissListener;
		popupWindow.setOnDismissListener(this.dismissListener);
	}

	/**
	 * Replaces the subject grid's items with the labels for a grade id and refreshes it: 7, 8 and
	 * 9 each have their own array, 10 to 12 share the full one, and any other id leaves the grid
	 * unchanged. Ids come from subjectIds by index, so five labels get ids 0 to 4. Needs
	 * subjectAdapter to exist.
	 */
	final void updateSubjects(int inGrade) {
		List<NameValueBean> subjects = new ArrayList<NameValueBean>();
		switch (inGrade) {
		case 7: {
			List<String> grades = Arrays.asList(context.getResources().getStringArray(R.array.rank_modify_condition_subjects_0));
			for (int i = 0; i < grades.size(); i++) {
				subjects.add(new NameValueBean("" + subjectIds[i], grades.get(i)));
			}
			subjectAdapter.setItems(subjects);
			subjectAdapter.notifyDataSetChanged();
		}
			break;
		case 8: {
			List<String> subs = Arrays.asList(context.getResources().getStringArray(R.array.rank_modify_condition_subjects_1));
			for (int i = 0; i < subs.size(); i++) {
				subjects.add(new NameValueBean("" + subjectIds[i], subs.get(i)));

			}
			subjectAdapter.setItems(subjects);
			subjectAdapter.notifyDataSetChanged();
		}
			break;
		case 9: {
			List<String> subs = Arrays.asList(context.getResources().getStringArray(R.array.rank_modify_condition_subjects_2));
			for (int i = 0; i < subs.size(); i++) {
				subjects.add(new NameValueBean("" + subjectIds[i], subs.get(i)));

			}
			subjectAdapter.setItems(subjects);
			subjectAdapter.notifyDataSetChanged();
		}
			break;
		case 10: {
			List<String> subs = Arrays.asList(context.getResources().getStringArray(R.array.rank_modify_condition_subjects_all));
			for (int i = 0; i < subs.size(); i++) {
				subjects.add(new NameValueBean("" + subjectIds[i], subs.get(i)));

			}
			subjectAdapter.setItems(subjects);
			subjectAdapter.notifyDataSetChanged();
		}
			break;
		case 11: {
			List<String> subs = Arrays.asList(context.getResources().getStringArray(R.array.rank_modify_condition_subjects_all));
			for (int i = 0; i < subs.size(); i++) {
				subjects.add(new NameValueBean("" + subjectIds[i], subs.get(i)));

			}
			subjectAdapter.setItems(subjects);
			subjectAdapter.notifyDataSetChanged();
		}
			break;
		case 12: {
			List<String> subs = Arrays.asList(context.getResources().getStringArray(R.array.rank_modify_condition_subjects_all));
			for (int i = 0; i < subs.size(); i++) {
				subjects.add(new NameValueBean("" + subjectIds[i], subs.get(i)));

			}
			subjectAdapter.setItems(subjects);
			subjectAdapter.notifyDataSetChanged();
		}
			break;
		default:

			break;

		}
	}

	public void stopAnimation() {
		if (animationView != null) {
			animationView.stopAnimation();
		}
	}

	/**
	 * Index must be 0 to 5, or ArrayIndexOutOfBoundsException is thrown. Example: 2 gives 9.
	 */
	public static int gradeIdAt(int index) {
		return gradeIds[index];
	}

	public static int subjectIdAt(int index) {
		return subjectIds[index];
	}

	/**
	 * Labels the level ids 2 and 3 and the grade ids 7 to 12; any other id, such as the 90 used in
	 * type "2" mode 1, gives an empty string.
	 */
	public String gradeName(int inGread) {
		return inGread == 2 ? "初中" : inGread == 3 ? "高中" : inGread == 7 ? "初一" : inGread == 8 ? "初二" : inGread == 9 ? "初三" : inGread == 10 ? "高一"
				: inGread == 11 ? "高二" : inGread == 12 ? "高三" : "";
	}

	public String subjectName(int inSubjuct) {
		return inSubjuct == 0 ? "全科" : inSubjuct == 1 ? "语文" : inSubjuct == 2 ? "数学" : inSubjuct == 3 ? "英语" : inSubjuct == 4 ? "物理"
				: inSubjuct == 5 ? "化学" : inSubjuct == 986 ? "史地政" : inSubjuct == 6 ? "生物" : "";
	}

	/**
	 * The selected values must be numeric strings or parseInt throws NumberFormatException.
	 * Without a subject adapter the subject is 0 and the label is the grade label alone; otherwise
	 * both labels are joined with no separator. The window closes after the listener is told.
	 */
	final void submit() {
		String mName = gradeAdapter.getSelectedName();
		int mGrade = Integer.parseInt(gradeAdapter.getSelectedValue());
		int mSubject = 0;
		String mSS = "";
		if (subjectAdapter != null) {
			mSubject = Integer.parseInt(subjectAdapter.getSelectedValue());
			mSS = subjectAdapter.getSelectedName();
		}

		if (conditionListener != null) {
			conditionListener.onConditionSelected(mGrade, mSubject, mName + mSS);
		}
		popupWindow.dismiss();
	}

}
