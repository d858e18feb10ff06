/*
 * Shows each subject as a RowViews row with no image or subtitle. The title is the name, tagged 新
 * when the show map flags its subject id, and the right text is the rounded score rate.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sybelio.studycraft.api.SelfstudyIndexResponse.SelfstudySubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The self-study home's subjects: name and score rate in percent; a subject flagged in the
 * show map is marked 新.
 */
public class SubjectListAdapter extends BaseAdapter {
    private final Context context;
    private List<SelfstudySubject> data = new ArrayList<SelfstudySubject>();
    private Map<String, Boolean> subjectShowMap = new HashMap<String, Boolean>();

    public SubjectListAdapter(Context context) {
        this.context = context;
    }

    public List<SelfstudySubject> getData() {
        return data;
    }

    public void setData(List<SelfstudySubject> data) {
        // The list is kept by reference and may be null, in which case getCount reports zero.
        this.data = data;
    }

    public void setSubjectShowMap(Map<String, Boolean> subjectShowMap) {
        this.subjectShowMap = subjectShowMap;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelfstudySubject subject = data.get(position);
        // The map is keyed by the id as a string. A missing key, or a false or null value, leaves
        // the name unmarked.
        boolean isNew = Boolean.TRUE.equals(subjectShowMap.get(String.valueOf(subject.getSubjectId())));
        // Rate is a fraction: 0.756 times 100 is 75.6, which rounds to 76 and reads "76%".
        return RowViews.get(convertView, context).bind(null, subject.getSubjectName() + (isNew ? "  新" : ""), null,
                Math.round(subject.getRate() * 100) + "%").root;
    }
}
