package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sybelio.studycraft.event.EventCenter;

import java.util.ArrayList;
import java.util.List;
import com.sybelio.studycraft.event.EventCodes;

/**
 * A sentence whose blanks (runs of "_") are filled with the chosen words in order. checkAnswer
 * compares them with the answers (case and outer spaces ignored) and posts event 1080 when all
 * are right, 1079 otherwise.
 */
public class BlankWordView extends TextView {
    private String[] pieces = new String[] {""};
    private List<String> answers = new ArrayList<String>();
    private final List<String> filled = new ArrayList<String>();

    public BlankWordView(Context context) {
        this(context, null);
    }

    public BlankWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSentence(String sentence, List<String> answers) {
        pieces = (sentence == null ? "" : sentence).split("_+", -1);
        this.answers = answers == null ? new ArrayList<String>() : answers;
        filled.clear();
        refresh();
    }

    /** Fills the next empty blank; ignored once every blank is filled. */
    public void addWord(String word) {
        if (filled.size() < pieces.length - 1) {
            filled.add(word);
            refresh();
        }
    }

    public void setAnswers(List<String> words) {
        filled.clear();
        for (String word : words) {
            addWord(word);
        }
    }

    public List<String> getFilledWords() {
        return filled;
    }

    public void checkAnswer() {
        boolean right = filled.size() == answers.size();
        for (int i = 0; right && i < filled.size(); i++) {
            right = filled.get(i).trim().equalsIgnoreCase(answers.get(i).trim());
        }
        setTextColor(right ? 0xFF22A86C : 0xFFDD5560);
        EventCenter.post(new EventCenter.Event(right ? EventCodes.WORD_BLANK_CHECKED_RIGHT : EventCodes.WORD_BLANK_CHECKED_WRONG));
    }

    private void refresh() {
        StringBuilder text = new StringBuilder(pieces[0]);
        for (int i = 1; i < pieces.length; i++) {
            text.append(i - 1 < filled.size() ? " " + filled.get(i - 1) + " " : "____").append(pieces[i]);
        }
        setText(text.toString());
    }
}
