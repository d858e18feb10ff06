/*
 * Provides list rows for class search results, each showing the class name, the head teacher's
 * name with a "老师" suffix, and, when details are enabled, the school name and a new-work badge.
 * The constructor also obtains a loading dialog from DialogFactory, casting the context to
 * Activity, so a non-Activity context throws ClassCastException at construction. Rows read the
 * current list through getItems. setItems swaps in a caller's list, and addItems appends to
 * whichever list is current. Neither refreshes the view, so callers must call notifyDataSetChanged
 * afterwards.
 */
package com.sybelio.studycraft.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ClazzInfoResult.ClazzInfo;
import com.sybelio.studycraft.view.DialogFactory;

import java.util.ArrayList;
import java.util.List;

public class ClassSearchAdapter extends BaseAdapter {

    /**
     * Assigned once in the constructor from DialogFactory.
     */
    final Dialog loadingDialog;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    private Context context = null;
    private List<ClazzInfo> items = new ArrayList<ClazzInfo>();
    private boolean showDetails = true;

    /**
     * showDetail decides whether getView fills the school name and new-work badge.
     */
    public ClassSearchAdapter(Context context, boolean showDetail) {
        this.context = context;
        this.showDetails = showDetail;
        loadingDialog = DialogFactory.showLoadingDialog((Activity) this.context, "正在提交...,请稍等");
    }


    /**
     * Returns null instead of throwing for out-of-range positions; with three items, both -1 and 3
     * give null.
     */
    public ClazzInfo getItemAt(int location) {
        if (location < 0 || location >= getCount()) {
            return null;
        }
        return items.get(location);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so a list view shows nothing rather than failing.
        return (items == null || items.size() == 0) ? 0 : items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each row is inflated and its four TextViews looked up only once; the holder rides on the
        // view's tag so recycled rows skip findViewById.
        if(convertView == null){
            ClassSearchViewHolder viewholder = new ClassSearchViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.class_search_list_item, null, false);
            viewholder.classNameText = (TextView) convertView.findViewById(R.id.class_name);
            viewholder.teacherNameText = (TextView) convertView.findViewById(R.id.teacher_name);
            viewholder.schoolNameText = (TextView) convertView.findViewById(R.id.school_name);
            viewholder.newWorkText = (TextView) convertView.findViewById(R.id.new_work);
            convertView.setTag(viewholder);
        }
        ClassSearchViewHolder viewholder = (ClassSearchViewHolder) convertView.getTag();
        // Indexes the list directly instead of through getItemAt; the framework only asks for
        // positions below getCount.
        ClazzInfo c = getItems().get(position);
        if(c != null){
            // Clears the text when there is no head teacher so a recycled row does not keep the
            // previous class's teacher name.
            if(c.getHeadTeacher() != null)
                viewholder.teacherNameText.setText(c.getHeadTeacher().getName() + "老师");
            else
                viewholder.teacherNameText.setText("");
            viewholder.teacherNameText.setVisibility(View.VISIBLE);
            viewholder.classNameText.setText(c.getClazzName());
            // When details are off, the school name and badge are never set, so they keep whatever
            // the layout defines.
            if(showDetails){
                viewholder.schoolNameText.setText(c.getSchoolName());
                if(c.isNewWork()){
                    viewholder.newWorkText.setVisibility(View.VISIBLE);
                }else{
                    viewholder.newWorkText.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }

    public List<ClazzInfo> getItems() {
        return items;
    }

    /**
     * Keeps the caller's list by reference, so later addItems calls append to that same list
     * object.
     */
    public void setItems(List<ClazzInfo> items) {
        this.items = items;
    }

    public void addItems(List<ClazzInfo> items) {
        this.items.addAll(items);
    }

    private class ClassSearchViewHolder {
        public TextView classNameText;
        public TextView teacherNameText;
        public TextView schoolNameText;
        public TextView newWorkText;
    }

}
