/*
 * Lists the user's questions with grade, subject, creation time, content, an optional first
 * picture and a resolved marker. getView inflates my_question_list_item only when no recycled row
 * is given and caches its six child views in a MyQuestionViewHolder stored as the tag. Every
 * field's text or visibility is set again on each call, so a recycled row shows only the current
 * item. Items arrive through setItems, which keeps the caller's list by reference.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.MyAnswerListResponseData;
import com.sybelio.studycraft.channel.TimeFormatter;
import com.sybelio.views.AutoDownloadImgView;

import java.util.ArrayList;
import java.util.List;

public class MyQuestionAdapter extends BaseAdapter implements OnClickListener {
	private TagLogger logger = new TagLogger("MyQuestionActivity");
	private Context context = null;
	private List<MyAnswerListResponseData.AnswerItem> items = new ArrayList<MyAnswerListResponseData.AnswerItem>();

	public MyQuestionAdapter(Context context) {
		this.context = context;
	}
	
	public List<MyAnswerListResponseData.AnswerItem> getItems() {
        return items;
    }

    public void setItems(List<MyAnswerListResponseData.AnswerItem> items) {
        this.items = items;
    }

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		MyQuestionViewHolder holder = null;
		if (null == convertView) {
			holder = new MyQuestionViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.my_question_list_item, null);
			holder.gradeView = (TextView) convertView.findViewById(R.id.txt_grade);
			holder.subjectView = (TextView) convertView.findViewById(R.id.txt_subject);
			holder.timeView = (TextView) convertView.findViewById(R.id.txt_time);
			holder.contentView = (TextView) convertView.findViewById(R.id.txt_content);
			holder.statusView = (ImageView) convertView.findViewById(R.id.img_status);
			holder.imageView = (AutoDownloadImgView)convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (MyQuestionViewHolder) convertView.getTag();
		}

		MyAnswerListResponseData.AnswerItem item = items.get(position);
		String gradeName = item.getGrade();
		holder.gradeView.setText(gradeName);
		holder.subjectView.setText(item.getSubject());
		holder.timeView.setText(TimeFormatter.format(item.getCreateTime(), "MM-dd HH:mm"));
		// Only the first picture is loaded, with problem_detail_default_avatar as the placeholder;
		// a null or empty array makes the image INVISIBLE, which keeps its space so the text does
		// not shift.
		if (item.getPictureUrls() != null && item.getPictureUrls().length > 0) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.loadImageWithPlaceholder(item.getPictureUrls()[0], R.drawable.problem_detail_default_avatar);
        } else {
            holder.imageView.setVisibility(View.INVISIBLE);
        }
		holder.contentView.setText(item.getContent());
		// A resolved value of exactly 1 shows the status icon; any other value removes it with
		// GONE.
		holder.statusView.setVisibility(item.getResolved() == 1 ? View.VISIBLE : View.GONE);

		return convertView;
	}

	public void onClick(View view) {


	}

	/**
	 * Caches the six child views so findViewById runs only when a row is first inflated.
	 */
	class MyQuestionViewHolder {
		TextView gradeView, subjectView, timeView, contentView;
		AutoDownloadImgView imageView;
		ImageView statusView;
	}

}
