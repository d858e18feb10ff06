package com.sybelio.studycraft.view;

import android.content.Context;
import android.view.View;

/**
 * FrozenNoticeDialog under the name the study-group home screen uses for its invitation notice.
 */
public class TeamInviteDialog extends FrozenNoticeDialog {

    public TeamInviteDialog(Context context) {
        super(context);
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        setCancelListener(listener);
    }
}
