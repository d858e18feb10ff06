/*
 * Lists the given type names in one of two layouts chosen by viewMode: mode 2 shows each name with
 * an icon from typeIcons, and any other mode shows the name alone. Each call inflates a fresh row
 * and never reuses convertView, so a mode change shows on the next redraw.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelio.studycraft.R;

import java.util.ArrayList;
import java.util.List;

public class SelfStudyTypeAdapter extends BaseAdapter {

    private Context context;
    private List<String> types = new ArrayList<String>();
    private int viewMode;

    /**
     * In mode 2 this array is indexed by row position, so in that mode the list can hold at most
     * two types.
     */
    private static final int[] typeIcons = {R.drawable.self_subject_type_error,
            R.drawable.self_subject_type_practice};

    public SelfStudyTypeAdapter(Context context, List<String> types) {
        super();
        this.context = context;
        this.types = types;
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Does not notify the list; the new mode applies only to rows drawn afterwards.
     */
    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (viewMode == 2) {
            convertView = LayoutInflater.from(context).inflate(R.layout.self_subject_type_item, null);
            ImageView typeIcon = (ImageView) convertView.findViewById(R.id.sself_study_type_icon);
            TextView typeName = (TextView) convertView.findViewById(R.id.self_study_type_Name);
            typeIcon.setImageResource(typeIcons[position]);
            typeName.setText(types.get(position));
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.self_subject_type_select_item, null);
            TextView typeName = (TextView) convertView.findViewById(R.id.self_subject_select_Name);
            typeName.setText(types.get(position));
        }
        return convertView;
    }

}
