/*
 * Supplies a list view with achievement rows, each showing a formatted date and the achievement
 * text. A row is inflated once, and its two text views are cached in an AchievementHolder stored
 * as the view's tag, so recycled rows skip the lookups. setItems replaces the backing list and
 * addItems extends it. Neither one notifies the view, so the caller must call notifyDataSetChanged
 * afterwards.
 */
package com.sybelio.studycraft.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.SchoolBarAchievementsData.Achievement;
import com.sybelio.studycraft.channel.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

public class AchievementAdapter extends BaseAdapter implements View.OnClickListener{

	private Dialog dialog;
	private Context context=null;
	private List<Achievement> items=new ArrayList<Achievement>();
	
	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public AchievementAdapter(Context context){
		this.context=context;
	}
	@Override
	public int getCount() {
		return items.size();
	}
	
	/**
	 * Returns null for any position outside 0 to getCount()-1 instead of throwing, and getView
	 * checks for that null.
	 */
	public Achievement getItemAt(int pos){
		if(pos>=0&&pos<getCount())
		  return items.get(pos);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup root) {
		if(contentView==null){
			AchievementHolder holder=new AchievementHolder();
			contentView=LayoutInflater.from(context).inflate(R.layout.school_bar_master_achievements_list_item, null,false);
			holder.timeView=(TextView) contentView.findViewById(R.id.bar_master_achievementd_time);
			holder.contentView=(TextView) contentView.findViewById(R.id.bar_master_achievementd_content);
			contentView.setTag(holder);
		}
		AchievementHolder holder=(AchievementHolder) contentView.getTag();
		Achievement achievement=getItemAt(position);
		// When the position has no entry, the row keeps the texts from its earlier bind.
		if(achievement!=null){
			 holder.timeView.setText(TimeFormatter.format(achievement.getDate(),
		 TimeFormatter.TIME_FORMAT_YMDHM));
			 holder.contentView.setText(achievement.getContent());
		}
		return contentView;
	}
	 public static class AchievementHolder{
		 public TextView timeView;
		 public TextView contentView;
	 }

	public List<Achievement> getItems() {
		return items;
	}

	/**
	 * Keeps the caller's list itself, so later changes to that list show up here and addItems
	 * writes into it.
	 */
	public void setItems(List<Achievement> items) {
		this.items = items;
	}

	public void addItems(List<Achievement> items) {
		this.items.addAll(items);
	}

	@Override
	public void onClick(View v) {
		
	}
	

}
