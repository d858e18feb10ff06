/*
 * Lists a subject's books, each row showing the book's name and its answer count. A tap on a row's
 * practice action goes to SubjectBookClickListener, which starts the web-view practice for the
 * subject. Rows are recycled through a holder kept in the tag, and the caller sets the book list
 * and the subject id.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.StudyReport;
import com.sybelio.studycraft.view.SelfStudySubjectBook;

import java.util.ArrayList;
import java.util.List;

public class SelfStudySubjectBookAdapter extends BaseAdapter {
    Context context;
    private int bookCount;
    String subjectId;
    private List<StudyReport.BookSummary> books = new ArrayList<StudyReport.BookSummary>();

    class SubjectBookViewHolder {

        private SelfStudySubjectBook bookView;
    }

    public SelfStudySubjectBookAdapter(Context context) {
        this.context = context;

    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public Object getItem(int position) {
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is made on every call, but it is replaced by the tagged one when a row is
        // recycled.
        SubjectBookViewHolder viewHolder = new SubjectBookViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.self_subject_book_item, null);
            viewHolder.bookView = (SelfStudySubjectBook) convertView.findViewById(R.id.self_subject_book_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SubjectBookViewHolder) convertView.getTag();
        }

        StudyReport.BookSummary bookSummary = getBooks().get(position);

        viewHolder.bookView.setBookInfo(bookSummary.getName(), "" + bookSummary.getAnswerCount());

        // Binding on every call replaces the listener of a recycled row, so a tap always names the
        // book now shown in it.
        bindBookClickListener(viewHolder.bookView, bookSummary);

        return convertView;
    }

    private void bindBookClickListener(SelfStudySubjectBook mSelfStudyKnowledgePointBook, final StudyReport.BookSummary mBookSummary) {

        mSelfStudyKnowledgePointBook.setPracticeListener(new SubjectBookClickListener(this, mBookSummary));
    }

    /**
     * The click listener reads this at tap time, so a later change still reaches rows already
     * drawn.
     */
    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public List<StudyReport.BookSummary> getBooks() {
        return books;
    }

    public void setBooks(List<StudyReport.BookSummary> books) {
        this.books = books;
    }

}
