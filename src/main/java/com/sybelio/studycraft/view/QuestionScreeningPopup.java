/*
 * A dropdown PopupWindow for choosing a grade and a subject from two grids. The chosen indexes
 * persist in preferences under one key set when screenType is 1, and under "_1"-suffixed keys
 * otherwise. The constructor inflates the layout, and loadConditions restores the saved indexes,
 * fills the grade grid from the zone data or a string-array fallback, and wires the grade, subject
 * and commit listeners. A grade tap calls updateSubjects to rebuild the subject grid; commit calls
 * submit, which saves the indexes and the combined name and notifies the ScreeningListener. The
 * alpha view, if set, is shown with the popup and hidden only through hideBackground.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.adapter.IndexedConditionAdapter;
import com.sybelio.studycraft.api.ZoneInfo;
import com.sybelio.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuestionScreeningPopup {

    /**
     * Indexed directly by getSubjectCode and getGradeCode, so indexes outside 0..8 and 0..6 throw
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] SUBJECT_CODES = new String[] {"2", "1", "3", "6", "7", "9", "8", "4", "5"};
    private static final String[] GRADE_CODES = new String[] {"90", "7", "8", "9", "10", "11", "12"};

    private Context context;
    private View popupView;
    IndexedConditionAdapter gradeAdapter;
    IndexedConditionAdapter subjectAdapter;
    private PopupWindow popupWindow;
    private GridView gradeGrid;
    private GridView subjectGrid;
    private PopupWindow.OnDismissListener dismissListener;
    private ZoneInfo.Zone conditionData;
    private ScreeningListener screeningListener;
    /**
     * A value of 1 selects the first preference key set; any other value uses the "_1" keys.
     */
    private int screenType = 1;
    private AlphaAnimationView alphaView;

    public void setScreeningListener(ScreeningListener screeningListener) {
        this.screeningListener = screeningListener;
    }

    public void setAlphaView(AlphaAnimationView alphaView) {
        this.alphaView = alphaView;
    }

    public QuestionScreeningPopup(Context context, int width, ZoneInfo.Zone condition, int screenType) {
        super();

        // A null context returns early with popupWindow and the adapters still null.
        // showAsDropDown checks for this and does nothing, but submit and setOnDismissListener do
        // not check.
        if (context == null) {
            return;
        }

        this.context = context;

        this.conditionData = condition;
        this.screenType = screenType;

        popupView = LayoutInflater.from(this.context).inflate(R.layout.question_screenting, null);

        popupWindow = new PopupWindow(popupView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        // A BitmapDrawable over a null bitmap gives the window an empty but non-null background.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(this.context.getResources(), (Bitmap) null));

        loadConditions();
    }

    private void loadConditions() {
        int localGradeIndex = 0;
        int localSubjectIndex = 0;

        if (screenType == 1) {
            localGradeIndex = PreferenceUtils.getInt("shared_preferences_set", "public_question_grade", 0);
            localSubjectIndex = PreferenceUtils.getInt("shared_preferences_set", "public_question_subject", 0);
        } else {
            localGradeIndex = PreferenceUtils.getInt("shared_preferences_set", "public_question_grade_1", 0);
            localSubjectIndex = PreferenceUtils.getInt("shared_preferences_set", "public_question_subject_1", 0);
        }

        gradeGrid = (GridView) popupView.findViewById(R.id.modify_condition_grade);
        subjectGrid = (GridView) popupView.findViewById(R.id.modify_condition_subject);
        popupView.findViewById(R.id.modify_condition_commit).setOnClickListener(new ConditionCommitListener(this));

        gradeAdapter = new IndexedConditionAdapter(context, localGradeIndex);
        subjectAdapter = new IndexedConditionAdapter(context, localSubjectIndex);

        List<String> gradeItems = new ArrayList<String>();
        List<String> gradeItems1 = Arrays.asList(context.getResources().getStringArray(R.array.modify_condition_grades));

        if (conditionData != null && conditionData.grades.size() > 0) {
            // Grid position i reads zone entry i+1 (see updateSubjects), so the saved indexes are
            // reset when the grade has no entry i+1 or the subject index reaches that entry's size
            // minus one. The second test runs only when the first is false, so get(localGradeIndex
            // + 1) is in range. Example: 5 zone grades and saved grade 4 give 4 >= 4, so the
            // selection resets to 0.
            if (localGradeIndex >= conditionData.grades.size() - 1 || localSubjectIndex >= conditionData.grades.get(localGradeIndex + 1).subjects.size() - 1) {
                gradeAdapter.setSelectedIndex(0);
                subjectAdapter.setSelectedIndex(0);
                localGradeIndex = 0;
            }
            for (int index = 0; index < conditionData.grades.size(); index++) {
                // Entries with gradeId "0" are left out of the grid.
                if (!conditionData.grades.get(index).gradeId.equals("0")) {
                    gradeItems.add(conditionData.grades.get(index).gradeName);
                }
            }
        } else {
            // Without zone data, the first element of the resource array is dropped and the rest
            // are shown.
            gradeItems = gradeItems1.subList(1, gradeItems1.size());
        }

        gradeAdapter.setItems(gradeItems);
        gradeGrid.setAdapter(gradeAdapter);
        subjectGrid.setAdapter(subjectAdapter);

        gradeGrid.setOnItemClickListener(new GradeItemClickListener(this));
        subjectGrid.setOnItemClickListener(new SubjectItemClickListener(this));

        // Uses the possibly reset grade index, so the subject grid matches the selected grade.
        updateSubjects(localGradeIndex);
    }

    public void showAsDropDown(View v, int x, int y) {
        if (popupWindow != null) {
        	popupWindow.showAsDropDown(v, x, y);
        	// Raises the anchor above its siblings before the alpha view, if set, is shown.
        	v.bringToFront();
            if (alphaView != null) {
                alphaView.show();
            }
        }
    }

    final void updateSubjects(int grade) {
        List<String> items = new ArrayList<String>();
        if (conditionData != null && conditionData.grades.size() > 0) {
            List<ZoneInfo.Subject> subjects = null;
            try {
                // If entry grade+1 does not exist, the thrown exception falls back to entry 0's
                // subjects; subjects with id "0" are then skipped.
                subjects = this.conditionData.grades.get(grade + 1).subjects;
            } catch (Exception e) {
                subjects = this.conditionData.grades.get(0).subjects;
                e.printStackTrace();
            }
            for (int i = 0; i < subjects.size(); i++) {
                if (!subjects.get(i).subjectId.equals("0")) {
                    items.add(subjects.get(i).subjectName);
                }
            }
        } else {
            // Fallback: the first array item is dropped, then position 0 keeps the first 3
            // subjects, 1 keeps 7, 2 keeps 8, and higher positions keep all of them. Example:
            // grade position 1 shows 7 subjects.
            items = Arrays.asList(context.getResources().getStringArray(R.array.modify_condition_subjects));
            items = items.subList(1, items.size());
            switch (grade) {
            case 0:
                items = items.subList(0, 3);
                break;
            case 1:
                items = items.subList(0, 7);
                break;
            case 2:
                items = items.subList(0, 8);
                break;
            default:
                break;
            }
        }
        subjectAdapter.setItems(items);

        // Keeps the selection in range. Example: subject 6 is selected, then switching to grade
        // position 0 leaves 3 items, so the selection resets to 0.
        if (subjectAdapter.getSelectedIndex() > items.size() - 1) {
            subjectAdapter.setSelectedIndex(0);
        }
    }

    /**
     * The indexes are saved and the popup dismissed before any item check. The name is stored and
     * the listener called only when the adapter returns non-null items for both selections.
     */
    final void submit() {
        if (screenType == 1) {
            PreferenceUtils.putInt("shared_preferences_set", "public_question_grade", gradeAdapter.getSelectedIndex());
            PreferenceUtils.putInt("shared_preferences_set", "public_question_subject", subjectAdapter.getSelectedIndex());
        } else {
            PreferenceUtils.putInt("shared_preferences_set", "public_question_grade_1", gradeAdapter.getSelectedIndex());
            PreferenceUtils.putInt("shared_preferences_set", "public_question_subject_1", subjectAdapter.getSelectedIndex());
        }

        popupWindow.dismiss();

        if (gradeAdapter.getItem(gradeAdapter.getSelectedIndex()) != null && subjectAdapter.getItem(subjectAdapter.getSelectedIndex()) != null) {
            // The grade name is followed directly by the subject name, with no separator.
            String subjectText = (String) gradeAdapter.getItem(gradeAdapter.getSelectedIndex()) + (String) subjectAdapter.getItem(subjectAdapter.getSelectedIndex());
            if (screenType == 1) {
                PreferenceUtils.putString("shared_preferences_set", "public_question_selected_name", subjectText);
            } else {
                PreferenceUtils.putString("shared_preferences_set", "public_question_selected_name_1", subjectText);
            }

            if (screeningListener != null) {
                // Passes grid positions as decimal strings, for example "2" and "0", along with
                // the combined name.
                screeningListener.onScreeningSelected(gradeAdapter.getSelectedIndex() + "", subjectAdapter.getSelectedIndex() + "", subjectText);
            }
        }
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        dismissListener = listener;
        // Replaces any earlier listener, and needs the popup window that the constructor creates
        // for a non-null context.
        popupWindow.setOnDismissListener(dismissListener);
    }

    /**
     * Dismissing the popup does not hide the alpha view; the caller must call this separately.
     */
    public void hideBackground() {
    	if(alphaView != null){
    		alphaView.hide();
    	}
    }

    public static interface ScreeningListener {
        public void onScreeningSelected(String gradeIndex, String subjectIndex, String subjectText);
    }

    public static String getSubjectCode(int index) {
        return SUBJECT_CODES[index];
    }

    public static String getGradeCode(int index) {
        return GRADE_CODES[index];
    }
}
