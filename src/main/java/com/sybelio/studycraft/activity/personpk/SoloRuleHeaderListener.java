/*
 * Closes the rules screen when header index 0 is tapped. Every other index falls through the
 * switch and does nothing.
 */
package com.sybelio.studycraft.activity.personpk;

import com.sybelio.studycraft.view.CommonHeaderView;

class SoloRuleHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    final SoloRuleActivity activity;

    SoloRuleHeaderListener(SoloRuleActivity act) {
        this.activity = act;
    }

    @Override
    public void onIndexSelected(int index) {
        switch (index) {
            case 0:
                activity.finish();
                break;
        }
    }

}
