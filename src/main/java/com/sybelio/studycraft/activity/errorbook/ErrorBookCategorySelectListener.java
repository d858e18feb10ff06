/*
 * Applies a choice from the category dialog to ErrorBookListFragment: it stores the chosen book,
 * updates the fourth category's label, persists the choice and reloads the list.
 */
package com.sybelio.studycraft.activity.errorbook;

import com.sybelio.studycraft.view.StudyListItemDialog;

class ErrorBookCategorySelectListener implements StudyListItemDialog.OnItemSelectListener {

    final ErrorBookListFragment fragment;

    ErrorBookCategorySelectListener(ErrorBookListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int pos) {
        // pos must be a valid index into fragment.categories. The fields are set before fetchData
        // runs, so whatever fetchData reads from them is already the new pick.
        fragment.bookId = fragment.categories.get(pos).getBookId();
        fragment.knowledgePointId = fragment.categories.get(pos).getBookName();
        fragment.categoryGroup.setCategory4Text(fragment.knowledgePointId);
        fragment.saveSelection(fragment.bookId, fragment.knowledgePointId);
        fragment.fetchData();
    }
}
