/*
 * Shows one follow-up entry made of optional text, an optional image, an optional score and an
 * optional top marker, each hidden when there is nothing to show. bindContent sets the visibility
 * of the text, image and score. bindContentWithTop calls it and then sets the top icon, so one
 * call resets every part of a recycled view.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.util.StringUtils;

public class CommonFollowUpContent extends LinearLayout
{
    private TextView infoText;
    private CustomZoomImageView image;
    private TextView discussScoreText;
    private LinearLayout scoreLayout;
    private ImageView topIcon;

    public CommonFollowUpContent(Context context)
    {
        // Passing null attrs is the same as calling the one-argument super constructor.
        super(context, null);
    }
    
    public CommonFollowUpContent(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * The fields are set only here, so the view must be inflated from a layout with these five ids
     * before any bind call.
     */
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        infoText = (TextView)findViewById(R.id.common_follow_up_content_info);
        image = (CustomZoomImageView)findViewById(R.id.common_follow_up_content_image);
        discussScoreText = (TextView)findViewById(R.id.common_follow_up_content_discuss_score);
        scoreLayout = (LinearLayout)findViewById(R.id.common_follow_up_score_layout);
        topIcon = (ImageView)findViewById(R.id.common_follow_content_top);
    }
    
    public void setImage(final String url, final String thumbUrl)
    {
        image.setImage(url, thumbUrl);
        
    }
    
    public void bindContent(String content, String imgUrl, String thumbUrl, String score, boolean showScore)
    {
        if (!StringUtils.isEmpty(content))
        {
            infoText.setText(content);
            infoText.setVisibility(View.VISIBLE);
        }
        else
        {
            infoText.setVisibility(View.GONE);
        }
        // The image is hidden only when both URLs are empty. If just one is empty, for example
        // ("", thumb), both are still passed to setImage.
        if (StringUtils.isEmpty(imgUrl) && StringUtils.isEmpty(thumbUrl))
        {
            image.setVisibility(View.GONE);
        }
        else
        {
            image.setVisibility(View.VISIBLE);
            setImage(imgUrl, thumbUrl);
        }
        setScore(score, showScore);
    }
    
    /**
     * Rebinds everything through bindContent first, then shows or hides the top icon.
     */
    public void bindContentWithTop(String content, String imgUrl, String thumbUrl, String score, boolean showScore, boolean showTop)
    {
        bindContent(content, imgUrl, thumbUrl, score, showScore);
        if (showTop)
        {
            topIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            topIcon.setVisibility(View.GONE);
        }
    }
    
    /**
     * When showScore is false the score is always hidden. When it is true, a null or empty score
     * or the exact text "0" hides it. The check is textual, so "0.0" or "00" is shown.
     */
    public void setScore(String score, boolean showScore)
    {
        if (showScore)
        {
            if (StringUtils.isEmpty(score) || score.equals("0"))
            {
                scoreLayout.setVisibility(View.GONE);
            }
            else
            {
                scoreLayout.setVisibility(View.VISIBLE);
                discussScoreText.setText(score);
            }
        }
        else
        {
            scoreLayout.setVisibility(View.GONE);
        }
    }
    
    public void setInfoGravity(int gravity)
    {
        infoText.setGravity(gravity);
    }

    public static interface OnItemSelectListener 
    {
        void onItemSelected(int position);
    }
}
