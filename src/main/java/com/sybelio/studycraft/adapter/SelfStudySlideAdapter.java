/*
 * Fills the subject rows of a slide list with the subject name, answer count, right-rate
 * percentage, a topic icon and either a course icon or a live-course banner. The topic icon shows
 * the "new" variant when a preference flag keyed by the adapter's subjectId and the row's subject
 * id is true. Otherwise it shows the plain variant when the subject has a topic, and is hidden
 * when it has none. The live banner gets a SlideItemClickListener that opens the course stream.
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
import com.sybelio.studycraft.api.SelfstudyIndexResponse.SelfstudySubject;
import com.sybelio.studycraft.view.MTextView;
import com.sybelio.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelfStudySlideAdapter extends BaseAdapter {

    private List<SelfstudySubject> topics = new ArrayList<SelfstudySubject>();
    private String subjectId;

    Context context = null;
    private HashMap<String, Boolean> flagMap = new HashMap<String, Boolean>();

    public SelfStudySlideAdapter(Context context) {
        this.context = context;
    }

    public void setTopics(List<SelfstudySubject> topics) {
        this.topics = topics;
    }

    public List<SelfstudySubject> getTopics() {
        return topics;
    }

    @Override
    public int getCount() {
        // Counts the topics list directly, so it must not be null.
        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SlideViewHolder holder = null;
        // Views are looked up once per inflated row and kept in a tag holder for reuse.
        if (convertView == null) {
            holder = new SlideViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.self_study_fragment_slid_item, null);
            holder.subjectText = (TextView) convertView.findViewById(R.id.self_study_Slid_item_subject);
            holder.answerCountText = (TextView) convertView.findViewById(R.id.self_study_Slid_item_answer_count);
            holder.rightRateText = (TextView) convertView.findViewById(R.id.self_study_Slid_item_right_Rate);
            holder.topicIcon = (ImageView) convertView.findViewById(R.id.self_study_Slid_item_subject_topic);
            holder.courseIcon = (ImageView) convertView.findViewById(R.id.self_study_Slid_item_subject_course);
            holder.courseLivingText = (MTextView) convertView.findViewById(R.id.self_study_Slid_item_subject_course_living);
            convertView.setTag(holder);
        } else {
            holder = (SlideViewHolder) convertView.getTag();
        }

        SelfstudySubject item = topics.get(position);
        // The key joins the two ids with an underscore: subjectId "7" and item "3" give "7_3". If
        // setSubjectId was never called, the prefix is "null".
        if(PreferenceUtils.getBoolean("shared_preferences_set_new_topic", subjectId + "_" + item.getSubjectId(), false)){ //有更新内容的时候显示新专题图标
            holder.topicIcon.setVisibility(View.VISIBLE);
            holder.topicIcon.setBackgroundResource(R.drawable.self_study_project_new);
        }else if(item.getHasTopic() == 1){ //有专题显示专题图标
            holder.topicIcon.setVisibility(View.VISIBLE);
            holder.topicIcon.setBackgroundResource(R.drawable.self_study_project);
        }else{
            holder.topicIcon.setVisibility(View.GONE);
        }

        // With no course, both views are hidden. A live course (status 1) shows the banner with
        // its title instead of the icon. Any other status, or no live course, shows the icon.
        if(item.getHasCourse() == 0){
            holder.courseIcon.setVisibility(View.GONE);
            holder.courseLivingText.setVisibility(View.GONE);
        }else{
            if(item.getOnliveCourse() != null){
                if(item.getOnliveCourse().getStatus() == 1){ //直播中
                    holder.courseIcon.setVisibility(View.GONE);
                    holder.courseLivingText.setVisibility(View.VISIBLE);
                    holder.courseLivingText.setText("正在直播:" + item.getOnliveCourse().getTitle());
                }else{
                    holder.courseIcon.setVisibility(View.VISIBLE);
                    holder.courseLivingText.setVisibility(View.GONE);
                }
            }else{
                holder.courseIcon.setVisibility(View.VISIBLE);
                holder.courseLivingText.setVisibility(View.GONE);
            }
        }

        // Concatenating with "" turns a null name into the text "null" instead of failing.
        holder.subjectText.setText("" + item.getSubjectName());
        holder.answerCountText.setText("答题量  " + item.getAnswerCount());

        // The rate is a fraction scaled to a rounded percent, so 0.456 gives 46. Exactly 0.0 shows
        // "--", while 0.004 rounds to 0 and shows "0%". The branches cover numbers one to three
        // characters long and print them whole. A longer number leaves the recycled text
        // unchanged.
        int rightRate = (int)Math.round(item.getRightRate() * 100.0);
        if (item.getRightRate() == 0.0) {
            holder.rightRateText.setText("正确率  -- ");
        } else {
            if (String.valueOf(rightRate).length() < 2) {
                holder.rightRateText.setText("正确率  "
                        + String.valueOf(rightRate).substring(0, 1) + "%");
            } else if (String.valueOf(rightRate).length() == 2) {
                holder.rightRateText.setText("正确率  "
                        + String.valueOf(rightRate).substring(0, 2) + "%");
            } else if (String.valueOf(rightRate).length() == 3) {
                holder.rightRateText.setText("正确率  "
                        + String.valueOf(rightRate).substring(0, 3) + "%");
            }
        }

        // Attached on every bind, even when the banner is hidden.
        holder.courseLivingText.setOnClickListener(new SlideItemClickListener(this, item));

        return convertView;
    }


    class SlideViewHolder {
        TextView subjectText;
        TextView answerCountText;
        TextView rightRateText;
        MTextView courseLivingText;
        ImageView topicIcon;
        ImageView courseIcon;
    }

}
