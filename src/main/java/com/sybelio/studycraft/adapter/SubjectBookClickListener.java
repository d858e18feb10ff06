/*
 * Starts the web-view practice for a book when its practice control is tapped, passing the
 * adapter's subject id and the book's name as "classify_name". The subject id is read from the
 * adapter at tap time, and no book id is sent.
 */
package com.sybelio.studycraft.adapter;

import android.content.Intent;
import android.view.View;

import com.sybelio.studycraft.api.StudyReport;
import com.sybelio.studycraft.activity.study.webview.SelfStudyAQuestionsWebViewActivity;

class SubjectBookClickListener implements View.OnClickListener {
    final SelfStudySubjectBookAdapter adapter;
    final StudyReport.BookSummary book;

    SubjectBookClickListener(SelfStudySubjectBookAdapter adapter, StudyReport.BookSummary book) {
        this.adapter = adapter;
        this.book = book;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, SelfStudyAQuestionsWebViewActivity.class);
        intent.putExtra("subject_id", adapter.subjectId);
        intent.putExtra("classify_name", book.getName());
        adapter.context.startActivity(intent);
    }
}
