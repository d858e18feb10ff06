/*
 * Gives StudyListItemDialog's constructor and setters other names: setItems passes the list to
 * addItems, setListLayout to setLayoutResId, and setOnItemSelectListener to setItemListener.
 */
package com.sybelio.studycraft.view;

import android.content.Context;

import java.util.List;

/**
 * StudyListItemDialog under the name the profile screens use.
 */
public class ListSelectDialog extends StudyListItemDialog {

    public ListSelectDialog(Context context, int theme, boolean cancelable) {
        super(context, theme, cancelable);
    }

    public void setItems(List<String> items) {
        addItems(items);
    }

    public void setListLayout(int layoutResId) {
        setLayoutResId(layoutResId);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        setItemListener(listener);
    }
}
