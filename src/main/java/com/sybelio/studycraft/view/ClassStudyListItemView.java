/*
 * Binds one homework item into a list row: its name, an optional teacher comment with a coloured
 * prefix, a subtitle, a redo count, coloured tag chips and a status line chosen by status code.
 * Each optional part is hidden when its data is empty, and the tag group is cleared first, so the
 * same row can be rebound to another item.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.HomeworkListResponse;
import com.sybelio.util.StringUtils;

import java.util.List;

public class ClassStudyListItemView extends LinearLayout
{
    private TextView nameText;
    private TextView titleText;
    private TextView summaryText;
    private TextView dateText;
    private TextView statusText;
    private TextView commentText;
    private View commonLine;
    private LinearLayout tagGroup;
    private TextView subTitleText;
    private TextView redoCountText;
    
    public ClassStudyListItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ClassStudyListItemView(Context context)
    {
        super(context);
    }

    /**
     * Only these seven children are looked up, and setData uses no others, so the inflated layout
     * must contain all of them.
     */
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        tagGroup = (LinearLayout)findViewById(R.id.tag_group);
        nameText = (TextView)findViewById(R.id.class_study_name);
        statusText = (TextView)findViewById(R.id.class_study_status);
        commentText = (TextView)findViewById(R.id.teacher_comment);
        commonLine = findViewById(R.id.common_line);
        subTitleText = (TextView)findViewById(R.id.sub_title);
        redoCountText = (TextView)findViewById(R.id.redo_question_cnt);
    }
    
    /**
     * A null item returns at once and leaves the row showing whatever it was last bound to.
     */
    public void setData(HomeworkListResponse.HomeworkItem item)
    {
        if (null == item)
        {
            return;
        }
        // Clearing first keeps tags from piling up when a recycled row is bound again.
        tagGroup.removeAllViews();
        nameText.setText(item.getName());
        String comment = item.getTeacherComment();
        if (StringUtils.isEmpty(comment))
        {
            commonLine.setVisibility(View.GONE);
            commentText.setVisibility(View.GONE);
            
        }
        else
        {
            commonLine.setVisibility(View.VISIBLE);
            commentText.setVisibility(View.VISIBLE);
            // The span covers only the fixed prefix, from 0 to its length, so the comment itself
            // keeps the default colour. INCLUSIVE_EXCLUSIVE means text inserted at the very start
            // would also take the colour.
            SpannableString str = new SpannableString("老师已阅: " + comment);
            ForegroundColorSpan span = new ForegroundColorSpan(0xff22a86c);
            str.setSpan(span, 0, "老师已阅".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            commentText.setText(str);
        }
        
        String subTitle = item.getSubtitle();
        if (StringUtils.isEmpty(subTitle))
        {
            subTitleText.setVisibility(View.GONE);
        }
        else
        {
            subTitleText.setVisibility(View.VISIBLE);
            subTitleText.setText(subTitle);
        }
        
        // For a count of 3 the text is "3" followed by the fixed suffix. A count of zero or less
        // hides the view.
        if (item.getRedoQuestionCount() > 0)
        {
            redoCountText.setVisibility(View.VISIBLE);
            redoCountText.setText(item.getRedoQuestionCount() + "题待改错");
        }
        else
        {
            redoCountText.setVisibility(View.GONE);
        }
        
        // A null or empty tag list adds no chips, and the group stays empty after the clear above.
        List<HomeworkListResponse.HomeworkTag> tags = item.getTags();;
        if (null != tags && tags.size() > 0)
        {
            for (int i = 0; i < tags.size(); i++)
            {
                String text = tags.get(i).getText();
                String color = tags.get(i).getColor();
                TextView textView = (TextView)LayoutInflater.from(getContext()).inflate(R.layout.class_tag_text, null, false);
                textView.setText(text);
                // The cast requires the background of class_tag_text to be a GradientDrawable,
                // otherwise it throws ClassCastException. Color.parseColor accepts forms such as
                // "#RRGGBB" and throws IllegalArgumentException on a string it cannot parse.
                GradientDrawable dr = (GradientDrawable)textView.getBackground();
                textView.setTextColor(Color.parseColor(color));
                dr.setStroke(2, Color.parseColor(color));
                // The padding, the stroke width of 2 and the right margin of 8 are raw pixels, not
                // dp, so chips look smaller on denser screens.
                textView.setPadding(10, 2, 10, 2);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.rightMargin = 8;
                tagGroup.addView(textView, params);
            }
        }
        // Status 1 shows the open icon with the close date, 2 and 4 produce the same completed
        // look, and 3 shows no icon. Any other code leaves the status line as it was last bound.
        switch (item.getStatus())
        {
        case 1:
            statusText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.class_study_new), null, null, null);
            statusText.setTextColor(getResources().getColor(R.color.community_list_item_content_color));
            // When the close date is empty, the icon and colour still change, but the text keeps
            // what it held before.
            if (!StringUtils.isEmpty(item.getCloseDate()))
            {
                statusText.setText(item.getCloseDate() + "截止");
            }
            break;
        case 2:
            statusText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.class_study_complete), null, null, null);
            statusText.setTextColor(getResources().getColor(R.color.class_study_text_color_press));
            statusText.setText("已完成");
            break;
        case 3:
            statusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            statusText.setTextColor(getResources().getColor(R.color.community_list_item_content_color));
            statusText.setText("已结束");
            break;
        case 4:
            statusText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.class_study_complete), null, null, null);
            statusText.setTextColor(getResources().getColor(R.color.class_study_text_color_press));
            statusText.setText("已完成");
            break;
        }
    }
}
