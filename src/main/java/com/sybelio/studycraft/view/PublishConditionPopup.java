/*
 * Renames QuestionScreeningPopup's helpers for the publish screen: the static lookups turn a grade
 * or subject index into the parent's code, and the instance methods forward to the parent's
 * listener setters and PopupWindow's display.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.sybelio.studycraft.api.ZoneInfo;

/**
 * QuestionScreeningPopup under the names the question publish screen uses.
 */
public class PublishConditionPopup extends QuestionScreeningPopup {

    public PublishConditionPopup(Context context, int width, ZoneInfo.Zone condition, int screenType) {
        super(context, width, condition, screenType);
    }

    public static String getGradeValue(int index) { return getGradeCode(index); }
    public static String getSubjectValue(int index) { return getSubjectCode(index); }
    public void setOnSelectedListener(ScreeningListener listener) { setScreeningListener(listener); }
    public void setOnPopupDismissListener(PopupWindow.OnDismissListener listener) { setOnDismissListener(listener); }
    /**
     * x and y are offsets from the anchor's bottom-left corner, as in PopupWindow.showAsDropDown.
     */
    public void show(View anchor, int x, int y) { showAsDropDown(anchor, x, y); }
}
