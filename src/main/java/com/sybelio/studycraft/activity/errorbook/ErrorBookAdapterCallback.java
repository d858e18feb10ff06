/*
 * Forwards the knowledge-tree adapter's refresh request to ErrorBookListFragment, which recomputes
 * its subject list through measureSubjectList.
 */
package com.sybelio.studycraft.activity.errorbook;

import com.sybelio.studycraft.adapter.ErrorBookKnowledgeTreeAdapter;

class ErrorBookAdapterCallback implements ErrorBookKnowledgeTreeAdapter.KnowledgeTreeCallback {

    final ErrorBookListFragment fragment;

    ErrorBookAdapterCallback(ErrorBookListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.measureSubjectList();
    }
}
