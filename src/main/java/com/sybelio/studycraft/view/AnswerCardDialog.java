package com.sybelio.studycraft.view;

import android.content.Context;

import java.util.List;

/**
 * AnswerSheetDialog under the name the self-study screens use. Their listeners name the two
 * callbacks differently, so each default hands on to the next name.
 */
public class AnswerCardDialog extends AnswerSheetDialog {

    public interface AnswerCardListener extends AnswerSheetListener {
        default void onItemSelected(int position) { onCardItemClick(position); }
        default void onCardItemClick(int index) { }
        default void onSubmitClicked() { onSubmitClick(); }
        default void onSubmitClick() { onSubmit(); }
        default void onSubmit() { }
    }

    public AnswerCardDialog(Context context, AnswerCardListener listener) {
        super(context, listener);
    }

    public void setAnsweredStates(List<Boolean> states) {
        setAnswerStates(states);
    }

    public void setChoiceStates(List<Boolean> states) {
        setAnswerStates(states);
    }
}
