/*
 * Lists the user's questions. Each row shows the grade, subject, creation time, content, the first
 * picture and a resolved marker. getView inflates a row and caches its views in a
 * QuestionViewHolder tag when nothing is recycled, otherwise it reads the holder back, and then
 * binds the item at that position. Both the picture's and the marker's visibility are decided
 * again on every bind.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.QuestionListApiResponseData;
import com.sybelio.studycraft.channel.TimeFormatter;
import com.sybelio.views.AutoDownloadImgView;

import java.util.ArrayList;
import java.util.List;

public class QuestionListAdapter extends BaseAdapter implements View.OnClickListener {
	private TagLogger logger = new TagLogger("MyQuestionActivity");
	private Context context = null;
	private List<QuestionListApiResponseData.QuestionItem> items = new ArrayList<QuestionListApiResponseData.QuestionItem>();

	public QuestionListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Goes straight to List.get, so a position outside the list throws.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// All rows report id 0, so ids do not identify items.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QuestionViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new QuestionViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.my_question_list_item, null);
			viewHolder.gradeText = (TextView) convertView.findViewById(R.id.txt_grade);
			viewHolder.subjectText = (TextView) convertView.findViewById(R.id.txt_subject);
			viewHolder.timeText = (TextView) convertView.findViewById(R.id.txt_time);
			viewHolder.contentText = (TextView) convertView.findViewById(R.id.txt_content);
			viewHolder.statusImage = (ImageView) convertView.findViewById(R.id.img_status);
			viewHolder.image = (AutoDownloadImgView) convertView.findViewById(R.id.image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (QuestionViewHolder) convertView.getTag();
		}

		QuestionListApiResponseData.QuestionItem item = items.get(position);
		viewHolder.gradeText.setText(item.getGrade());
		viewHolder.subjectText.setText(item.getSubject());
		viewHolder.timeText.setText(TimeFormatter.format(item.getCreateTime(), "MM-dd HH:mm"));
		
		// Only the first picture URL is used. A null or empty array makes the image INVISIBLE,
		// which keeps its space in the row.
		if (item.getPictureUrls() != null && item.getPictureUrls().length > 0) {
			viewHolder.image.setVisibility(View.VISIBLE);
			viewHolder.image.loadImageWithPlaceholder(item.getPictureUrls()[0], R.drawable.problem_detail_default_avatar);
		} else {
			viewHolder.image.setVisibility(View.INVISIBLE);
		}

		viewHolder.contentText.setText(item.getContent());
		// Only an exact value of 1 shows the marker. Any other value hides it with GONE and frees
		// its space.
		viewHolder.statusImage.setVisibility(item.getIsResolved() == 1 ? View.VISIBLE : View.GONE);
		return convertView;
	}

	public List<QuestionListApiResponseData.QuestionItem> getItems() {
		return items;
	}

	public void setItems(List<QuestionListApiResponseData.QuestionItem> items) {
		this.items = items;
	}

	@Override
	public void onClick(View v) {

	}

	class QuestionViewHolder {
		TextView gradeText; //年级
		TextView subjectText; //学科
		TextView timeText; //发表时间
		TextView contentText; //内容
		AutoDownloadImgView image; //问题图像
		ImageView statusImage; //是否已解答
	}

}
