/*
 * Click listener that finishes the activity hosting ErrorQuestionFragment, regardless of which
 * view was clicked.
 */
package com.sybelio.studycraft.fragment;

import android.view.View;

class ErrorQuestionBackClickListener implements View.OnClickListener
{
    final ErrorQuestionFragment fragment;

    ErrorQuestionBackClickListener(ErrorQuestionFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.getActivity().finish();
    }
}
