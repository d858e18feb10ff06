package com.sybelio.studycraft.view;

import android.content.Context;
import android.view.View;

/**
 * PkMatchDialog under the names the study-group home screen uses: the challenge layout is the
 * matching state, the battle layout the PK panel.
 */
public class ChallengeDialog extends PkMatchDialog {

    public ChallengeDialog(Context context) {
        super(context);
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        setButtonListener(listener);
    }

    public void showChallengeLayout() {
        showPkLayout();
    }

    public void showBattleLayout() {
        showPkPanel();
    }

    /** A null foe shows plain matching, a name the invitation waiting for that team. */
    public void setFoeName(String foe) {
        showMatchingStatus(foe);
    }

    public void reset() {
        stopAnimation();
    }
}
