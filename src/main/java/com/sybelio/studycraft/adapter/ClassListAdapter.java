/*
 * Backs a list of class groups in which each ClassListItem pairs a title with a list of ClazzInfo
 * members. getView inflates mine_class_list_item_layout and passes both values to
 * ClassListItemView.bindData. Callers either replace the list through setItems or change the list
 * returned by getItems, and then call notifyDataSetChanged, because the adapter never notifies
 * itself.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ClazzInfoResult.ClazzInfo;
import com.sybelio.studycraft.view.ClassListItemView;

import java.util.ArrayList;
import java.util.List;

public class ClassListAdapter extends BaseAdapter {

    /**
     * Starts empty rather than null so getCount returns 0 before setItems is called; setItems
     * stores the caller's list by reference, and a null list would make getCount throw.
     */
    private List<ClassListItem> items = new ArrayList<ClassListItem>();

    private Context context;

    public ClassListAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public ClassListItem getItemAt(int position) {
        // Positions outside 0..getCount()-1, such as -1, give null instead of throwing, and
        // getView relies on that to skip binding.
        if (position >= 0 && position < getCount()) {
            return items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot, not a particular class group,
        // once setItems swaps the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        if (null == itemView) {
            // Inflating with a null parent means the parent does not apply the XML root's layout
            // params.
            itemView = LayoutInflater.from(context).inflate(
                    R.layout.mine_class_list_item_layout, null, false);
        }

        // Binding happens only when the layout root is a ClassListItemView; any other root is
        // returned as inflated, with no data bound.
        if (itemView instanceof ClassListItemView) {
            ClassListItemView classListItemView = (ClassListItemView) itemView;
            ClassListItem item = getItemAt(position);
            if (null != item) {
                classListItemView.bindData(item.title, item.members);
            }
        }

        return itemView;
    }

    /**
     * @return items
     */
    public List<ClassListItem> getItems() {
        // Returns the live list, so edits made through it appear after notifyDataSetChanged.
        return items;
    }

    /**
     * @param items 要设置的 items
     */
    public void setItems(List<ClassListItem> items) {
        this.items = items;
    }

    /**
     * Plain row holder with public mutable fields; the constructor stores the given list as is,
     * replacing the empty default.
     */
    public static class ClassListItem {

        public String title = "";

        public List<ClazzInfo> members = new ArrayList<ClazzInfo>();

        public ClassListItem(String title, List<ClazzInfo> members) {
            super();
            this.title = title;
            this.members = members;
        }

    }

}
