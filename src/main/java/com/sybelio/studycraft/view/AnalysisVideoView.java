package com.sybelio.studycraft.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays an explanation video from its URL; a tap shows the play/pause controls.
 */
public class AnalysisVideoView extends VideoView {

    public AnalysisVideoView(Context context) {
        this(context, null);
    }

    public AnalysisVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMediaController(new MediaController(context));
    }

    public void setVideoUrl(String url) {
        setVideoURI(Uri.parse(url));
    }
}
