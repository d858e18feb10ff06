/*
 * Builds a horizontal row of three child views in code and plays one of two pronunciation URLs
 * through the shared AudioPlayManager. play registers this view as a status listener, stops any
 * earlier audio and starts the URL for the selected accent. onSubmitSuccess then switches the
 * button between the idle image and an optional playing animation, but only for reports about that
 * URL. The accent flag picks both the URL and the switch label. release stops the audio and
 * removes the listener that play added.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.studycraft.audio.AudioPlayManager;
import com.sybelio.studycraft.audio.AudioStatus;
import com.sybelio.studycraft.audio.RecordSubmitListener;
import com.sybelio.util.PreferenceUtils;

/**
 * A word's pronunciation: a play button, the phonetics ("英 [..]  美 [..]") and an accent switch.
 * The accent starts from the "us_uk_pro" setting; the button shows the playing animation while
 * AudioPlayManager reports Play for the current URL.
 */
public class AudioPlayView extends LinearLayout implements RecordSubmitListener, View.OnClickListener {
    private ImageView playButton;
    private TextView contentText;
    private TextView controlText;
    private String ukUrl;
    private String usUrl;
    private String pronounceUs;
    private String pronounceUk;
    /**
     * true plays usUrl and labels the switch 美; false plays ukUrl and labels it 英.
     */
    private boolean us;
    private int playDrawable = android.R.drawable.ic_media_play;
    /**
     * Resource id of the playing animation. At 0, the default, Play reports leave the button image
     * unchanged.
     */
    private int playingAnim;

    public AudioPlayView(Context context) {
        this(context, null);
    }

    public AudioPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        playButton = new ImageView(context);
        contentText = new TextView(context);
        controlText = new TextView(context);
        contentText.setPadding(16, 0, 16, 0);
        addView(playButton);
        addView(contentText);
        addView(controlText);
        playButton.setOnClickListener(this);
        controlText.setOnClickListener(this);
        // Only a stored value of exactly "us" selects the American accent; any other value selects
        // the British one.
        us = "us".equals(PreferenceUtils.getString("shared_preferences_set", "us_uk_pro", "us"));
        refresh();
    }

    public void setAudio(String ukUrl, String usUrl, String pronounceUs, String pronounceUk) {
        this.ukUrl = ukUrl;
        this.usUrl = usUrl;
        this.pronounceUs = pronounceUs;
        this.pronounceUk = pronounceUk;
        refresh();
    }

    public void setAudioData(String ukUrl, String usUrl, String pronounceUs, String pronounceUk) {
        setAudio(ukUrl, usUrl, pronounceUs, pronounceUk);
    }

    private String currentUrl() {
        return us ? usUrl : ukUrl;
    }

    /** Shows the idle button and the phonetics of the current audio. */
    public void refresh() {
        playButton.setImageResource(playDrawable);
        // Missing phonetics show as empty brackets. For example, a null pronounceUk and a
        // pronounceUs of "ə" give "英 []  美 [ə]".
        contentText.setText("英 [" + (pronounceUk == null ? "" : pronounceUk) + "]  美 ["
                + (pronounceUs == null ? "" : pronounceUs) + "]");
        controlText.setText(us ? "美" : "英");
    }

    /** Starts listening to the player's status. */
    public void prepare() {
        AudioPlayManager.getInstance().addListener(this);
        refresh();
    }

    public void play() {
        // The listener is added before playback starts, so the first status report for this URL
        // reaches the view.
        prepare();
        AudioPlayManager.getInstance().stopLastAndPlay(currentUrl());
    }

    public void pause() {
        // pause and stop act on currentUrl, so they have to run before the accent flag changes;
        // onClick stops first for that reason.
        AudioPlayManager.getInstance().pause(currentUrl());
    }

    public void stop() {
        AudioPlayManager.getInstance().stop(currentUrl());
        refresh();
    }

    public void release() {
        stop();
        AudioPlayManager.getInstance().removeListener(this);
    }

    public void setPlayDrawable(int resId) {
        playDrawable = resId;
        playButton.setImageResource(resId);
    }

    public void setPlayingAnimation(int resId) {
        // Only stored here; it takes effect at the next Play report.
        playingAnim = resId;
    }

    public void setPlayingAnim(int resId) {
        setPlayingAnimation(resId);
    }

    public void setContentVisibility(int visibility) {
        contentText.setVisibility(visibility);
    }

    public void setTextVisibility(int visibility) {
        // Does the same as setContentVisibility: both change the phonetics text.
        contentText.setVisibility(visibility);
    }

    public void setControlVisibility(int visibility) {
        controlText.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        // A tap on the accent label stops the old accent's audio, flips the flag and redraws. Both
        // kinds of tap then reach play, which plays the now current URL.
        if (v == controlText) {
            stop();
            us = !us;
            refresh();
        }
        play();
    }

    @Override
    public void onSubmitSuccess(String url, AudioStatus status) {
        // Reports for any other URL, the other accent's included, are ignored.
        if (url == null || !url.equals(currentUrl())) {
            return;
        }
        if (status == AudioStatus.Play && playingAnim != 0) {
            // The drawable is loaded again on each Play report and is started only if it is an
            // AnimationDrawable; any other drawable is just shown.
            Drawable drawable = getResources().getDrawable(playingAnim);
            playButton.setImageDrawable(drawable);
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).start();
            }
        } else if (status != AudioStatus.Play && status != AudioStatus.Buffer) {
            // Any status other than Play or Buffer restores the idle image. Buffer leaves the
            // current image in place, so a running animation goes on while audio loads.
            playButton.setImageResource(playDrawable);
        }
    }

    @Override
    public void onSubmitProgress(String url, int progress) {
    }

    @Override
    public void onSubmitResult(String url, int position, int duration) {
    }
}
