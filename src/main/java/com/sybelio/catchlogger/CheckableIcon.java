/*
 * Pairs an ImageView with a mutable checked flag; the flag is only stored here, so callers must
 * update the icon's appearance themselves.
 */
package com.sybelio.catchlogger;

import android.widget.ImageView;

public class CheckableIcon {

    private ImageView icon;

    private boolean checked;

    public CheckableIcon(boolean checked, ImageView icon) {
        this.checked = checked;
        this.icon = icon;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public ImageView getIcon() {
        return icon;
    }

}
