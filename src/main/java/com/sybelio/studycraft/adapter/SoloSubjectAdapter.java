/*
 * Lists a season's subjects as expandable SoloItemView rows, each bound with an icon, name,
 * topics, counts and the shared pk listener. A row is expanded only when its id equals selectedId:
 * getView writes that result into the item's completed flag and expands the view to match. The
 * caller sets the items and selectedId and then redraws the list, since neither setter notifies
 * it.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.SeasonDetailResponse;
import com.sybelio.studycraft.view.SoloItemView;
import com.sybelio.studycraft.view.SubjectPKItemView;

import java.util.ArrayList;
import java.util.List;

public class SoloSubjectAdapter extends BaseAdapter {

    private Context context = null;
    /**
     * Holds whichever row was bound last; every getView call overwrites it, and it is not tied to
     * any position.
     */
    private SoloItemView currentView = null;
    private List<SeasonDetailResponse.SubjectInfo> items = new ArrayList<SeasonDetailResponse.SubjectInfo>();
    private String selectedId = "";

    private View.OnClickListener clickListener;
    private SubjectPKItemView.SubjectSelectListener pkListener;
    /**
     * Indexed by the subject id parsed as a number, so every other id must be 0 to 7 for a row to
     * bind; ids 0 and 1 share the same drawable.
     */
    private int[] subjectIcons = {R.drawable.solo_subject_icon_chinese, R.drawable.solo_subject_icon_chinese,
            R.drawable.solo_subject_icon_math, R.drawable.solo_subject_icon_en, R.drawable.solo_subject_icon_phy,
            R.drawable.solo_subject_icon_chemo, R.drawable.solo_subject_icon_biology, R.drawable.solo_subject_icon_arts};

    public SoloSubjectAdapter(Context context, View.OnClickListener clickListener, SubjectPKItemView.SubjectSelectListener pkListener) {
        super();
        this.context = context;
        this.clickListener = clickListener;
        this.pkListener = pkListener;
    }

    /**
     * Keeps the caller's list itself; getView later writes completed flags into these items.
     */
    public void setItems(List<SeasonDetailResponse.SubjectInfo> items, String selectedId) {
        this.items = items;
        this.selectedId = selectedId;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public SeasonDetailResponse.SubjectInfo getItemAt(int position) {

        return items.get(position);

    }

    // The names the subject list's click listener calls the two methods above by.
    public SeasonDetailResponse.SubjectInfo getSubject(int position) { return getItemAt(position); }
    public void setSelectedKey(String selectedId) { setSelectedId(selectedId); }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            currentView = (SoloItemView) LayoutInflater.from(context).inflate(R.layout.solo_subject_item_2, null);
            convertView = currentView;
        } else {
            currentView = (SoloItemView) convertView;
            // A recycled row is collapsed first and then set again from its item, so it never
            // keeps the previous subject's open state.
            currentView.setExpanded(false);
        }

        currentView.setItemClickListener(clickListener);
        SeasonDetailResponse.SubjectInfo item = items.get(position);

        // "986" 使用最后一个图标，其余按科目编号取图标
        if ("986".equals(item.getId())) {
            currentView.bindItem(subjectIcons[7], "" + item.getName(), item.getTopics(), pkListener, item.isNew(), item.getDayMaxCount(), item.getLeftCount());
        } else {
            // For example, id "3" gives subjectIcons[3], the solo_subject_icon_en drawable.
            currentView.bindItem(subjectIcons[Integer.parseInt(item.getId())], "" + item.getName(), item.getTopics(), pkListener, item.isNew(), item.getDayMaxCount(), item.getLeftCount());
        }

        // Completion is written into the item itself and follows selectedId, so only the
        // selected item is completed. The id must not be null.
        item.setCompleted(item.getId().equals(selectedId));
        currentView.setExpanded(item.isCompleted());

        return convertView;
    }
}
