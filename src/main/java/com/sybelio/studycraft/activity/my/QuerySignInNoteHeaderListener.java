/*
 * Header click handler for QuerySignInNoteActivity: index 0 finishes the activity, and any other
 * header index is ignored by the default case.
 */
package com.sybelio.studycraft.activity.my;

import com.sybelio.studycraft.view.CommonHeaderView;

class QuerySignInNoteHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    private final QuerySignInNoteActivity activity;

    QuerySignInNoteHeaderListener(QuerySignInNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderClick(int position) {
        switch (position) {
            case 0:
                activity.finish();
                break;
            default:
                break;
        }
    }

}
