/*
 * Shows a user's daily messages, one row per DailyMessage, and each row is drawn by an
 * OtherUserStateItemView through bindState. When the list is null, the adapter reports a single
 * row and draws a placeholder layout in its place. Rows are not recycled: each getView call
 * inflates a new layout.
 */
package com.sybelio.studycraft.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.UserProfileDetail;
import com.sybelio.studycraft.view.OtherUserStateItemView;

import java.util.ArrayList;
import java.util.List;

public class PkStateAdapter extends BaseAdapter {
    private List<UserProfileDetail.DailyMessage> items = new ArrayList<>();
    private Context context = null;

    public PkStateAdapter(Context context) {
        this.context = context;
    }

    public interface StateCallback{
        void run();
    }


    @Override
    public int getCount() {
        // A null list counts as one row so that the placeholder can appear. An empty list counts
        // as zero rows, so getView is never asked for a row in that case.
        return getItems() == null ? 1 :getItems().size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("InflateParams")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PkStateViewHolder viewHolder = null;
        // The placeholder branch returns early and sets no tag, so none of the binding below runs
        // for it.
        if (getItems() == null || getItems().size() == 0) {// 空数据
            convertView = LayoutInflater.from(context).inflate(R.layout.other_user_self_detail_null_data, null);
            return convertView;
        } else {
            viewHolder = new PkStateViewHolder();
            // The convertView passed in is ignored here, and a new row is inflated on every call.
            convertView = LayoutInflater.from(context).inflate(R.layout.other_user_self_pk_info_item, null);
            viewHolder.stateView = (OtherUserStateItemView)convertView.findViewById(R.id.other_user_state_view);
        }
        
        convertView.setTag(viewHolder);
        
        UserProfileDetail.DailyMessage message = getItems().get(position);
        // A null entry leaves the freshly inflated row with its layout defaults.
        if(message != null){
             viewHolder.stateView.bindState(message.getDate(), message.getMessages());
        }
        
        return convertView;
    }

    public static class PkStateViewHolder {
        OtherUserStateItemView stateView;
    }


    public List<UserProfileDetail.DailyMessage> getItems() {
        return items;
    }

    public void setItems(List<UserProfileDetail.DailyMessage> items) {
        this.items = items;
    }
}
