/*
 * Opens the error-book web view for a tapped row of ErrorBookListFragment's point list, with the
 * web view type taken from the selected tab.
 */
package com.sybelio.studycraft.activity.errorbook;

import android.view.View;
import android.widget.AdapterView;

class ErrorBookItemClickListener implements AdapterView.OnItemClickListener {

    final ErrorBookListFragment fragment;

    ErrorBookItemClickListener(ErrorBookListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tab 1 maps to web view type 2 and tab 2 to type 3, each given the tapped item's id. Taps
        // on any other tab do nothing. position must be within pointAdapter's item list.
        switch (fragment.selectedTabIndex) {
            case 1:
                String knowledgePointId = fragment.pointAdapter.getItems().get(position).getId();
                fragment.openErrorBookWebView(2, knowledgePointId);
                break;
            case 2:
                String unitKnowledgePointId = fragment.pointAdapter.getItems().get(position).getId();
                fragment.openErrorBookWebView(3, unitKnowledgePointId);
                break;
            default:
                break;
        }
    }
}
