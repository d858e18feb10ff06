/*
 * Click listener tied to MyQuestionListFragment whose onClick body is empty, so clicks it receives
 * have no effect.
 */
package com.sybelio.studycraft.fragment;

import android.view.View;

class MyQuestionListClickListener implements View.OnClickListener
{
    final MyQuestionListFragment fragment;

    MyQuestionListClickListener(MyQuestionListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
    }
}
